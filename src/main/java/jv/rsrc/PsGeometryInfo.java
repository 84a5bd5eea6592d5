/*
 * Converts a geometry's descriptive metadata between an XML tree and public string fields: an
 * abstract, a detail text, a primary and secondary classification, keywords, a zentralblatt entry
 * and software data. readXml first clears every field through init, then fills them from a
 * description node, taking classification and keywords from a separate rdf node when one is given.
 * toXml writes the fields back as a description node whose layout matches readXml's branch without
 * an rdf node. clone copies the two string arrays so that a copy does not share them with the
 * original.
 */
package jv.rsrc;

import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.PsObject;

/**
*
* Geometry info extension.
* Holds the description of a geometry, read from and written to xml.
*
* Attributes:
*	@see XmlNode xml node holding the description.
*   See description of parts for details.
*
*/
public final class PsGeometryInfo extends PsObject {

	/** Abstract string. */
	public String				abstractText;
	/** Detail string. */
	public String				detailText;
	/** If true detail text contains escaped markup. */
	public boolean				plainText;
	/** Primary classification scheme string. */
	public String 				primaryMsc;
	/** Zentralblatt string. */
	public String 				zentralblatt;
	/** Array of secondary classification scheme strings. */
	public String 				secondaryMsc[];
	/** Array of keywords. */
	public String 				keywords[];
	/** Software data. */
	public String 				software;
	
	/** 
	* Parse xml structure and set parameters accordingly.
	*/
	public void readXml(XmlNode diss, XmlNode rdf) {
		// init resets every field, plainText included, so nothing from an earlier read survives,
		// and a null diss leaves all fields null; readXml never sets plainText, so it is always
		// false after a read.
		init();
		if (diss == null) {
			DebugLog.logWarning("missing method argument.");
			return;
		}
		boolean hasMeta = rdf!=null;
		// With an rdf node, classification and keywords come from rdf while abstract and detail
		// still come from diss; zentralblatt and software are not read in this branch and stay
		// null.
		if (hasMeta)	{// classification and keywords taken from rdf node
			primaryMsc = PsXmlSrc.getChildText(rdf, "primary");
			XmlNode secondaries[] = PsXmlSrc.getChildren(rdf, "secondary");
			if (secondaries!=null && secondaries.length>0) {
				secondaryMsc = new String[secondaries.length];
				for (int i = 0; i < secondaries.length; i++) {
					secondaryMsc[i] = secondaries[i].getContent();
					// Null node content becomes an empty string, so the array keeps one non-null
					// entry per secondary node.
					if (secondaryMsc[i] == null) secondaryMsc[i] = "";
				}
			}
			XmlNode keywords = PsXmlSrc.getChild(rdf,"keywords");
			if (keywords != null) {
				XmlNode words[] = PsXmlSrc.getChildren(keywords, "keyword");
				if (words != null && words.length > 0) {
					this.keywords = new String[words.length];
					for (int i = 0; i < words.length; i++) {
						this.keywords[i] = words[i].getContent();
						if (this.keywords[i] == null)
							this.keywords[i] = "";
					}
				}
			}
			else DebugLog.logWarning ("missing keywords node.");
			abstractText = PsXmlSrc.getChildText(diss, "abstract");
			XmlNode detail = PsXmlSrc.getChild(diss, "detail");
			// The detail text is built by concatenation: first any direct content of the detail
			// node, then each p child. A p without markup is wrapped as "<p>text</p>" plus a
			// newline, and a p with markup is serialized whole by XmlNode.appendXml. Example:
			// direct content "x" and one plain p "y" give "x<p>y</p>\n".
			if (detail!=null) {
				detailText = "";
				if (detail.getContent() != null) {
					DebugLog.logWarning ("Detail content not enclosed with <p> tags: "
						+"<p>paragraph</p>.");
					detailText = detail.getContent();
				}
				XmlNode para[] = PsXmlSrc.getChildren(detail, "p");
				if (para != null && para.length > 0) {
					for (int i=0; i<para.length; i++)
						if (!para[i].hasMarkup()) {
							// plain text
							detailText += ("<p>"+para[i].getContent()+"</p>\n");
						} else {	// markup inside
							StringBuffer buffer = XmlNode.appendXml(new StringBuffer(""), 
									para[i], "");
							if (buffer!=null) 
								detailText += (buffer.toString()+"\n");
						}
				}
			}
		} else {	// all data taken from the description node
			// Without an rdf node, everything is read from diss, and unlike the rdf branch every
			// child of detail is kept under its own tag name, not only p elements.
			abstractText = PsXmlSrc.getChildText(diss, "abstract");
			XmlNode detail = PsXmlSrc.getChild(diss, "detail");
			// A missing detail node ends the read here, so classification, keywords, zentralblatt
			// and software all remain null.
			if (detail==null) return;
			detailText = "";
			if (detail.getContent() != null) {
				detailText = detail.getContent();
			}
			XmlNode detChildren[] = detail.getChildren();
			if (detChildren!=null && detChildren.length>0) {
				for (int i=0; i<detChildren.length; i++) {					
					// check for markup
					if (!detChildren[i].hasMarkup()) {
						// plain text
						String name = detChildren[i].getName();
						detailText += ("<"+name+">");
						if (detChildren[i].getContent()!=null)
							detailText += detChildren[i].getContent();
						detailText += ("</"+name+">\n");
					} else {	// markup inside
						StringBuffer buffer = XmlNode.appendXml(new StringBuffer(""), 
								detChildren[i], "");
						if (buffer!=null) detailText += buffer.toString();
					}
				}
			}
			XmlNode msc2000 = PsXmlSrc.getChild(diss, "msc2000");
			if (msc2000!=null) {
				primaryMsc = PsXmlSrc.getChildText(msc2000, "primary");
				XmlNode secondaries[] = PsXmlSrc.getChildren(msc2000, "secondary");
				if (secondaries!=null && secondaries.length>0) {
					secondaryMsc = new String[secondaries.length];
					for (int i = 0; i < secondaries.length; i++) {
						secondaryMsc[i] = secondaries[i].getContent();
						if (secondaryMsc[i] == null) {
							secondaryMsc[i] = "";
						}
					}
				}
			}
			XmlNode keywords = PsXmlSrc.getChild(diss,"keywords");
			if (keywords==null) {
				DebugLog.logWarning ("missing element: keywords.");
			} else {
				XmlNode words[] = PsXmlSrc.getChildren(keywords, "keyword");
				// A keywords node with no keyword children also ends the read early, which leaves
				// zentralblatt and software null.
				if (words==null || words.length==0) {
					DebugLog.logWarning ("missing element: keyword.");
					return;
				}
				this.keywords = new String[words.length];
				for (int i = 0; i < words.length; i++) {
					this.keywords[i] = words[i].getContent();
					if (this.keywords[i] == null) {
						this.keywords[i] = "";
					}
				}
			}
			this.zentralblatt = PsXmlSrc.getChildText(diss, "zentralblatt");
			XmlNode soft = PsXmlSrc.getChild(diss,"software");
			if (soft==null) {
				DebugLog.logWarning ("missing element: software.");
				software = null;
			} else
				software = soft.getContent();
		}
	}
	
