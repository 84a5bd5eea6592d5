package jv.rsrc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * An XML document: its root element, the name and DTD location of its DOCTYPE and the
 * file it was read from. The static methods look up elements and write documents.
 * @see jv.vecmath.FileIo#readXmlFile(String)
 */
public final class PsXmlSrc {

	/** Root element. */
	public XmlNode root;
	/** Name given in the DOCTYPE, i.e. the name of the root element. */
	public String docName;
	/** DTD location given in the DOCTYPE. */
	public String dtdUri;
	/** Name of the file the document was read from. */
	public String fileName;

	public XmlNode getRoot() {
		return root;
	}

	public void setRoot(XmlNode root) {
		this.root = root;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDtdUri(String dtdUri) {
		this.dtdUri = dtdUri;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	/** @return first direct child of node with given name, null if none. */
	public static XmlNode getChild(XmlNode node, String name) {
		if (node == null)
			return null;
		return node.getChild(name);
	}

	/** @return direct children of node with given name, null if none. */
	public static XmlNode[] getChildren(XmlNode node, String name) {
		if (node == null)
			return null;
		return node.getChildren(name);
	}

	/** @return all child elements of node, null if none. */
	public static XmlNode[] getChildren(XmlNode node) {
		if (node == null)
			return null;
		return node.getChildren();
	}

	/** @return first element with given name below node, searched depth first, null if none. */
	public static XmlNode findChild(XmlNode node, String name) {
		XmlNode[] found = findChildren(node, name);
		return found == null ? null : found[0];
	}

	/** @return all elements with given name below node in document order, null if none. */
	public static XmlNode[] findChildren(XmlNode node, String name) {
		Vector found = new Vector();
		collect(node, name, found);
		return XmlNode.toArray(found);
	}

	private static void collect(XmlNode node, String name, Vector found) {
		XmlNode[] children = getChildren(node);
		if (children == null)
			return;
		for (int i=0; i<children.length; i++) {
			if (name.equals(children[i].getName()))
				found.addElement(children[i]);
			collect(children[i], name, found);
		}
	}

	/** @return text of the element found by findChild, null if none. */
	public static String getChildText(XmlNode node, String name) {
		XmlNode child = findChild(node, name);
		return child == null ? null : child.getContent();
	}

	/** Same as getChildText. */
	public static String getText(XmlNode node, String name) {
		return getChildText(node, name);
	}

	/**
	 * Write the document: XML declaration, DOCTYPE when name and DTD location are set,
	 * and the element tree. Text is written as it is held.
	 * @return true if written.
	 */
	public static boolean writeXml(PrintWriter writer, PsXmlSrc src) throws IOException {
		if (writer == null || src == null || src.root == null)
			return false;
		writer.println("<?xml version=\"1.0\"?>");
		if (src.docName != null && src.dtdUri != null)
			writer.println("<!DOCTYPE "+src.docName+" SYSTEM \""+src.dtdUri+"\">");
		writer.println(XmlNode.appendXml(new StringBuffer(), src.root, ""));
		return !writer.checkError();
	}

	/** @return the document as written by writeXml, null on failure. */
	public static String toXmlString(PsXmlSrc src) {
		StringWriter buffer = new StringWriter();
		try {
			if (writeXml(new PrintWriter(buffer), src))
				return buffer.toString();
		} catch (IOException e) {
		}
		return null;
	}
}
