import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import jv.object.Settings;

/**
 * Command line arguments as jvSub.main hands them to the settings.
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
}
