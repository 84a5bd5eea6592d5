/*
 * Starts the applet with a model-rsrc parameter naming the sample template, then checks that
 * showing the form fills it from that template and that closing it sets the status line. The
 * static start, show and close helpers are shared with AppletShowAgainTest, which calls them in
 * that order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo_IP;

/**
 * Applet start: the applet host stand-in gives the parameters and code base, as a browser does.
 */
public class AppletStartTest {

	static jvSub start() throws Exception {
		jvSub applet = new jvSub();
		new AppletHost(new String[] {"model-rsrc=rsrc/egSample.xml"}, applet);
		applet.init();
		applet.start();
		// Polls up to 200 times at 50 ms until the applet has made its model info. If it is still
		// missing when the limit is reached, start returns anyway and the later asserts fail.
		for (int i = 0; i < 200 && applet.modelInfo == null; i++)
			Thread.sleep(50);
		return applet;
	}

	static PjWorkshop_Dialog show(jvSub applet) {
		FormTestSupport.press(applet, applet.showButton);
		// The press is only queued, so the dialog is waited for and then sync lets its queued
		// setup finish before fields are read.
		PjWorkshop_Dialog dialog = (PjWorkshop_Dialog)FormTestSupport.waitFor(PjWorkshop_Dialog.class);
		FormTestSupport.sync();
		return dialog;
	}

	static void close(PjWorkshop_Dialog dialog) throws Exception {
		FormTestSupport.press(dialog, dialog.closeButton);
		for (int i = 0; i < 200 && dialog.isShowing(); i++)
			Thread.sleep(50);
		FormTestSupport.sync();
	}

	@Test
	public void showOpensTheFormWithTheTemplateFromTheCodeBase() throws Exception {
		jvSub applet = start();
		PjWorkshop_Dialog dialog = show(applet);
		PsModelInfo_IP panel = (PsModelInfo_IP)dialog.panel;
		assertEquals("Torus of Revolution", panel.modelTitleField.getText());
		// The relative parameter is expected back as an absolute file URI resolved from the
		// working directory.
		assertEquals(new java.io.File("rsrc/egSample.xml").toURI().toString(), panel.rsrcField.getText());
		assertFalse(panel.loadButton.isEnabled());

		close(dialog);
		assertEquals("Please, complete form ...", applet.statusLabel.getText());
	}
}
