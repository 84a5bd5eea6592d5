/*
 * Shows an editable text area in a dialog and saves its contents to a file the user picks. The
 * constructor builds the layout through init. When the done button fires, actionPerformed runs a
 * save-mode FileChooserDialog, writes the text to the chosen file and then hands the event on to
 * the superclass. The directory and base file name are kept between saves, so the next chooser
 * starts where the last one ended.
 */
package jv.loader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import jv.object.DebugLog;
import jv.object.PsDialog;
import jv.object.PsPanel;
import jv.object.Settings;
import jv.vecmath.FileIo;

public final class TextExportDialog extends PsDialog {

	/**
	 * Editable text to be exported.
	 */
	public TextArea textArea;

	/**
	 * Directory of the last successful choice, converted to platform form; while null, the chooser
	 * opens in the code base.
	 */
	public String directory;
	public String fileExtension = "txt";
	public String fileName = "javaview";
	/**
	 * Location and size as x, y, width, height, applied at the end of init.
	 */
	public int bounds[] = { 10, 10, 400, 400 };

	public String getText() {
		if (textArea == null) {
			return null;
		} else {
			return textArea.getText();
		}
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	public void 
	setFileExtension(String ext) {
		fileExtension = ext;
	}
	public String 
	getDirectory() {
		return directory;
	}

	public void 
	setFileName(String name) {
		fileName = name;
	}

	public String 
	getFileName() {
		return fileName;
	}

	public void 
	init() {
		super.init();
		setFont(Settings.getFont(1));
		setLayout(new BorderLayout(5, 5));

		// build info message panel
		if (!Settings.isStandalone()) {
			// The read-only info panel is added only when not running standalone.
			PsPanel topPanel = new PsPanel();
			topPanel.setBorderType(1);

			// build label
			String text = Settings.getMessage(24107);
			topPanel.setTitle(text + ":");

			// build text field
			TextArea info;
			text = Settings.getMessage(28002);
			info = new TextArea(text, 6, 65, TextArea.SCROLLBARS_VERTICAL_ONLY);
			info.setEditable(false);
			topPanel.add(info);
			add(topPanel, BorderLayout.NORTH);
		}

		// build main prompt
		textArea = new TextArea(40, 80);
		textArea.setEditable(true);
		add(textArea, BorderLayout.CENTER);

		// build buttons
		Component south = createButtons(5);
		south.setFont(Settings.getFont(0));
		add(south, BorderLayout.SOUTH);
		setLocation(bounds[0], bounds[1]);
		setSize(bounds[2], bounds[3]);
		validate();
	}

	public TextExportDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		if (Settings.getViewer() != null) {
			// Detaches the viewer, if one exists, as a key listener of this dialog before the
			// components are built.
			removeKeyListener(Settings.getViewer());
		}
		init();
	}

	public void actionPerformed(ActionEvent e) {

		// save text to a file
		if (e.getSource() == doneButton) {

			// file dialog
			FileChooserDialog fileDialog = 
				new FileChooserDialog(Settings.getMainFrame(), 
							getTitle(), FileDialog.SAVE);
			if (fileExtension != null) {
				// Prefills the chooser from the stored base name, for example "javaview" and "txt"
				// give "javaview.txt".
				fileDialog.setFile(fileName + "." + fileExtension);
			} else {
				fileDialog.setFile(fileName+".txt");
			}

			if (directory != null) {
				fileDialog.setDirectory(directory);
			} else {
				fileDialog.setDirectory(Settings.getCodeBase());
			}

			// The AWT file dialog is modal, so this blocks until the user chooses or cancels. Its
			// choice stays readable after it is disposed.
			fileDialog.setVisible(true);
			fileDialog.dispose();

			// A cancelled chooser leaves these null, so nothing is written and the stored
			// directory and name stay as they were.
			if ((fileDialog.getDirectory() == null)
					|| (fileDialog.getFile() == null)) {
				DebugLog.logWarning("missing dir or file name");
				return;
			}
			directory = fileDialog.getDirectory();
			directory = FileIo.toPlatformPath(directory, true);

			// prepare file
			fileName = fileDialog.getFile();
			// Only the last extension is stripped, so "data.tar.gz" is stored as "data.tar"; the
			// next save adds fileExtension again.
			int dot = fileName.lastIndexOf('.');
			if (dot != -1) {
				fileName = fileName.substring(0, dot);
			}

			// open file
			File file = null;
			// Standalone writes to the chosen directory plus name; otherwise the File holds only
			// the bare name, which java.io.File resolves against the working directory.
			if (Settings.isStandalone()) {
				try {
					file = new File(fileDialog.getDirectory() + fileDialog.getFile());
				} catch (NullPointerException np) {
					DebugLog.logWarning("could not open file = "
							+ fileDialog.getFile() + " in directory = "
							+ fileDialog.getDirectory());
					return;
				}
			} else {
				try {
					file = new File(fileDialog.getFile());
				} catch (NullPointerException np) {
					DebugLog.logWarning("could not open file = "
							+ fileDialog.getFile());
					return;
				}
			}

			// write file
			try {
				FileWriter fw = new FileWriter(file);
				// Closing the PrintWriter flushes the buffer and closes the FileWriter beneath it.
				PrintWriter output = new PrintWriter(
						new BufferedWriter(fw), true);
				output.println(getText());

				// close
				output.close();

			} catch (java.io.IOException ex) {
				DebugLog.logWarning("could not open file\n\t"
									+ " File Name = " + fileDialog.getFile()
									+ "\n\t Exception = " 
									+ ex.toString());
				return;
			}
		}

		// pass event down
		super.actionPerformed(e);
	}
}
