/*
 * Tests the submission form through FormTestSupport, which opens it non-modal on a PsModelInfo and
 * fires button and choice events on the event thread. Each test builds a fresh form, edits panel
 * fields, presses Accept, Update, Clear or Close, and checks the panel, the model fields or the
 * XML shown in the export dialog. reread parses that XML into a new PsModelInfo, so each check
 * sees only what was written. The After method disposes every PsDialog so no window outlives its
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.TextEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import jv.loader.TextExportDialog;
import jv.project.PvViewerIf;
import jv.rsrc.PsAuthorInfo;
import jv.rsrc.PsAuthorInfo_IP;
import jv.rsrc.PsGeometryInfo_IP;
import jvx.project.PjWorkshop;
import jvx.project.PjWorkshop_Dialog;
import jvx.project.PjWorkshop_IP;
import jvx.rsrc.PsModelInfo;
import jvx.rsrc.PsModelInfo_IP;

/**
 * The jobs of the submission form: load, accept and export, clear, update and close,
 * references, file rows, authors and the geometry description.
 */
public class ModelFormTest {

	/**
	 * Assigned by each test; it stays null when a test fails before making it, which close checks.
	 */
	FormTestSupport form;

	@After
	public void close() {
		if (form != null)
			form.dispose();
	}

	/**
	 * Parses the text as FileIo reads a stream into a new PsModelInfo, so the result carries
	 * nothing from the edited form.
	 */
	static PsModelInfo reread(String xml) {
		PsModelInfo info = new PsModelInfo();
		info.setXml(FormTestSupport.parse(xml));
		return info;
	}

	@Test
	public void typedTemplatePathLoadsIntoTheFormAndABadPathIsCleared() {
		form = new FormTestSupport(null, false);
		PsModelInfo_IP panel = form.panel;
		assertEquals("", panel.modelTitleField.getText());

		panel.rsrcField.setText("rsrc/egSample.xml");
		// Enter in the path field is fired as an action with the field as source, and sync waits
		// until the load has run.
		FormTestSupport.press(panel, panel.rsrcField);
		FormTestSupport.sync();
		assertEquals("Torus of Revolution", panel.modelTitleField.getText());
		assertEquals("torus", panel.baseNameField.getText());
		// Row 2's name follows the pattern base name, role, extension: torus, Preview and gif give
		// torus_Preview.gif.
		assertEquals("torus_Preview.gif", panel.fileNames[2].getText());
		assertEquals("rsrc/egSample.xml", form.modelInfo.getRsrcFile());

		panel.rsrcField.setText("rsrc/missing.xml");
		FormTestSupport.press(panel, panel.rsrcField);
		FormTestSupport.sync();
		// A path that cannot be read empties the field but leaves the model loaded before
		// unchanged.
		assertEquals("", panel.rsrcField.getText());
		assertEquals("Torus of Revolution", form.modelInfo.title);
	}

	@Test
	public void acceptMakesTheEditedFormTheModelAndOkWritesItsXml() throws Exception {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		form.panel.modelTitleField.setText("Edited Torus");
		TextExportDialog export = form.accept();
		// Accept copies the panel into the model before the export dialog shows, so the model
		// already holds the typed title.
		assertEquals("Edited Torus", form.modelInfo.title);
		String xml = export.getText();
		assertTrue(xml.indexOf("<title>Edited Torus</title>") > 0);

		File dir = Files.createTempDirectory("jvsub").toFile();
		// Chooses torus.xml in a new temporary directory; the file must equal the shown XML apart
		// from surrounding whitespace and read back with the edited title.
		FormTestSupport.save(export, dir.getPath()+File.separator, "torus.xml");
		String written = new String(Files.readAllBytes(new File(dir, "torus.xml").toPath()));
		assertEquals(xml.trim(), written.trim());
		assertEquals("Edited Torus", reread(written).title);
	}

