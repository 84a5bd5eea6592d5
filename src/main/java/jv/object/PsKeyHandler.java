package jv.object;

import java.awt.event.KeyListener;

/**
* PsKeyHandler is a key listener which also handles commands.
*/
public interface PsKeyHandler extends KeyListener  
{
	public boolean handleSimpleCommand(int command, String fileName);
	public boolean handleCommand(int command, String fileName, int width, int height);
}
