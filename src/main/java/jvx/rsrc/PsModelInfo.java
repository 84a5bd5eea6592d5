/*
 * Holds the metadata of one model record: id, title, short name, author and geometry parts, up to
 * ten bibliographic references and up to twenty archive file entries, kept in parallel arrays that
 * share one index. setXml fills this state from a parsed XML document, and read does the same from
 * a file path; getXml builds a fresh document from the current state using the same element names.
 * init runs from the constructor and at the start of every setXml, so each load begins from newly
 * allocated arrays and three default file entries. referenceCount and fileCount mark how many
 * leading slots of the arrays hold data, and getXml writes only those slots.
 */
package jvx.rsrc;

import java.util.Date;

import jv.object.DebugLog;
import jv.object.Settings;
import jv.rsrc.PsAuthorInfo;
import jv.rsrc.PsGeometryInfo;
import jv.rsrc.PsXmlSrc;
import jv.rsrc.XmlNode;
import jv.vecmath.FileIo;

import jvx.project.PjWorkshop;

/**
 * Class to store e-geometry information of an e-garden model.
 */
public final class PsModelInfo extends PjWorkshop {
	
	/**
	 * Usage labels stored in fileUsages. setXml maps each file_* element name to one of these, and
	 * getXml maps the label back to the element name; init also uses them to build default file
	 * names.
	 */
	public static final String USAGE_MASTER = "Master";

	public static final String USAGE_PREVIEW = "Preview";

	public static final String USAGE_APPLET = "Applet";

	public static final String USAGE_IMAGE = "Image";

	public static final String USAGE_ORIGINAL = "Original";

	public static final String USAGE_OTHER = "Other";

	public static final String USAGE_PRINT = "Print";

	public static final String USAGE_README = "Readme";

	/**
	 * Format labels stored in fileFormats. setXml upper-cases the format attribute and getXml
	 * writes it lower-case, so "jvx" is read as "JVX" and written back as "jvx".
	 */
	public static final String FILE_FORMAT_BYU = "BYU";

	public static final String FILE_FORMAT_JVX = "JVX";

	public static final String FILE_FORMAT_OBJ = "OBJ";

	public static final String FILE_FORMAT_POLY = "POLY";

	public static final String FILE_FORMAT_SEPARATOR = "---";
	
	public static final String FILE_FORMAT_EPS = "EPS";

	public static final String FILE_FORMAT_PS = "PS";
	
	public static final String FILE_FORMAT_GIF = "GIF";

	public static final String FILE_FORMAT_JPG = "JPG";

	public static final String FILE_FORMAT_PNG = "PNG";

	public static final String FILE_FORMAT_FE = "FE";

	public static final String FILE_FORMAT_MGS = "MGS";

	public static final String FILE_FORMAT_OFF = "OFF";

	public static final String FILE_FORMAT_TXT = "TXT";

	public static final String FILE_FORMAT_HTML = "HTML";
	
	public static final String FILE_FORMAT_WRL = "WRL";


	/**
	 * Type labels stored in referenceTypes. getXml compares against them with case-sensitive
	 * equals to choose the element to write.
	 */
	public static final String REFERENCE_ARTICLE = "Article";

	public static final String REFERENCE_BOOK = "Book";

	public static final String REFERENCE_INCOLLECTION = "InCollection";

	public static final String REFERENCE_MISC = "Misc";

	public static final String REFERENCE_URL = "URL";

	public static final String EMPTY_ITEM = "---";

	/**
	 * Identification number of the egarden model.
	 */
	public String egId;

	/**
	 * Title of the egarden model.
	 */
	public String title;

	/**
	 * Short model name of egarden model, used for naming files.
	 */
	public String modelName;

	/**
	 * Set by setXml from the source document's file name and returned by getRsrcFile. init leaves
	 * it untouched, so a setXml call with a null source keeps the previous value.
	 */
	public String rsrcFile;

	// public egarden author

	/**
	 * Author information of the egarden model.
	 */
	public PsAuthorInfo authorInfo = new PsAuthorInfo();

	// egarden model description

	/**
	 * Geometry information of the egarden model.
	 */
	public PsGeometryInfo geometryInfo = new PsGeometryInfo();

	// references

	/**
	 * Number of references.
	 */
	public int referenceCount;

	/**
	 * Type title of reference.
	 */
	public String[] referenceTypes;

	/**
	 * Author list of each reference.
	 */
	public String[] referenceAuthors;