	/**
	 * Records each export request as the command number and the file's name, and for handleCommand
	 * also the width and height, so the whole sequence compares as one string. Returning true
	 * reports each request as handled.
	 */
	static class RecordingViewer implements PvViewerIf {
		Vector requests = new Vector();
		public boolean handleSimpleCommand(int command, String file) {
			requests.addElement(command+" "+new File(file).getName());
			return true;
		}
		public boolean handleCommand(int command, String file, int width, int height) {
			requests.addElement(command+" "+new File(file).getName()+" "+width+" "+height);
			return true;
		}
		public void keyPressed(java.awt.event.KeyEvent e) {}
		public void keyReleased(java.awt.event.KeyEvent e) {}
		public void keyTyped(java.awt.event.KeyEvent e) {}
	}

	@Test
	public void checkedFileRowsAreExportedThroughTheViewerInTheirFormat() throws Exception {
		// The form is opened as running inside the viewer, so exports are sent to the viewer set
		// on the model.
		form = new FormTestSupport("rsrc/egSample.xml", true);
		RecordingViewer viewer = new RecordingViewer();
		form.modelInfo.setViewer(viewer);
		PsModelInfo_IP panel = form.panel;
		// Row 3 becomes a checked JPG Image row and row 2 is unchecked; with row 1 emptied, only
		// the master and the image are expected as requests, in that order.
		FormTestSupport.choose(panel, panel.fileRoles[3], "Image");
		FormTestSupport.choose(panel, panel.extensions[3], "JPG");
		panel.exportCheckboxes[3].setState(true);
		panel.exportCheckboxes[2].setState(false);
		// A row without a name is not an entry, so the rows after it fill the entries before them.
		panel.fileNames[1].setText("");

		TextExportDialog export = form.accept();
		FormTestSupport.save(export, Files.createTempDirectory("jvsub").toString()+File.separator, "torus.xml");
		// The master goes through handleSimpleCommand and the image through handleCommand, which
		// adds a size.
		assertEquals("[47 torus_Master.jvx, 62 torus_Image.jpg 240 -1]", viewer.requests.toString());

		// Update shows each entry in its row with its own format.
		form.pressAndWait(form.dialog.detailsButton);
		// With row 1's empty entry dropped, the preview moves up from row 2 to row 1 and keeps its
		// GIF extension.
		assertEquals("torus_Preview.gif", panel.fileNames[1].getText());
		assertEquals("GIF", panel.extensions[1].getSelectedItem());
	}

	@Test
	public void clearRestoresDefaultsUpdateRefreshesAndCloseEndsTheForm() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		PsModelInfo_IP panel = form.panel;
		// Clear resets the model as well as the panel: the title becomes null and, with no base
		// name, the master row keeps only its role suffix.
		form.pressAndWait(form.dialog.clearButton);
		assertNull(form.modelInfo.title);
		assertEquals("", panel.modelTitleField.getText());
		assertEquals("_Master", panel.fileNames[0].getText());
		assertEquals("", panel.entryTexts[0].getText());
		assertEquals("", panel.descriptionArea.getText());

		// detailsButton is Update: a title set directly on the model must appear in the panel
		// afterwards.
		form.modelInfo.title = "Changed Elsewhere";
		form.pressAndWait(form.dialog.detailsButton);
		assertEquals("Changed Elsewhere", panel.modelTitleField.getText());

