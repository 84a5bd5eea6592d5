/*
 * Starts the applet, opens the form, closes it and opens it again, then types a title and presses
 * Accept in the reopened form. The export dialog must show that title. Pressing the export
 * dialog's okButton, which the support class uses to cancel it, must leave no export dialog
 * showing.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import jv.loader.TextExportDialog;
import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo_IP;

/**
 * Applet start, form closed and shown again: its buttons reach only the new form.
 */
public class AppletShowAgainTest {

	@Test
	public void formShownAgainAnswersAcceptWithOneExportOfItsOwnFields() throws Exception {
		jvSub applet = AppletStartTest.start();
		AppletStartTest.close(AppletStartTest.show(applet));
		PjWorkshop_Dialog dialog = AppletStartTest.show(applet);
		((PsModelInfo_IP)dialog.panel).modelTitleField.setText("Second show");
		FormTestSupport.press(dialog, dialog.extraButton);
		TextExportDialog export = (TextExportDialog)FormTestSupport.waitFor(TextExportDialog.class);
		assertTrue(export.getText().indexOf("<title>Second show</title>") > 0);

		FormTestSupport.press(export, export.okButton);
		// The sleep gives a further export dialog time to appear before the windows are scanned,
		// since sync only drains events queued so far.
		Thread.sleep(500);
		FormTestSupport.sync();
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			assertFalse(windows[i].isShowing() && windows[i] instanceof TextExportDialog);
	}
}
