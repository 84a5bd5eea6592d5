/*
 * Tests the XML parser reached through FormTestSupport.parse, which returns a PsXmlSrc or null
 * when the text is refused, together with the XmlNode tree it fills and the writers that turn the
 * tree back into text. The cases cover attribute parsing and writing, doctype, mixed content,
 * comments and CDATA, the declaration rule, element balance, lookups by name, and gzip and zip
 * files read and written through FileIo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;

import org.junit.Test;

import jv.rsrc.PsXmlSrc;
import jv.rsrc.XmlNode;
import jv.vecmath.FileIo;

/**
 * The rules of the XML parser in FileIo and of the tree and writer it fills.
 */
public class XmlParserTest {

	static PsXmlSrc parse(String xml) {
		return FormTestSupport.parse(xml);
	}

	@Test
	public void attributesKeepSpacesLineBreaksAndOrder() {
		XmlNode root = parse("<?xml version=\"1.0\"?>\n<a x=\"1 = 2\" y=\"line\nbreak\" z=\"\" w=bare>text</a>").getRoot();
		assertEquals("1 = 2", root.getAttribute("x"));
		assertEquals("line\nbreak", root.getAttribute("y"));
		assertEquals("", root.getAttribute("z"));
		assertEquals("bare", root.getAttribute("w"));
		assertNull(root.getAttribute("v"));
		// The writer keeps the attribute order and the empty value, and puts quotes around the
		// bare value.
		assertEquals("<a x=\"1 = 2\" y=\"line\nbreak\" z=\"\" w=\"bare\">text</a>",
			XmlNode.appendXml(new StringBuffer(), root, "").toString());
	}

	@Test
	public void doctypeNameAndDtdAreWrittenBack() {
		PsXmlSrc src = parse("<?xml version=\"1.0\"?>\n<!DOCTYPE eg-model SYSTEM \"eg-model.dtd\">\n<eg-model></eg-model>");
		assertTrue(PsXmlSrc.toXmlString(src).indexOf("<!DOCTYPE eg-model SYSTEM \"eg-model.dtd\">\n<eg-model>") > 0);
		// A PUBLIC doctype is written back as SYSTEM with only the DTD path, so the public
		// identifier is lost.
		src = parse("<?xml version=\"1.0\"?>\n<!DOCTYPE a PUBLIC \"-//Example//A\" \"a.dtd\">\n<a></a>");
		assertTrue(PsXmlSrc.toXmlString(src).indexOf("<!DOCTYPE a SYSTEM \"a.dtd\">") > 0);
	}

	@Test
	public void mixedContentKeepsEveryWordInOrder() {
		String p = "<p>one <b>two</b> three <i>four</i> five</p>";
		XmlNode root = parse("<?xml version=\"1.0\"?>\n"+p).getRoot();
		// Only b and i count as children; the text around them is kept and written back in its
		// place.
		assertEquals(2, root.getChildren().length);
		assertEquals(p, XmlNode.appendXml(new StringBuffer(), root, "").toString());
		root = parse("<?xml version=\"1.0\"?>\n<p>one <br/><b>two</b></p>").getRoot();
		// The empty br is written as an open and close pair, and a space appears after it before
		// b.
		assertEquals("<p>one <br></br> <b>two</b></p>", XmlNode.appendXml(new StringBuffer(), root, "").toString());
	}

	@Test
	public void commentsAreSkippedAndCdataIsKeptVerbatim() {
		XmlNode root = parse("<?xml version=\"1.0\"?>\n<!-- before -->\n<a><!-- inside -->\n"
			+"<b>x</b><c><![CDATA[ a<b & c=\"d\" x[i]+1 ]]></c></a>").getRoot();
		assertEquals(2, root.getChildren().length);
		assertEquals("x", PsXmlSrc.getChildText(root, "b"));
		// The CDATA section is kept as one piece, but its leading space is dropped while the
		// trailing space stays.
		assertEquals("<![CDATA[a<b & c=\"d\" x[i]+1 ]]>", PsXmlSrc.getChildText(root, "c"));
	}

	@Test
	public void onlyJavaviewModelsMayLackTheDeclaration() {
		// Without a declaration the text is refused unless the root is javaview-models; blank
		// input is refused; a byte order mark before the declaration is accepted.
		assertNull(parse("<a></a>"));
		assertNull(parse("   "));
		assertEquals("javaview-models", parse("<javaview-models><m>1</m></javaview-models>").getRoot().getName());
		assertNotNull(parse("\uFEFF<?xml version=\"1.0\"?><a></a>"));
	}

	@Test
	public void unbalancedElementsAreRefused() {
		assertNull(parse("<?xml version=\"1.0\"?>\n<a><b></b>"));
		// A closing tag with no matching opening tag is refused.
		assertNull(parse("<?xml version=\"1.0\"?>\n<a/></a>"));
	}

	@Test
	public void lookupsSearchBelowTheNodeDepthFirst() {
		XmlNode root = parse("<?xml version=\"1.0\"?>\n<r><a><x>deep</x></a><x>direct</x><b><x>last</x></b></r>").getRoot();
		// getChildText and findChildren search all descendants depth first, so the x inside a
		// comes first; getChild and getChildren look only at direct children.
		assertEquals("deep", PsXmlSrc.getChildText(root, "x"));
		assertEquals("direct", PsXmlSrc.getChild(root, "x").getContent());
		assertEquals(3, PsXmlSrc.findChildren(root, "x").length);
		assertEquals(1, PsXmlSrc.getChildren(root, "x").length);
		assertNull(PsXmlSrc.findChild(null, "x"));
		// getChildren gives null, not an empty array, when no child matches.
		assertNull(PsXmlSrc.getChildren(root, "y"));
	}

	@Test
	public void compressedFilesAreWrittenAndReadThroughFileIo() throws Exception {
		PsXmlSrc src = parse("<?xml version=\"1.0\"?>\n<a><b>packed text</b></a>");
		// The two passes differ only in the file name suffix given to openWriter and readXmlFile.
		String[] suffixes = {".xml.gz", ".xml.zip"};
		for (int i = 0; i < suffixes.length; i++) {
			File file = File.createTempFile("packed", suffixes[i]);
			PrintWriter writer = FileIo.openWriter(file.getPath());
			assertTrue(PsXmlSrc.writeXml(writer, src));
			writer.close();
			PsXmlSrc back = FileIo.readXmlFile(file.getPath());
			assertEquals("packed text", PsXmlSrc.getChildText(back.getRoot(), "b"));
			// The source read from a file records that file's path.
			assertEquals(file.getPath(), back.getFileName());
		}
	}
}
