/*
 * Starts the program through jvSub.main, waits for the workshop dialog, and checks that the sample
 * template filled the form's fields, entry types and button labels, and that no "Undefined Label"
 * text was logged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jv.object.DebugLog;
import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo_IP;

/**
 * Standalone start through jvSub.main. The modal form is left open: closing it ends the process.
 */
public class StandaloneStartTest {

	@Test
	public void mainOpensTheFormWithTheTemplateAndEveryLabel() {
		// main blocks on the modal dialog, so it runs on its own daemon thread, which does not
		// keep the JVM alive after the test.
		Thread start = new Thread(new Runnable() {
			public void run() {
				jvSub.main(new String[] {"model-rsrc=rsrc/egSample.xml"});
			}
		});
		start.setDaemon(true);
		start.start();
		PjWorkshop_Dialog dialog = (PjWorkshop_Dialog)FormTestSupport.waitFor(PjWorkshop_Dialog.class);
		FormTestSupport.sync();
		PsModelInfo_IP panel = (PsModelInfo_IP)dialog.panel;
		assertEquals("Model Submission", dialog.getTitle());
		assertEquals("Torus of Revolution", panel.modelTitleField.getText());
		assertEquals("torus", panel.baseNameField.getText());
		assertTrue(panel.entryTexts[0].getText().startsWith("author    = {A. Sample and R. Example}\n"));
		assertEquals("Book", panel.entryTypes[1].getSelectedItem());
		assertEquals("torus_Applet.jvx", panel.fileNames[1].getText());
		assertEquals("Master and applet file hold the same torus, the applet file with a coarser mesh.",
			panel.descriptionArea.getText());
		assertEquals("Accept", dialog.extraButton.getLabel());
		assertEquals("Update", dialog.detailsButton.getLabel());
		// String.valueOf turns a null log into "null", so indexOf cannot fail, and the log text
		// serves as the failure message.
		assertTrue(String.valueOf(DebugLog.pendingText), String.valueOf(DebugLog.pendingText).indexOf("Undefined Label") < 0);
	}
}
