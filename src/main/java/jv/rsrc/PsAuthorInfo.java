package jv.rsrc;

import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.PsObject;
import jv.vecmath.FileIo;

/**
 * This is auxiliary data class which stores author Information namely:
 * Firstname, Lastname, Organization, Address, eMail and URL of one or
 * several authors.<br>       
 * 
 */

public final class PsAuthorInfo extends PsObject
{
	/** Maximum number of entries.*/
	public int	   maxCount;
	/** total number of authors. */
	public int	   count;
	/** currently selected author index. */
	public int	   currentIndex;
	/** data elements stored: 6 x count */
	public String	   data[][];
	/** XMl element name for the author information entry */
	public String	   elementName;
	
	/**
	* Status flag dirty/clean, indicating if data have changed 
	* after loading from file, or application start.
	*/
	public boolean	   dirty= false;
	
	/** Load author information from XmlNode with given name.
	*/
	public int loadFromNode(XmlNode node) {
	    // Check arguments.
		if (node == null) {
			DebugLog.logWarning("missing method argument.");
			return 0;
		}
	    // Check if correct node.
		String type= node.getName();
		if (type == null || !type.equals("authors")) {
		    DebugLog.logError("source node has wrong type = "+type);
		    return 0;
		}
		// Child elements are matched by the lowercased element name, so the default "Author" finds
		// "author" elements.
		XmlNode authors[]= PsXmlSrc.findChildren(node, elementName.toLowerCase());
		int no= 0;
		if (authors != null) {
			// Arrays are sized for every found entry first, then shrunk by setCount(no) after
			// entries are skipped.
			setMaxCount(authors.length);
			setCount(authors.length);
			for (int i = 0; i < authors.length; i++) {
				// Entries without a last name are skipped and take no index, so the kept entries
				// stay contiguous.
				if (StringUtils.isEmpty(PsXmlSrc.getChildText(authors[i], "lastname")))
					continue;
				data[0][no]= PsXmlSrc.getChildText(authors[i], "firstname");
				data[1][no]= PsXmlSrc.getChildText(authors[i], "lastname");
				data[2][no]= PsXmlSrc.getChildText(authors[i], "organization");
				XmlNode address= PsXmlSrc.findChild(authors[i], "address");
				XmlNode lines[]= PsXmlSrc.findChildren(address, "line");
				if (lines == null) {
					// The older tag "l" is still read when no "line" element exists.
					lines= PsXmlSrc.findChildren(address, "l");
					if (lines != null) {
						DebugLog.logWarning("usage of deprecated address <l> element tag found.\n" + 
								            "\tPlease, replace all occurrences of <l> with new tag <line>.");
					} else {
						DebugLog.logWarning("<address> element must contain at least one <line> element.");
					}
				}
				// Address lines are joined with "\n", with no leading break, and lines without
				// content are skipped. For example, lines "A" and "B" give "A\nB".
				data[3][no]= "";
				if (lines != null && lines.length > 0) {
					for (int j= 0; j < lines.length; j++) {
						if (lines[j].getContent() == null )
						    continue;
						if (!StringUtils.isEmpty(data[3][no]))
							data[3][no] += "\n";
						data[3][no] += lines[j].getContent();
					}
				}
				data[4][no] = PsXmlSrc.getChildText(authors[i], "email");
				data[5][no] = PsXmlSrc.getChildText(authors[i], "url");
				no++;
			}
		} else {
			DebugLog.logWarning("missing authors.");
		}
		// Shrinks the arrays to the number of authors actually kept.
		setCount(no);
		return no;
	}
	
	/** 
	* Add authors to xml structure.
	*/
	public XmlNode toNode() {
		XmlNode authors = new XmlNode("authors");
		String lines[] = null;
		for (int i = 0; i < count; i++) {
			XmlNode author = authors.addChild(elementName.toLowerCase());
			
			// add authors first name and last name.
			author.addChild("firstname", data[0][i]);
			author.addChild("lastname", data[1][i]);
			
			// add organization of author.
			XmlNode affiliation = author.addChild("affiliation");
			affiliation.addChild("organization", data[2][i]);

			// add author's address.
			XmlNode address = affiliation.addChild("address");
			if (!StringUtils.isEmpty(data[3][i])) {
				// The address is split back at "\n" into one line element each, the reverse of
				// loadFromNode.
				lines = StringUtils.split(data[3][i],'\n');
				if (lines != null && lines.length > 0){
					for (int j = 0; j < lines.length; j++)
						address.addChild("line", lines[j]);
				}
			} else {
				// An empty address still writes one empty line, so the address element is never
				// without a line.
				address.addChild("line", "");
			}
			author.addChild("email", data[4][i]);
			author.addChild("url", data[5][i]);
		}
		return authors;
	}
	
