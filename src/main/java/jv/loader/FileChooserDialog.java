package jv.loader;

import java.awt.FileDialog;
import java.awt.Frame;

import jv.object.Settings;

/**
 * A minimal version of a file chooser dialog.
 * Using the native file dialog from AWT. Code-Base is set as default directory.
 * Only files with given extension are displayed.
 * 
 */
public class FileChooserDialog extends FileDialog {

	public String fileExtension = null;

	/**
	 * Constructs an initially invisible file dialog window with the specified
	 * parent frame, with the specified title, and for the specified mode.
	 */
	public FileChooserDialog(Frame parent, String title, int mode) {
		super(parent, title, mode);
		// The code base is the default directory until a caller sets another one.
		setDirectory(Settings.getCodeBase());
	}

	/**
	 * Set extension to form a filter.
	 * @param fileExt The filter extension to be set.
	 */
	public void setFileExtension(String fileExt) {
		fileExtension = fileExt;
	}

	/**
	 * @return The full path that has been chosen by the file dialog.
	 */
	public String getFullPath() {
		// is there a file chosen and one dir?
		String file = getFile();
		// A null file or directory, as after a cancelled dialog, gives null rather than a partial
		// path.
		if (file == null) {
			return null;
		}

		String directory = getDirectory();
		if (directory == null) {
			return null;
		}
		// The directory and file are joined directly with no separator added, then trimmed.
		return (directory + file).trim();
	}

	/**
	 * @return True iff a directory and a file has been chosen.
	 */
	public boolean isFileSelected() {
		return (getDirectory() != null) && (getFile() != null);
	}

	/**
	 * Makes the dialog visible. If no file is set yet, a wildcard pattern
	 * built from the file extension is set first.
	 * @see java.awt.Window#isShowing
	 */
	public void show() {
		// set plain file extension, if requested
		String file = getFile();
		// A wildcard is put in the file field only when no name is preset, so a caller's name is
		// kept. For example, extension "txt" gives "*.txt".
		if (file == null) {
			if (fileExtension != null) {
				super.setFile("*." + fileExtension);
			} else {
				super.setFile("*.*");
			}
		}

		super.show();
	}

	/**
	 * Routes setVisible(true) through the overridden show() so that the wildcard default also
	 * applies there.
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			hide();
		} else {
			show();
		}
	}
}