	/**
	 * Title of each reference.
	 */
	public String[] referenceTitles;

	/**
	 * Book title of each reference.
	 */
	public String[] referenceBookTitles;

	/**
	 * Editor list of each reference.
	 */
	public String[] referenceEditors;

	/**
	 * Journal of each reference.
	 */
	public String[] referenceJournals;

	/**
	 * Pages of each reference.
	 */
	public String[] referencePages;

	/**
	 * Internet page link of each reference.
	 */
	public String[] referenceLinks;

	/**
	 * Volume of each reference.
	 */
	public String[] referenceVolumes;

	/**
	 * Number of each reference.
	 */
	public String[] referenceNumbers;

	/**
	 * Publisher of each reference.
	 */
	public String[] referencePublishers;

	/**
	 * Publication year of each reference.
	 */
	public String[] referenceYears;

	/**
	 * Miscellaneous note of each reference.
	 */
	public String[] referenceNotes;

	// file information

	/**
	 * Total number of files in egarden archive file.
	 */
	public int fileCount;

	/**
	 * File enable array.
	 */
	public boolean[] fileEnabled;

	/**
	 * File usage description for each entry of egarden archive file.
	 */
	public String[] fileUsages;

	/**
	 * File name for each entry of egarden archive file.
	 */
	public String[] fileNames;

	/**
	 * File format for each entry of egarden archive file.
	 */
	public String[] fileFormats;

	/**
	 * File size for each entry of egarden archive file.
	 */
	public String[] fileSizes;

	/**
	 * Image width for each image entry of egarden archive file.
	 */
	public String[] imageWidths;

	/**
	 * Image height for each image entry of egarden archive file.
	 */
	public String[] imageHeights;

	/**
	 * File comment for egarden archive file.
	 */
	public String fileComment;

	/**
	 * Static, so one value is shared by every instance; runningInsideJavaView sets it.
	 */
	public static boolean insideJavaView = true;

	/**
	 * Upating this egarden model rsrc object triggers updates in all dependent
	 * Observers.
	 */
	public boolean update(Object event) {
		// Only a self-event first refreshes the author and geometry parts, each passed itself as
		// the event, and then notifies the superclass with this.
		if (event == this) {
			authorInfo.update(authorInfo);
			geometryInfo.update(geometryInfo);
			super.update(this);
		}
		// Runs for every event, so for a self-event the superclass is notified a second time; its
		// result is what the method returns.
		return super.update(event);
	}

