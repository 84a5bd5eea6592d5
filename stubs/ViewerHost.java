import java.awt.event.KeyEvent;

import jv.object.Settings;
import jv.project.PvViewerIf;
import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo;

/**
 * Stand-in for the 3D viewer program that hosts the PsModelInfo workshop. The viewer
 * renders nothing: it prints every export request it receives. The start does what the
 * host does: makes the workshop, reads the template named by model-rsrc, hands it the
 * viewer and opens its dialog.
 * <p>
 * Usage: java ViewerHost model-rsrc=rsrc/egSample.xml
 */
public class ViewerHost implements PvViewerIf {

	public boolean handleSimpleCommand(int command, String fileName) {
		System.out.println("export command = "+command+", file = "+fileName);
		return true;
	}

	public boolean handleCommand(int command, String fileName, int width, int height) {
		System.out.println("export command = "+command+", file = "+fileName+", size = "+width+" "+height);
		return true;
	}

	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

	public static void main(String[] args) {
		Settings.init(null, Settings.getMainFrame());
		Settings.parseArguments(args, System.getProperties());
		PsModelInfo modelInfo = new PsModelInfo();
		String fileName = System.getProperty("model-rsrc");
		if (fileName != null)
			modelInfo.read(Settings.getCodeBase()+fileName);
		modelInfo.setViewer(new ViewerHost());

		PjWorkshop_Dialog dialog = new PjWorkshop_Dialog();
		dialog.setParent(modelInfo);
		dialog.setLocation(5, 5);
		dialog.update(modelInfo);
		dialog.setModal(true);
		dialog.show();
		System.exit(0);
	}
}