	/**
	* @return xml structure.
	*/
	public XmlNode toXml() {
		XmlNode dis = new XmlNode("description");
		dis.addChild ("abstract", abstractText);
		dis.addChild ("detail", detailText);
		XmlNode msc2000 = dis.addChild    ( "msc2000");
				msc2000.addChild ("primary", primaryMsc);

		// Secondary entries that StringUtils.isEmpty reports as empty are dropped, and a null or
		// empty array writes one empty secondary element instead. If every entry is empty, msc2000
		// ends up with no secondary element at all.
		if (secondaryMsc!=null && secondaryMsc.length>0) {
			for (int i=0; i<secondaryMsc.length; i++) {
				if (!StringUtils.isEmpty(secondaryMsc[i]))
					msc2000.addChild("secondary", secondaryMsc[i]);
			}
		} else {
			msc2000.addChild("secondary", "");
		}
				
		XmlNode keys  = dis.addChild    ( "keywords");
		// Null keywords are skipped but empty strings are kept; with no keywords a single empty
		// keyword element is written.
		if (keywords!=null && keywords.length>0) {
			for (int i=0; i<keywords.length; i++) {
				if (keywords[i] != null) {
					keys.addChild("keyword", keywords[i]);
				}
			}
		} else keys.addChild("keyword", "");
		if (!StringUtils.isEmpty(zentralblatt))
			dis  .addChild ("zentralblatt", zentralblatt);
		// software is added even when null, unlike zentralblatt, which is left out when empty.
		dis.addChild ("software", software);
		return dis;
	}
	
	/** Set software data. */
	public void setSoftware(String software){
		this.software = software;
	}

	/** @return if true detail text contains escaped markup. */
	public boolean isPlainText(){
		return plainText;
	}

	/** 
	* Clone this object.
	*/
	public Object clone() {
		// super.clone copies field references, so the two arrays are cloned here to stop edits to
		// one object's arrays from reaching the other; the String elements themselves are
		// immutable and can be shared.
		PsGeometryInfo o = (PsGeometryInfo)super.clone();
		if (o == null) return null;
		/* copy the string arrays */
		if (keywords != null) o.keywords = keywords.clone();
		if (secondaryMsc != null) o.secondaryMsc = secondaryMsc.clone();
		return o;
	}

	/**
	* Initialization all member variables.
	*/
	public void init(){
		super.init();
		abstractText = null;
		detailText = null;
		plainText = false;
		primaryMsc = null;
		zentralblatt = null;
		secondaryMsc = null;
		keywords = null;
		software = null;
	}

	/** Default constructor. */
	public PsGeometryInfo () {
		init();
	}

}
