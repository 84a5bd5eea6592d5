import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;

import jv.loader.TextExportDialog;
import jv.object.PsDialog;
import jv.object.Settings;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.FileIo;
import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo;
import jvx.rsrc.PsModelInfo_IP;

/**
 * Opens the submission form the way jvSub.showForm does, but not modal, and
 * presses its buttons on the event thread as a user does.
 */
public class FormTestSupport {

	public PsModelInfo modelInfo;
	public PjWorkshop_Dialog dialog;
	public PsModelInfo_IP panel;

	/** Standalone start from the repository root; the template is read when given. */
	public FormTestSupport(String template, boolean insideViewer) {
		if (!Settings.initialized)
			Settings.init(null, new Frame());
		modelInfo = new PsModelInfo();
		PsModelInfo.runningInsideJavaView(insideViewer);
		if (template != null)
			modelInfo.read(Settings.getCodeBase()+template);
		dialog = new PjWorkshop_Dialog();
		dialog.setParent(modelInfo);
		dialog.update(modelInfo);
		dialog.setVisible(true);
		panel = (PsModelInfo_IP)dialog.panel;
		sync();
	}

	/** Wait until the event thread has handled everything queued so far. */
	public static void sync() {
		try {
			EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Fire an action of the given source at the listener on the event thread, without waiting. */
	public static void press(final java.awt.event.ActionListener listener, final Object source) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
	}

	/** Press a dialog button and wait until its action is done. */
	public void pressAndWait(Object button) {
		press(dialog, button);
		sync();
	}

	/** Wait for a showing window of the given class. */
	public static Window waitFor(Class type) {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int k = 0; k < windows.length; k++)
				if (windows[k].isShowing() && type.isInstance(windows[k]))
					return windows[k];
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
		}
		throw new AssertionError("no window " + type.getName());
	}

	/** Press Accept and return the export dialog it opens. */
	public TextExportDialog accept() {
		press(dialog, dialog.extraButton);
		return (TextExportDialog)waitFor(TextExportDialog.class);
	}

	/** Press Accept, read the XML shown and cancel the export dialog. */
	public String acceptAndCancel() {
		TextExportDialog export = accept();
		String xml = export.getText();
		press(export, export.okButton);
		sync();
		return xml;
	}

	/**
	 * Press OK in the export dialog and choose the given file in the file dialog that opens:
	 * the choice is set once the dialog is hidden, before its caller reads it.
	 */
	public static void save(TextExportDialog export, final String directory, final String file) throws Exception {
		press(export, export.doneButton);
		final FileDialog chooser = (FileDialog)waitFor(FileDialog.class);
		Thread.sleep(300);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setVisible(false);
				chooser.setDirectory(directory);
				chooser.setFile(file);
			}
		});
		for (int i = 0; i < 200 && export.isShowing(); i++)
			Thread.sleep(50);
		sync();
	}

	/** Parse XML text as FileIo reads a stream. */
	public static PsXmlSrc parse(String xml) {
		return FileIo.readXml(new BufferedReader(new StringReader(xml)));
	}

	/** Write the text to a new temporary file and return its path. */
	public static String writeTemp(String suffix, String text) throws Exception {
		File file = File.createTempFile("jvsub", suffix);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.getPath();
	}

	/** Select the item of a choice and notify the listener on the event thread, as a user does. */
	public static void choose(final ItemListener listener, final Choice choice, final String item) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				choice.select(item);
				listener.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
			}
		});
		sync();
	}

	public void dispose() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof PsDialog)
				windows[i].dispose();
	}
}