	/**
	* Make an info string out of the author info object which is used 
	* as text display on title pages.
	*/
	public String toString() {
		String out = null;
		String lines[] = null;
		
		// One author shows full details. Several authors show names only. With no authors the
		// result is null.
		if (count == 1) {
			for (int i = 0; i < count; i++) {
				out = data[0][i] + " " + data[1][i] + "\n";
				if (!StringUtils.isEmpty(data[2][i]))
					out += data[2][i] + "\n";
				if (!StringUtils.isEmpty(data[3][i])) {
					lines = StringUtils.split(data[3][i],'\n');
					if (lines != null && lines.length > 0){
						for (int j = 0; j < lines.length; j++) {
							out += lines[j] + "\n";
						}
					}
				}
				if (data[4][i] != null) {
					out += data[4][i] + "\n";
				}
				if (data[5][i] != null) {
					out += data[5][i] + "\n";
				}
			}
		} else if (count > 1) {
			out = "";
			for (int i = 0; i < count; i++) {
				out += data[0][i] + " " + data[1][i] + "\n";
			}
		}
		// Drops only the final line break. Inner breaks stay.
		if (out != null &&out.endsWith("\n")) {
		    // Remove last line break.
            out= out.substring(0,out.length()-1);
        }
		return out;
	}
	
	/**
	* Set one of the entries.
	*/
	public void setValue(int ind, int code, String value) {
		// ind must lie below count. code is used as the field row index.
		if (ind < 0 || count <= ind){
			DebugLog.logWarning("index out of range][ind = " + ind);
			return;
		}
		data[code][ind] = value;
	}
	
	/**
	* Get one of the entries.
	*/
	public String getValue(int ind, int code) {
		if (ind < 0 || count <= ind) {
			DebugLog.logWarning("index out of range, ind = " + ind);
			return null;
		}
		if (code < 0 || getFieldCount() <= code) {
			DebugLog.logWarning("index out of range, code = " + code);
			return null;
		}
		return data[code][ind];
	}

	/**
	* Set the element Name used in the xml files for the entries.
	*/
	public void setElementName(String name) {
		elementName= name;
	}

	/**
	* Get the element name used in Xml file for author information.
	*/
	public String getElementName() {
		return elementName;
	}

	/**
	* Test if author data have been changed by the user,
	* since the data have been loaded from the application/xml-file. 
	*/
	public boolean isDirty() {
		return dirty;
	}

	/**
	* Set the total count of authors.
	*/
	public void setCount(int count) {
		// A maxCount of 0 means no limit. Otherwise the count is clamped to maxCount.
		if (maxCount > 0 && count > maxCount)
			count = maxCount;
		// An unchanged count returns early and leaves the arrays untouched.
		if (this.count == count)
			return;
		this.count = count;
		for (int i = 0; i < getFieldCount(); i++)
			data[i] = FileIo.resizeArray(data[i], count);
	}

	/**
	* Get the number of authors.
	*/
	public int getCount() {
		return count;
	}

	/**
	* Set the max count of authors.
	*/
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		// Lowering the maximum also trims the current count.
		if (this.maxCount > 0 && count > this.maxCount)
			setCount(this.maxCount);
	}
	
	/**
	* Get the MAximum number of authors.
	* If 0 is returned no maximum is defined.
	*/
	public int getMaxCount() {
		return maxCount;
	}
	
	/**
	* get the number of data fields of one author entry.
	* Fields are firstname, lastname, organization, address, e-mail and url.
	*/
	public static int getFieldCount() {
		return 6;
	}
	
	/**
	* Return index of currently selected author.
	*/
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	* The copyFrom routine copies the current object with all subobjects.
	* Note that a copy always assumes that the object was intialized
	* before to contain object. So only contained objects are copied.
	*/
	public void copyFrom(PsObject obj)
	{
		super.copyFrom(obj);
		if (obj == null)
			return;
		if (!(obj instanceof PsAuthorInfo))
			return;
		PsAuthorInfo info = (PsAuthorInfo)obj;	
		maxCount		   = info.maxCount;
		count			   = info.count;
		currentIndex	   = info.currentIndex;
		elementName		   = info.elementName;
		// The data is taken through StringUtils.deepCopy rather than by sharing the source array.
		data               = StringUtils.deepCopy(info.data);
		dirty = info.dirty;
	}

	/** Clone method is implemented to make type cast easier.
	* The cloning creates a new objects, enlarges and copies all members including all subobjects 
	* to the new object.<br>
	* In contrast, the shallow assigning of an object to the current object with copyFrom() does 
	* not create a new object for its members but uses its members internally. 
	*/
	public Object clone() {
		PsAuthorInfo info = (PsAuthorInfo)super.clone();
		if (info == null)
			return null;
		if (data != null)
			info.data= StringUtils.deepCopy(data);
		return info;
	}
	
	/**
	* Initializes the author info data.
	*/
	public void init() {
		super.init();
		maxCount = 0;
		count = 0;
		currentIndex = 0;
		// Only the field rows are dropped. The outer array must already exist.
		for (int i = 0; i < getFieldCount(); i++)
		    data[i] = null;
	}
	
	/** Constructor */
	public PsAuthorInfo() {
		// The outer array must exist before init, which writes into it.
		data = new String[getFieldCount()][];
		elementName = "Author";
		init();
	}
}
