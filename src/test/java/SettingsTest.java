import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import jv.object.Settings;

/**
 * The settings of a standalone start: the command line arguments as jvSub.main hands them
 * on, and the installation directory found on the class path.
 */
public class SettingsTest {

	@Test
	public void argumentsGoWhereTheirFormSays() {
		Properties props = new Properties();
		Settings.parseArguments(new String[] {"Model-RSRC=\"rsrc/a b.xml\"", "torus.obj", "view.jvd",
			"<", "in.txt", "ring.obj", ">", "out.txt", "<"}, props);
		assertEquals("rsrc/a b.xml", props.get("model-rsrc"));
		assertEquals("view.jvd", props.get("displayfile"));
		assertEquals("in.txt", props.get("stdin"));
		assertEquals("out.txt", props.get("stdout"));
		assertEquals("torus.obj;ring.obj;<", props.get("model"));

		props = new Properties();
		Settings.parseArguments(new String[0], props);
		assertTrue(props.isEmpty());
	}

	@Test
	public void standaloneStartTakesTheInstallationFromTheClassPath() {
		System.setProperty("java.class.path", "lib"+System.getProperty("path.separator")+"/opt/jv/jars/javaview.jar");
		Settings.init(null, null);
		assertEquals("/opt/jv/", Settings.getInstBase());
	}
}
