/*
 * Writes the viewer's preferences to a resource file, changes every one of them in memory, and
 * reads the file back to check that each stored value returns. A second test reads an inline
 * resource file and checks the monitor type and fonts it sets. Both tests rely on the static state
 * of PsJavaView and Settings, which is set up once before them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Frame;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import jv.object.Settings;
import jv.rsrc.PsJavaView;

/**
 * The viewer's resource file: preferences written and read back, fonts read.
 */
public class ViewerResourceTest {

	/**
	 * Runs once for the class; the tests share static fields and JUnit does not fix their order.
	 */
	@BeforeClass
	public static void start() {
		Settings.init(null, new Frame());
		new PsJavaView();
	}

	@Test
	public void writtenPreferencesAreReadBack() throws Exception {
		PsJavaView.setDirectory(PsJavaView.FILE_WORKING, "/data/work");
		PsJavaView.setDirectory(PsJavaView.FILE_MODELS, "/data/models");
		PsJavaView.m_bInstanceSharing = true;
		PsJavaView.m_bAutoNormals = false;
		PsJavaView.setEnabledWorkshopBackup(false);
		PsJavaView.getAuthorInfo().setCount(1);
		PsJavaView.getAuthorInfo().setValue(0, 1, "Sample");
		File file = File.createTempFile("jv-rsrc", ".jvr");
		assertTrue(PsJavaView.write(file.getPath()));

		// Every written value is overwritten here, so the checks below pass only if read restores
		// them.
		PsJavaView.setDirectory(PsJavaView.FILE_WORKING, "/elsewhere");
		PsJavaView.setDirectory(PsJavaView.FILE_MODELS, "/elsewhere/models");
		PsJavaView.m_bInstanceSharing = false;
		PsJavaView.m_bAutoNormals = true;
		PsJavaView.setEnabledWorkshopBackup(true);
		PsJavaView.setAuthorInfo(null);

		assertTrue(PsJavaView.read(file.getPath()));
		assertEquals("/data/work/", PsJavaView.getDirectory(PsJavaView.FILE_WORKING));
		// The geometry directory is never set; after reading it is "models/" under the working
		// directory.
		assertEquals("/data/work/models/", PsJavaView.getDirectory(PsJavaView.FILE_GEOMETRY));
		assertEquals("/data/models/", PsJavaView.getDirectory(PsJavaView.FILE_MODELS));
		assertTrue(PsJavaView.m_bInstanceSharing);
		assertFalse(PsJavaView.m_bAutoNormals);
		// The test never sets auto-identify, yet expects it to be true after reading.
		assertTrue(PsJavaView.m_bAutoIdentify);
		assertFalse(PsJavaView.isEnabledWorkshopBackup());
		assertEquals("Sample", PsJavaView.getAuthorInfo().getValue(0, 1));
	}

	@Test
	public void fontsOfTheResourceFileAreSetForThisSystem() throws Exception {
		String file = FormTestSupport.writeTemp(".jvr", "<?xml version=\"1.0\"?>\n<jv-rsrc><windows><monitor size=\"1024x768\"/>\n<fonts>\n"
			+"<font name=\"Serif\" style=\"italic\" size=\"17\">header2</font>\n"
			+"<font style=\"wide\">menu</font>\n"
			+"<font_oslinux><font size=\"9\">text</font></font_oslinux>\n"
			+"<font_oswin><font size=\"30\">fixed</font></font_oswin>\n"
			+"</fonts></windows></jv-rsrc>\n");
		// With this index the font_oslinux entries apply and the font_oswin ones do not: text
		// becomes size 9 while fixed stays at 10.
		Settings.osIndex = 3;
		assertTrue(PsJavaView.read(file));
		// The monitor size 1024x768 maps to the XGA type.
		assertEquals(PsJavaView.MONITOR_XGA, PsJavaView.m_monitorType);
		assertEquals(new Font("Serif", Font.ITALIC, 17), Settings.getFont(3));
		assertEquals(9, Settings.getFont(0).getSize());
		assertEquals(10, Settings.getFont(1).getSize());
		// The menu font, given only the unknown style "wide", is expected to be bold.
		assertEquals(Font.BOLD, Settings.getFont(2).getStyle());
	}
}