	/**
	 * Set the centralized eg-models xml resource file.
	 */
	public void setXml(PsXmlSrc xmlSrc) {
		// Resetting first means every field, including the count of three default file entries,
		// starts from init's values. If the method returns early or takes the error branch, those
		// defaults remain; for example, with no root node fileCount stays 3.
		init();
		if (xmlSrc == null) {
			DebugLog.logWarning("missing parameter.");
			return;
		}
		rsrcFile = xmlSrc.getFileName();
		XmlNode parent = xmlSrc.getRoot();
		if (parent == null) {
			DebugLog.logWarning("missing element: eg-model.");
			return;
		}
		// set eg-id and title.
		egId = xmlSrc.getText(parent, "eg-id");
		// Title and model name are read from direct children of the root, the same places getXml
		// writes them.
		title = xmlSrc.getText(parent, "title");
		modelName = xmlSrc.getText(parent, "modelname");
		// set author information
		authorInfo.loadFromNode(parent.getChild("authors"));
		// read description
		XmlNode description = parent.getChild("description");
		// descName is null when the root has no description child, and that case goes to the error
		// branch at the end.
		String descName = description == null ? null : description.getName();
		if (descName != null && descName.equals("description")) {
			XmlNode classification = parent.getChild("classification");
			geometryInfo.readXml(description, classification);
			// A top-level classification element marks the old layout. Both branches read
			// references from inside description, but they read different fields per type: the new
			// layout reads reflink for every type, while the old one reads it only for refurl and
			// reads no refnote for refurl.
			boolean oldStyleDTD = classification != null;

			// read reference
			if (oldStyleDTD == false) {
				XmlNode references = xmlSrc.findChild(description, "references");
				if (references == null) {
					referenceCount = 0;
				} else {
					XmlNode[] refs = xmlSrc.getChildren(references);
					// An empty references element only logs a warning and leaves referenceCount at
					// 0.
					if (refs == null || refs.length == 0) {
						DebugLog.logWarning("missing element: reference.");
						// No reference is read, and the files element still is.
						refs = new XmlNode[0];
					}
					referenceCount = refs.length;
					// The reference arrays are allocated with ten slots in init, so the count is
					// capped to fit. With 12 references, the first 10 are read and the last two
					// are dropped.
					if (referenceCount > 10) {
						DebugLog.logWarning("too many references, some are ignored.");
						referenceCount = 10;
					}
					// Fields that a reference type does not read stay null from init. For example,
					// a refbook entry leaves referenceTitles[i] null.
					for (int i = 0; i < referenceCount; i++) {
						String refName = refs[i].getName();
						if (refName.equals("refarticle")) {
							referenceTypes[i] = REFERENCE_ARTICLE;
							referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
							referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
							referenceJournals[i] = xmlSrc.getText(refs[i], "refjournal");
							referencePages[i] = xmlSrc.getText(refs[i], "refpages");
							referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							referenceVolumes[i] = xmlSrc.getText(refs[i], "refvolume");
							referenceNumbers[i] = xmlSrc.getText(refs[i], "refnumber");
							referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
						} else if (refName.equals("refbook")) {
							referenceTypes[i] = REFERENCE_BOOK;
							referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
							referenceBookTitles[i] = xmlSrc.getText(refs[i], "refbooktitle");
							referencePublishers[i] = xmlSrc.getText(refs[i], "refpublisher");
							referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
						} else if (refName.equals("refincollection")) {
							referenceTypes[i] = REFERENCE_INCOLLECTION;
							referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
							referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
							referenceBookTitles[i] = xmlSrc.getText(refs[i], "refbooktitle");
							referenceEditors[i] = xmlSrc.getText(refs[i], "refeditor");
							referencePublishers[i] = xmlSrc.getText(refs[i], "refpublisher");
							referencePages[i] = xmlSrc.getText(refs[i], "refpages");
							referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
						} else if (refName.equals("refmisc")) {
							referenceTypes[i] = REFERENCE_MISC;
							referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
							referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
							referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							referenceNotes[i] = xmlSrc.getText(refs[i], "refnote");
							referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
						} else if (refName.equals("refurl")) {
							referenceTypes[i] = REFERENCE_URL;
							referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
							referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
							referenceNotes[i] = xmlSrc.getText(refs[i], "refnote");
							referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
						} else {
							// An unknown reference element gets an empty type, which getXml
							// skips, and it still counts toward referenceCount.
							referenceTypes[i] = "";
							DebugLog.logWarning("void reference type = " + refName);
						}
					}
				}
			} else {
				// Same cap and type mapping as the new layout. A missing references node is logged
				// here, and an empty one leaves referenceCount at 0 without a warning.
				XmlNode references = xmlSrc.findChild(description, "references");
				if (references == null) {
					referenceCount = 0;
					DebugLog.logWarning("missing references node.");
				} else {
					XmlNode[] refs = xmlSrc.getChildren(references);
					if (refs != null && refs.length > 0) {
						referenceCount = refs.length;
						if (referenceCount > 10) {
							DebugLog.logWarning("too many references, some are ignored.");
							referenceCount = 10;
						}
						for (int i = 0; i < referenceCount; i++) {
							String refName = refs[i].getName();
							if (refName.equals("refarticle")) {
								referenceTypes[i] = REFERENCE_ARTICLE;
								referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
								referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
								referenceJournals[i] = xmlSrc.getText(refs[i], "refjournal");
								referencePages[i] = xmlSrc.getText(refs[i], "refpages");
								referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
								referenceVolumes[i] = xmlSrc.getText(refs[i], "refvolume");
								referenceNumbers[i] = xmlSrc.getText(refs[i], "refnumber");
							} else if (refName.equals("refbook")) {
								referenceTypes[i] = REFERENCE_BOOK;
								referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
								referenceBookTitles[i] = xmlSrc.getText(refs[i], "refbooktitle");
								referencePublishers[i] = xmlSrc.getText(refs[i], "refpublisher");
								referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							} else if (refName.equals("refincollection")) {
								referenceTypes[i] = REFERENCE_INCOLLECTION;
								referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
								referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
								referenceBookTitles[i] = xmlSrc.getText(refs[i], "refbooktitle");
								referenceEditors[i] = xmlSrc.getText(refs[i], "refeditor");
								referencePublishers[i] = xmlSrc.getText(refs[i], "refpublisher");
								referencePages[i] = xmlSrc.getText(refs[i], "refpages");
								referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
							} else if (refName.equals("refmisc")) {
								referenceTypes[i] = REFERENCE_MISC;
								referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
								referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
								referenceYears[i] = xmlSrc.getText(refs[i], "refyear");
								referenceNotes[i] = xmlSrc.getText(refs[i], "refnote");
							} else if (refName.equals("refurl")) {
								referenceTypes[i] = REFERENCE_URL;
								referenceAuthors[i] = xmlSrc.getText(refs[i], "refauthor");
								referenceTitles[i] = xmlSrc.getText(refs[i], "reftitle");
								referenceLinks[i] = xmlSrc.getText(refs[i], "reflink");
							} else {
								referenceTypes[i] = "";
								DebugLog.logWarning("void reference type = " + refName);
							}
						}
					}
				}
			}
			// The files element is looked up under the root, not under description, and both
			// layouts read it.
			XmlNode filesNode = parent.getChild("files");
			if (filesNode == null) {
				fileCount = 0;
				DebugLog.logWarning("missing element: files.");
			} else {
				XmlNode[] files = xmlSrc.getChildren(filesNode);
				if (oldStyleDTD == true) {
					// In the old layout the producing software is stored in the files element, so
					// it is moved into the geometry part here.
					geometryInfo.setSoftware(xmlSrc.getText(filesNode, "softwareproduced"));
					DebugLog.logWarning("old version of eg-model.dtd encountered.\n\tAutomatic conversion into new format when saving.");
				}
				// fetch file comment.
				fileComment = xmlSrc.getText(filesNode, "filecomment");
				// A null child list gives zero entries. The cap of 20 matches the size of the file
				// arrays from init; with 25 children, only the first 20 are considered.
				if (files != null) {
					fileCount = files.length;
					fileCount = Math.max(fileCount, 0);
					if (fileCount > 20) {
						DebugLog.logWarning("too many files, some are ignored.");
						fileCount = 20;
					}
				} else
					fileCount = 0;
				// fileEnabled is not set here, so it keeps init's values: true for slots 0 to 2
				// and false from slot 3 on.
				for (int i = 0; i < fileCount; i++) {
					String fileName = files[i].getName();
					if (fileName.equals("file_master")) {
						fileUsages[i] = USAGE_MASTER;
					} else if (fileName.equals("file_preview")) {
						fileUsages[i] = USAGE_PREVIEW;
					} else if (fileName.equals("file_applet")) {
						fileUsages[i] = USAGE_APPLET;
					} else if (fileName.equals("file_image")) {
						fileUsages[i] = USAGE_IMAGE;
					} else if (fileName.equals("file_other")) {
						fileUsages[i] = USAGE_OTHER;
					} else if (fileName.equals("file_original")) {
						fileUsages[i] = USAGE_ORIGINAL;
					} else if (fileName.equals("file_print")) {
						fileUsages[i] = USAGE_PRINT;
					} else if (fileName.equals("file_readme")) {
						fileUsages[i] = USAGE_README;
					} else {
						// unknown file element, such as the filecomment that follows the
						// entries, ends reading: only the entries read so far count.
						fileCount = i;
						return;
					}
					// A missing format attribute stores null, which getXml then omits.
					String format = files[i].getAttribute("format");
					if (format != null)
						fileFormats[i] = format.toUpperCase();
					else
						fileFormats[i] = null;
					fileNames[i] = xmlSrc.getText(files[i], "filename");
					fileSizes[i] = xmlSrc.getText(files[i], "filesize");
					// Image dimensions are read only for preview and image entries. Other entries
					// keep null from init.
					if (fileUsages[i].equalsIgnoreCase(USAGE_PREVIEW)
							|| fileUsages[i].equalsIgnoreCase(USAGE_IMAGE)) {
						imageWidths[i] = xmlSrc.getText(files[i], "imagewidth");
						imageHeights[i] = xmlSrc.getText(files[i], "imageheight");
					}
				}
			}
		} else {
			// Reached when there is no description child. All fields except rsrcFile then keep
			// init's defaults, including the three default file entries.
			DebugLog.logError("source node has wrong type = " + descName);
		}
	}

