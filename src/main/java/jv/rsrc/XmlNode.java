package jv.rsrc;

import java.util.Vector;

/**
 * One element of an XML document: its name, attributes, text and children.
 * <p>
 * The children and the text pieces between them are kept in one ordered list, so
 * mixed content such as <code>&lt;p&gt;one &lt;b&gt;two&lt;/b&gt; three&lt;/p&gt;</code>
 * keeps its order. Text that is not yet followed by a child is held as content.
 * The parser in FileIo builds the tree through the open, flushed and leading text
 * members.
 */
public final class XmlNode {

	/** Name of the element. */
	public String name;
	/** Enclosing element, null for the root. */
	public XmlNode parent;
	/** Attribute names and values, kept in the order they were set. */
	public Vector attributeNames = new Vector();
	public Vector attributeValues = new Vector();
	/** Text not yet moved into the list of pieces, null if none. */
	public String content;
	/** Child elements (XmlNode) and text pieces (String) in document order. */
	public Vector pieces = new Vector();
	/** Text piece added last by setLeadingText. */
	public String leadingText;
	/** True while the parser has not read the end of the element. */
	public boolean open;
	/** True once the element holds mixed content, i.e. text was moved before a child. */
	public boolean flushed;

	public XmlNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public XmlNode getParent() {
		return parent;
	}

	/** Set an attribute; an attribute set before keeps its place and gets the new value. */
	public void setAttribute(String attName, String value) {
		int index = attributeNames.indexOf(attName);
		if (index == -1) {
			attributeNames.addElement(attName);
			attributeValues.addElement(value);
		} else
			attributeValues.setElementAt(value, index);
	}

	/** @return value of the attribute, null if absent. */
	public String getAttribute(String attName) {
		int index = attributeNames.indexOf(attName);
		if (index == -1)
			return null;
		return (String)attributeValues.elementAt(index);
	}

	public String getContent() {
		return content;
	}

	/** Same as getContent. */
	public String getText() {
		return getContent();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void appendContent(String text) {
		if (content == null)
			content = text;
		else
			content += text;
	}

	public boolean hasContent() {
		return content != null && content.length() > 0;
	}

	public boolean endsWithChar(char c) {
		return hasContent() && content.charAt(content.length()-1) == c;
	}

	/** @return true if the element holds child elements. */
	public boolean hasMarkup() {
		return getChildren() != null;
	}

	/** @return all child elements, null if there are none. */
	public XmlNode[] getChildren() {
		return getChildren(null);
	}

	/**
	 * @param childName name of the wanted children, null for all.
	 * @return child elements of that name, null if there are none.
	 */
	public XmlNode[] getChildren(String childName) {
		Vector found = new Vector();
		for (int i=0; i<pieces.size(); i++) {
			Object piece = pieces.elementAt(i);
			if (piece instanceof XmlNode
				&& (childName == null || childName.equals(((XmlNode)piece).getName())))
				found.addElement(piece);
		}
		return toArray(found);
	}

	/** @return the nodes of the vector as an array, null if there are none. */
	static XmlNode[] toArray(Vector nodes) {
		if (nodes.size() == 0)
			return null;
		XmlNode[] array = new XmlNode[nodes.size()];
		nodes.copyInto(array);
		return array;
	}

	/** @return first direct child of that name, null if none. */
	public XmlNode getChild(String childName) {
		XmlNode[] children = getChildren(childName);
		return children == null ? null : children[0];
	}

	/** Add a child element at the end and return it. */
	public XmlNode addChild(XmlNode child) {
		child.parent = this;
		pieces.addElement(child);
		return child;
	}

	public XmlNode addChild(String childName) {
		return addChild(new XmlNode(childName));
	}

	public XmlNode addChild(String childName, String text) {
		XmlNode child = addChild(childName);
		child.setContent(text);
		return child;
	}

	/** Parser: add a child element at the end. */
	public void setFirstChild(XmlNode child) {
		addChild(child);
	}

	/** Parser: move the child behind the text piece added last. */
	public void setChild(XmlNode child) {
		pieces.removeElement(child);
		pieces.addElement(child);
	}

	/** Parser: add a sibling element right after this one. */
	public void appendChild(XmlNode sibling) {
		sibling.parent = parent;
		parent.pieces.insertElementAt(sibling, parent.pieces.indexOf(this)+1);
	}

	/** Parser: add a text piece at the end, before the child that follows it. */
	public void setLeadingText(String text) {
		leadingText = text;
		pieces.addElement(text);
	}

	public String getLeadingText() {
		return leadingText;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isFlushed() {
		return flushed;
	}

	public void setFlushed(boolean flushed) {
		this.flushed = flushed;
	}

	/**
	 * Write the element with its attributes, children and text. An element holding text is
	 * written on one line with its pieces separated by a space, the content last as the
	 * parser keeps text that follows the children; an element holding only children writes
	 * each child on a line of its own, indented by one more tab.
	 * @return the buffer.
	 */
	public static StringBuffer appendXml(StringBuffer buffer, XmlNode node, String indent) {
		buffer.append(indent+"<"+node.name);
		for (int i=0; i<node.attributeNames.size(); i++)
			if (node.attributeValues.elementAt(i) != null)
				buffer.append(" "+node.attributeNames.elementAt(i)+"=\""+node.attributeValues.elementAt(i)+"\"");
		buffer.append(">");
		boolean inline = node.content != null;
		for (int i=0; i<node.pieces.size(); i++)
			inline |= node.pieces.elementAt(i) instanceof String;
		for (int i=0; i<node.pieces.size(); i++) {
			Object piece = node.pieces.elementAt(i);
			if (!inline)
				appendXml(buffer.append("\n"), (XmlNode)piece, indent+"\t");
			else if (piece instanceof String)
				buffer.append((i > 0 ? " " : "")+piece);
			else
				appendXml(buffer.append(i > 0 ? " " : ""), (XmlNode)piece, "");
		}
		if (node.content != null)
			buffer.append((node.pieces.size() > 0 ? " " : "")+node.content);
		else if (!inline && node.pieces.size() > 0)
			buffer.append("\n"+indent);
		return buffer.append("</"+node.name+">");
	}
}
