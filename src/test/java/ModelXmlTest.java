/*
 * Checks that a model description read from XML comes back unchanged after being exported and read
 * again. load builds a PsModelInfo from a parsed XML file, and export writes the model's XML tree
 * to a temporary file and returns that file's path, so load(export(x)) is one full round trip. The
 * first test compares the sample with its round-tripped copy field by field, then exports it a
 * second time and once more with its references dropped. The second test reads an older layout
 * given inline and checks how its entries map and what an export of them keeps.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import jv.rsrc.PsXmlSrc;
import jv.vecmath.FileIo;
import jvx.rsrc.PsModelInfo;

/**
 * The eg-model XML that the form exports is read back into the same model.
 */
public class ModelXmlTest {

	/**
	 * Parses the file with FileIo's XML reader and hands the tree to setXml; the tests read every
	 * model field straight after this call.
	 */
	static PsModelInfo load(String file) {
		PsModelInfo info = new PsModelInfo();
		info.setXml(FileIo.readXmlFile(file));
		return info;
	}

	/**
	 * Serializes the tree returned by getXml, not the public fields, into a temporary file ending
	 * in .xml and returns its path, ready for load.
	 */
	static String export(PsModelInfo info) throws Exception {
		return FormTestSupport.writeTemp(".xml", PsXmlSrc.toXmlString(info.getXml()));
	}

	@Test
	public void exportedSampleReadsBackTheSame() throws Exception {
		PsModelInfo sample = load("rsrc/egSample.xml");
		PsModelInfo back = load(export(sample));
		assertEquals("Torus of Revolution", back.title);
		assertEquals(sample.egId, back.egId);
		assertEquals("torus", back.modelName);
		assertEquals(2, back.getAuthorInfo().getCount());
		// Two authors with six fields each; the count check above keeps these indices in range for
		// the copy.
		for (int author = 0; author < 2; author++)
			for (int field = 0; field < 6; field++)
				assertEquals(sample.getAuthorInfo().getValue(author, field), back.getAuthorInfo().getValue(author, field));
		assertEquals("Institute of Geometry", back.getAuthorInfo().getValue(1, 2));
		// The line break inside the address must survive writing and parsing.
		assertEquals("2 Example Road\n54321 Sample Town", back.getAuthorInfo().getValue(1, 3));
		assertEquals(sample.geometryInfo.abstractText, back.geometryInfo.abstractText);
		assertEquals(sample.geometryInfo.detailText, back.geometryInfo.detailText);
		assertArrayEquals(sample.geometryInfo.keywords, back.geometryInfo.keywords);
		assertEquals("53A05", back.geometryInfo.primaryMsc);
		assertArrayEquals(sample.geometryInfo.secondaryMsc, back.geometryInfo.secondaryMsc);
		assertEquals("JavaView", back.geometryInfo.software);
		assertEquals(2, back.referenceCount);
		assertArrayEquals(sample.referenceTypes, back.referenceTypes);
		assertArrayEquals(sample.referenceNumbers, back.referenceNumbers);
		assertArrayEquals(sample.referenceLinks, back.referenceLinks);
		assertEquals(3, back.fileCount);
		assertArrayEquals(sample.fileUsages, back.fileUsages);
		assertArrayEquals(sample.fileNames, back.fileNames);
		assertArrayEquals(sample.fileFormats, back.fileFormats);
		assertArrayEquals(sample.imageWidths, back.imageWidths);
		assertEquals(sample.fileComment, back.fileComment);

		// A second export of the read back model still works and keeps the files.
		assertEquals(3, load(export(back)).fileCount);

		// A model without references keeps its files through an export.
		sample.referenceCount = 0;
		// Only the in-memory count is set to zero, while the reference arrays stay filled; the
		// exported file must still list all three file names.
		assertArrayEquals(sample.fileNames, load(export(sample)).fileNames);
	}

	@Test
	public void classificationBesideTheDescriptionIsTheOldLayout() throws Exception {
		// Older layout: the references sit inside description, the classification sits beside it
		// and holds the keywords, and softwareproduced sits inside files.
		String file = FormTestSupport.writeTemp(".xml", "<?xml version=\"1.0\"?>\n<eg-model><title>Old</title><authors></authors>\n"
			+"<description><abstract>Short.</abstract><detail><p>One.</p></detail>\n"
			+"<references><refurl><refauthor>U. Rl</refauthor><reflink>http://www.example.org</reflink></refurl>\n"
			+"<refthesis><refauthor>T. Hesis</refauthor></refthesis></references></description>\n"
			+"<classification><primary>53A10</primary><secondary>49Q05</secondary>\n"
			+"<keywords><keyword>minimal</keyword></keywords></classification>\n"
			+"<files><file_master format=\"obj\"><filename>m.obj</filename></file_master>\n"
			+"<file_other><filename>n.txt</filename></file_other><softwareproduced>Old Modeler</softwareproduced></files></eg-model>\n");
		PsModelInfo info = load(file);
		assertEquals("53A10", info.geometryInfo.primaryMsc);
		assertEquals("49Q05", info.geometryInfo.secondaryMsc[0]);
		assertEquals("minimal", info.geometryInfo.keywords[0]);
		// The detail keeps its inner markup as XML text, followed by a newline.
		assertEquals("<p>One.</p>\n", info.geometryInfo.detailText);
		assertEquals("Old Modeler", info.geometryInfo.software);
		// The old layout has no zentralblatt entry, so the field stays null.
		assertNull(info.geometryInfo.zentralblatt);
		// A refurl entry is read with the type name "URL".
		assertEquals("URL", info.referenceTypes[0]);
		assertEquals("http://www.example.org", info.referenceLinks[0]);
		// The format attribute "obj" is read back uppercased.
		assertEquals("OBJ", info.fileFormats[0]);
		assertEquals(2, info.fileCount);

		// Export skips the reference of unknown type and writes the file without a format.
		PsModelInfo back = load(export(info));
		// Of the two references read, only one is written out.
		assertEquals(1, back.referenceCount);
		assertEquals("n.txt", back.fileNames[1]);
		// The second file had no format attribute, so none is written and the value reads back as
		// null.
		assertNull(back.fileFormats[1]);
	}
}