	/**
	 * Builds a new document from the current state. The root carries two meta children (generator
	 * name and current date), then the id, title, model name, authors and description, with
	 * references nested inside description, and finally the files element with filecomment after
	 * all entries. This layout matches where setXml looks for each part, so a written document can
	 * be read back.
	 */
	public PsXmlSrc getXml() {
		PsXmlSrc xmlSrc = new PsXmlSrc();
		xmlSrc.setDocName("eg-model");
		xmlSrc.setDtdUri("http://www.eg-models.de/rsrc/eg-model.dtd");
		XmlNode root = new XmlNode("eg-model");
		xmlSrc.setRoot(root);
		// add generator statement
		XmlNode[] nodes = new XmlNode[2];
		nodes[0] = root.addChild("meta");
		nodes[0].setAttribute("generator", Settings.getFullName());
		nodes[1] = root.addChild("meta");
		nodes[1].setAttribute("date", new Date().toString());
		// eg-id
		XmlNode child = root.addChild("eg-id", egId);
		// title
		child = root.addChild("title", title);
		// short model name
		child = root.addChild("modelname", modelName);
		// author information
		child = root.addChild(authorInfo.toNode());
		// description
		child = geometryInfo.toXml();
		root.addChild(child);
		// references
		XmlNode refsNode = child.addChild("references");
		// Relies on referenceTypes[i] being non-null for every index below referenceCount; setXml
		// sets a type, possibly empty, for each slot it counts.
		for (int i = 0; i < referenceCount; i++) {
			child = null;
			if (referenceTypes[i].equals(REFERENCE_ARTICLE)) {
				child = refsNode.addChild("refarticle");
				child.addChild("refauthor", referenceAuthors[i]);
				child.addChild("reftitle", referenceTitles[i]);
				child.addChild("refjournal", referenceJournals[i]);
				child.addChild("refpages", referencePages[i]);
				child.addChild("refyear", referenceYears[i]);
				child.addChild("refvolume", referenceVolumes[i]);
				child.addChild("refnumber", referenceNumbers[i]);
				child.addChild("reflink", referenceLinks[i]);
			} else if (referenceTypes[i].equals(REFERENCE_BOOK)) {
				child = refsNode.addChild("refbook");
				child.addChild("refauthor", referenceAuthors[i]);
				child.addChild("refbooktitle", referenceBookTitles[i]);
				child.addChild("refpublisher", referencePublishers[i]);
				child.addChild("refyear", referenceYears[i]);
				child.addChild("reflink", referenceLinks[i]);
			} else if (referenceTypes[i].equals(REFERENCE_INCOLLECTION)) {
				child = refsNode.addChild("refincollection");
				child.addChild("refauthor", referenceAuthors[i]);
				child.addChild("reftitle", referenceTitles[i]);
				child.addChild("refbooktitle", referenceBookTitles[i]);
				child.addChild("refeditor", referenceEditors[i]);
				child.addChild("refpublisher", referencePublishers[i]);
				child.addChild("refpages", referencePages[i]);
				child.addChild("refyear", referenceYears[i]);
				child.addChild("reflink", referenceLinks[i]);
			} else if (referenceTypes[i].equals(REFERENCE_MISC)) {
				child = refsNode.addChild("refmisc");
				child.addChild("refauthor", referenceAuthors[i]);
				child.addChild("reftitle", referenceTitles[i]);
				child.addChild("refyear", referenceYears[i]);
				child.addChild("refnote", referenceNotes[i]);
				child.addChild("reflink", referenceLinks[i]);
			} else if (referenceTypes[i].equals(REFERENCE_URL)) {
				child = refsNode.addChild("refurl");
				child.addChild("refauthor", referenceAuthors[i]);
				child.addChild("reftitle", referenceTitles[i]);
				child.addChild("refnote", referenceNotes[i]);
				child.addChild("reflink", referenceLinks[i]);
			} else {
				DebugLog.logWarning("void reference type = " + referenceTypes[i]);
				// A reference of unknown type writes no element at all.
				continue;
			}
			// Numbering is one-based and follows the array index. Skipped entries still use up
			// their index, so the types Article, empty and Book give num 1 and num 3.
			child.setAttribute("num", String.valueOf(i+1));
		}
		// files
		child = root.addChild("files");
		XmlNode fileNode;
		// Only the first fileCount slots are written. An unrecognised usage is logged and skipped,
		// so it writes no element.
		for (int i = 0; i < fileCount; i++) {
			fileNode = null;
			if (fileUsages[i].equalsIgnoreCase(USAGE_MASTER)) {
				fileNode = child.addChild("file_master");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_PREVIEW)) {
				fileNode = child.addChild("file_preview");
			} else if (fileUsages[i].equals(USAGE_APPLET)) {
				fileNode = child.addChild("file_applet");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_IMAGE)) {
				fileNode = child.addChild("file_image");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_OTHER)) {
				fileNode = child.addChild("file_other");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_ORIGINAL)) {
				fileNode = child.addChild("file_original");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_PRINT)) {
				fileNode = child.addChild("file_print");
			} else if (fileUsages[i].equalsIgnoreCase(USAGE_README)) {
				fileNode = child.addChild("file_readme");
			} else {
				DebugLog.logWarning("unknown usage type = " + fileUsages[i]);
				continue;
			}
			// An entry read without a format is written without one.
			if (fileFormats[i] != null)
				fileNode.setAttribute("format", fileFormats[i].toLowerCase());
			fileNode.addChild("filename", fileNames[i]);
			fileNode.addChild("filesize", fileSizes[i]);
			// Dimensions are written only for the same two usages that setXml reads them for.
			if (fileUsages[i].equalsIgnoreCase(USAGE_PREVIEW)
					|| fileUsages[i].equalsIgnoreCase(USAGE_IMAGE)) {
				fileNode.addChild("imagewidth", imageWidths[i]);
				fileNode.addChild("imageheight", imageHeights[i]);
			}
		}
		// Added after every entry, so when setXml reads the file children in order it reaches this
		// element only after all entries, and stops there.
		child.addChild("filecomment", fileComment);
		return xmlSrc;
	}

	/**
	 * Returns false only when the path is null or the file cannot be parsed. Otherwise it returns
	 * true, even when setXml logged warnings and fell back to defaults.
	 */
	public boolean read(String resourceFile) {
		if (resourceFile == null) {
			DebugLog.logWarning("missing argument file name.");
			return false;
		}
		PsXmlSrc xmlSrc = FileIo.readXmlFile(resourceFile);
		if (xmlSrc == null) {
			DebugLog.logWarning("could not read rsrc file = " + resourceFile);
			return false;
		}
		setXml(xmlSrc);
		return true;
	}

	/**
	 * Replaces the held object instead of copying into it. It must not be null, because init,
	 * setXml, getXml and update all call methods on it.
	 */
	public void setGeometryInfo(PsGeometryInfo geometryInfo) {
		this.geometryInfo = geometryInfo;
	}

	public PsGeometryInfo getGeometryInfo() {
		return geometryInfo;
	}

	/**
	 * Replaces the held object, with the same non-null requirement as the geometry part, since
	 * init, setXml, getXml and update dereference it.
	 */
	public void setAuthorInfo(PsAuthorInfo authorInfo) {
		this.authorInfo = authorInfo;
	}

	public PsAuthorInfo getAuthorInfo() {
		return authorInfo;
	}

	/**
	 * Get the xml eg-model file name.
	 */
	public String getRsrcFile() {
		// Null until setXml has been called with a non-null source.
		return rsrcFile;
	}

	/**
	 * Each call allocates new arrays, so earlier array references held elsewhere no longer reflect
	 * this object. init calls it with 20, the cap used by setXml.
	 */
	private void allocateFileArrays(int size) {
		fileEnabled = new boolean[size];
		fileUsages = new String[size];
		fileNames = new String[size];
		fileFormats = new String[size];
		fileSizes = new String[size];
		imageWidths = new String[size];
		imageHeights = new String[size];
	}

	/**
	 * init calls it with 10, the cap setXml applies to references.
	 */
	private void allocateReferenceArrays(int size) {
		referenceTypes = new String[size];
		referenceAuthors = new String[size];
		referenceTitles = new String[size];
		referenceJournals = new String[size];
		referenceBookTitles = new String[size];
		referenceEditors = new String[size];
		referencePages = new String[size];
		referenceLinks = new String[size];
		referenceVolumes = new String[size];
		referenceNumbers = new String[size];
		referencePublishers = new String[size];
		referenceYears = new String[size];
		referenceNotes = new String[size];
	}

	/**
	 * Set flag to tell whether we run inside JavaView. By default this is set
	 * to true (running inside JavaView).
	 * 
	 * @param insideJavaView
	 *            set it to 'false' if you want to use it outside of JavaView.
	 */
	public final static void runningInsideJavaView(boolean insideJavaView) {
		// Static, so the setting applies to all instances.
		PsModelInfo.insideJavaView = insideJavaView;
	}

	/**
	 * Clone object.
	 */
	public Object clone() {
		// The reference arrays are replaced with copies so that writing a slot in the clone does
		// not change this object's arrays. The strings themselves are shared, which is harmless
		// because strings are immutable.
		PsModelInfo clon = (PsModelInfo) super.clone();
		if (clon == null)
			return null;

		if (referenceTypes != null)
			clon.referenceTypes = referenceTypes.clone();
		if (referenceAuthors != null)
			clon.referenceAuthors = referenceAuthors.clone();
		if (referenceTitles != null)
			clon.referenceTitles = referenceTitles.clone();
		if (referenceJournals != null)
			clon.referenceJournals = referenceJournals.clone();
		if (referenceBookTitles != null)
			clon.referenceBookTitles = referenceBookTitles.clone();
		if (referenceEditors != null)
			clon.referenceEditors = referenceEditors.clone();
		if (referencePages != null)
			clon.referencePages = referencePages.clone();
		if (referenceLinks != null)
			clon.referenceLinks = referenceLinks.clone();
		if (referenceVolumes != null)
			clon.referenceVolumes = referenceVolumes.clone();
		if (referenceNumbers != null)
			clon.referenceNumbers = referenceNumbers.clone();
		if (referencePublishers != null)
			clon.referencePublishers = referencePublishers.clone();
		if (referenceYears != null)
			clon.referenceYears = referenceYears.clone();
		if (referenceNotes != null)
			clon.referenceNotes = referenceNotes.clone();
		return clon;
	}

	/**
	 * Initialize rsrc information.
	 */
	public void init() {
		// Resets the superclass first, then this class's fields and the author and geometry parts.
		super.init();
		egId = null;
		title = null;
		// An empty model name makes the default file names below "_Master", "_Applet" and
		// "_Preview".
		modelName = "";
		// authors
		authorInfo.init();
		// description
		geometryInfo.init();
		// references
		allocateReferenceArrays(10);
		referenceCount = 0;
		// Clears every slot from 0 to 9, since referenceCount is 0 at this point.
		for (int i = referenceCount; i < 10; i++) {
			referenceTypes[i] = null;
			referenceAuthors[i] = null;
			referenceTitles[i] = null;
			referenceJournals[i] = null;
			referenceBookTitles[i] = null;
			referenceEditors[i] = null;
			referencePages[i] = null;
			referenceLinks[i] = null;
			referenceVolumes[i] = null;
			referenceNumbers[i] = null;
			referencePublishers[i] = null;
			referenceYears[i] = null;
			referenceNotes[i] = null;
		}
		// files
		allocateFileArrays(20);
		// Seeds three enabled default entries: master and applet as JVX and preview as GIF. These
		// remain whenever setXml stops before reaching the files element.
		fileCount = 3;
		fileUsages[0] = USAGE_MASTER;
		fileEnabled[0] = true;
		fileFormats[0] = FILE_FORMAT_JVX;
		fileNames[0] = modelName + "_" + fileUsages[0];
		fileUsages[1] = USAGE_APPLET;
		fileEnabled[1] = true;
		fileFormats[1] = FILE_FORMAT_JVX;
		fileNames[1] = modelName + "_" + fileUsages[1];
		fileUsages[2] = USAGE_PREVIEW;
		fileEnabled[2] = true;
		fileFormats[2] = FILE_FORMAT_GIF;
		fileNames[2] = modelName + "_" + fileUsages[2];
		// Slots 3 to 19 are disabled and hold null in every file array.
		for (int i = fileCount; i < 20; i++) {
			fileEnabled[i] = false;
			fileUsages[i] = null;
			fileNames[i] = null;
			fileFormats[i] = null;
			fileSizes[i] = null;
			imageWidths[i] = null;
			imageHeights[i] = null;
		}

		fileComment = null;
	}

	// ///////////////////////////////////////
	// ////////// Constructor ///////////////
	// ///////////////////////////////////////

	/**
	 * Constructor of this class.
	 */
	public PsModelInfo() {
		// The string is passed to the superclass constructor. init then sets the default state, so
		// a new object already has three file entries before any document is read.
		super("Submission Dialog");
		init();
	}

}
