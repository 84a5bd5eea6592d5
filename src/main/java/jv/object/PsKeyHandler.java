package jv.object;

import java.awt.event.KeyListener;

/**
* PsKeyHandler is a key listener which also handles commands.
*/
public interface PsKeyHandler extends KeyListener  
{
	public boolean handleSimpleCommand(int keyCode, String info);
	public boolean handleCommand(int type,String comp_name, int command, int arg);
}