		// Close must hide the dialog and leave the model without its Info panel.
		form.pressAndWait(form.dialog.closeButton);
		FormTestSupport.sync();
		assertFalse(form.dialog.isShowing());
		assertFalse(form.modelInfo.hasPanel("Info"));
	}

	public static class NoticeWorkshop extends PjWorkshop {
		public NoticeWorkshop() { super("Notice"); }
	}

	/**
	 * The dialog picks this panel for NoticeWorkshop, as the test asserts, and its notice is
	 * empty.
	 */
	public static class NoticeWorkshop_IP extends PjWorkshop_IP {
		public String getNotice() { return ""; }
	}

	@Test
	public void workshopWithAnEmptyNoticeGetsItsDialogWithoutANotice() {
		// The form is made so that Settings is initialized before this second dialog is built.
		form = new FormTestSupport(null, false);
		PjWorkshop_Dialog dialog = new PjWorkshop_Dialog();
		dialog.setParent(new NoticeWorkshop());
		assertTrue(dialog.panel instanceof NoticeWorkshop_IP);
		// An empty notice must add no component, which leaves the dialog with two.
		assertEquals(2, dialog.getComponentCount());
		dialog.dispose();
	}

	@Test
	public void hiddenFormCatchesUpWithTheModelWhenShownAgain() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		// While the dialog is hidden, the model's update must not reach the title field. PsPanel
		// keeps the update pending and applies it in hierarchyChanged when the panel shows again;
		// sync waits for that event.
		form.dialog.setVisible(false);
		form.modelInfo.title = "While Hidden";
		form.modelInfo.update(form.modelInfo);
		assertEquals("Torus of Revolution", form.panel.modelTitleField.getText());
		form.dialog.setVisible(true);
		FormTestSupport.sync();
		assertEquals("While Hidden", form.panel.modelTitleField.getText());
	}

	@Test
	public void referenceTypesInsertTemplatesAndAcceptPacksTheEntries() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		PsModelInfo_IP panel = form.panel;
		// Choosing InCollection fills entry 1 with a template that keeps the existing booktitle
		// and leaves fields such as editor empty.
		FormTestSupport.choose(panel, panel.entryTypes[1], "InCollection");
		String book = panel.entryTexts[1].getText();
		assertTrue(book, book.indexOf("booktitle = {Surfaces of Revolution}\n") > 0);
		assertTrue(book, book.indexOf("editor    = {}\n") > 0);

		// Changes reference 0's number in its text from 3 to 7.
		panel.entryTexts[0].setText(panel.entryTexts[0].getText().replace("{3}", "{7}"));
		panel.entryTexts[3].setText("author    = {Typed Without Type}");
		FormTestSupport.choose(panel, panel.entryTypes[5], "URL");
		panel.entryTexts[5].setText("author    = {W. Site}\nlink      = {http://www.example.org/site}");

		String xml = form.acceptAndCancel();
		PsModelInfo info = form.modelInfo;
		// Of the entries, row 3 has text but no type and is dropped, leaving 4 in the model: one
		// typed --- at index 2 and the URL at index 3.
		assertEquals(4, info.referenceCount);
		assertEquals("7", info.referenceNumbers[0]);
		assertEquals("", info.referenceNumbers[4]);
		assertEquals("InCollection", info.referenceTypes[1]);
		assertEquals("---", info.referenceTypes[2]);
		assertEquals("http://www.example.org/site", info.referenceLinks[3]);
		assertTrue(xml.indexOf("<refnumber>7</refnumber>") > 0);
		// Text typed without a type never reaches the XML.
		assertTrue(xml.indexOf("Typed Without Type") < 0);

		PsModelInfo back = reread(xml);
		// Reading back gives 3 references with the URL at index 2, so the entry typed --- is not
		// written.
		assertEquals(3, back.referenceCount);
		assertEquals("URL", back.referenceTypes[2]);
		assertEquals("W. Site", back.referenceAuthors[2]);
	}

	@Test
	public void fileRowsDeriveTheirNamesFromRoleExtensionAndBaseName() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		PsModelInfo_IP panel = form.panel;
		// A Readme row derives its name from base name, role and extension, and its field is
		// disabled for typing.
		FormTestSupport.choose(panel, panel.fileRoles[3], "Readme");
		FormTestSupport.choose(panel, panel.extensions[3], "TXT");
		assertEquals("torus_Readme.txt", panel.fileNames[3].getText());
		assertFalse(panel.fileNames[3].isEnabled());

		// An Original row stays editable, and a new extension replaces only the last suffix:
		// scan.v2.dat becomes scan.v2.obj.
		FormTestSupport.choose(panel, panel.fileRoles[4], "Original");
		assertTrue(panel.fileNames[4].isEnabled());
		panel.fileNames[4].setText("scan.v2.dat");
		FormTestSupport.choose(panel, panel.extensions[4], "OBJ");
		assertEquals("scan.v2.obj", panel.fileNames[4].getText());

		FormTestSupport.choose(panel, panel.fileRoles[5], "Other");
		panel.fileNames[5].setText("notes.html");

		panel.baseNameField.setText("ring");
		// The listener is called directly so the renaming has run before the asserts.
		panel.textValueChanged(new TextEvent(panel.baseNameField, TextEvent.TEXT_VALUE_CHANGED));
		assertEquals("ring_Master.jvx", panel.fileNames[0].getText());
		assertEquals("ring_Readme.txt", panel.fileNames[3].getText());
		// Renaming gives the Original row the derived name ring_Original.obj, while the Other row
		// keeps its typed name.
		assertEquals("ring_Original.obj", panel.fileNames[4].getText());
		assertEquals("notes.html", panel.fileNames[5].getText());

		// Role --- empties the row's name.
		FormTestSupport.choose(panel, panel.fileRoles[3], "---");
		assertEquals("", panel.fileNames[3].getText());
	}

	@Test
	public void acceptKeepsTheAuthorsWithALastNameInSlotOrder() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		final PsAuthorInfo info = form.modelInfo.getAuthorInfo();
		final PsAuthorInfo_IP authors = (PsAuthorInfo_IP)info.getPanel("model: author info");
		// Slot 2's last name is cleared and slot 4 is filled in. Accept keeps only authors with a
		// last name, in slot order, so slot 1 and slot 4 become authors 0 and 1.
		FormTestSupport.choose(authors, authors.slotChoice, "2");
		assertEquals("Robin", authors.fields[0].getText());
		authors.fields[1].setText("");
		FormTestSupport.choose(authors, authors.slotChoice, "4");
		assertEquals("", authors.fields[1].getText());
		authors.fields[0].setText("Casey");
		authors.fields[1].setText("Fourth");
		authors.fields[3].setText("Line One\nLine Two");

		String xml = form.acceptAndCancel();
		assertEquals(2, info.getCount());
		assertEquals("Sample", info.getValue(0, 1));
		assertEquals("Fourth", info.getValue(1, 1));
		PsAuthorInfo back = reread(xml).getAuthorInfo();
		assertEquals(2, back.getCount());
		// A two-line value in field 3 survives writing and reading.
		assertEquals("Line One\nLine Two", back.getValue(1, 3));
	}

	@Test
	public void geometryDescriptionIsWrittenAndReadBack() {
		form = new FormTestSupport("rsrc/egSample.xml", false);
		PsGeometryInfo_IP geometry = (PsGeometryInfo_IP)form.modelInfo.getGeometryInfo()
			.getPanel("model: geometry info");
		assertEquals("torus;surface of revolution;Gaussian curvature", geometry.keywordsField.getText());
		geometry.abstractArea.setText("A ring shaped surface.");
		geometry.detailArea.setText("<p>First <b>bold</b> part.</p>\n<p>Second part.</p>");
		geometry.keywordsField.setText("ring;torus");
		geometry.primaryField.setText("53A04");
		geometry.secondaryField.setText("53A05;57M50");
		geometry.zentralblattField.setText("1234.56789");
		geometry.softwareField.setText("Example Modeler");

		jv.rsrc.PsGeometryInfo back = reread(form.acceptAndCancel()).getGeometryInfo();
		assertEquals("A ring shaped surface.", back.abstractText);
		// The detail text comes back with the newline between the paragraphs gone and a newline at
		// its end.
		assertEquals("<p>First <b>bold</b> part.</p><p>Second part.</p>\n", back.detailText);
		// Semicolon-separated fields come back split: the keywords are ring and torus, and 57M50
		// is the second secondary code.
		assertEquals("ring", back.keywords[0]);
		assertEquals("torus", back.keywords[1]);
		assertEquals("53A04", back.primaryMsc);
		assertEquals("57M50", back.secondaryMsc[1]);
		assertEquals("1234.56789", back.zentralblatt);
		assertEquals("Example Modeler", back.software);
	}
}
