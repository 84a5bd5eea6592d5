/*
 * Holds JavaView's resource settings as static state: directories and file names, loader, display
 * and workshop flags, the monitor type with per-window bounds, and window visibility. read loads
 * an XML resource file through FileIo and hands it to setXml, which copies recognised elements
 * into the static fields and passes font elements to loadFontElement and Settings. write goes the
 * other way, building a tree with getXml and streaming it out. Directory changes go through
 * setDirectory, which converts paths to platform form and, for the working directory, moves the
 * geometry and image folders with it. The constructor seeds the defaults, code base before working
 * directory, and since every field is static each new instance resets the same shared state.
 */
package jv.rsrc;

import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.PsObject;
import jv.object.Settings;
import jv.vecmath.FileIo;

/**
 * Resource information about the current JavaView setup.
 * Reads and writes a JavaView resource file jv-rsrc.jvr (type xml).
 * The rsrc file is usually located in the directory
 * "rsrc" of the code base. <br>
 */

public final class PsJavaView extends PsObject {

	/** Directory identifiers. */
	public static final int FILE_CODEBASE = 0;
	public static final int FILE_LICENSE = 1;
	public static final int FILE_RESOURCE = 2;
	public static final int FILE_WORKING = 3;
	public static final int FILE_MODELS = 4;
	public static final int FILE_BUG = 5;
	public static final int FILE_VALIDATE = 6;
	public static final int FILE_GEOMETRY = 7;
	public static final int FILE_IMAGE = 8;
	public static final int FILE_LOADERS = 9;
	public static final int FILE_MENU = 10;

	/**
	 * Monitor types.
	 * Each monitor type is a row index into monitorResolutions and into every window bounds table,
	 * so the order of these constants fixes the row order there.
	 */
	public static final int MONITOR_UXGA = 0;
	public static final int MONITOR_SXGA = 1;
	public static final int MONITOR_XGA = 2;
	public static final int MONITOR_SVGA = 3;
	public static final int MONITOR_VGA = 4;
	public static final int MONITOR_QVGA = 5;
	public static final int MONITOR_USER = 6;

	/** Screen resolutions. */
	public static int[][] monitorResolutions = {
		{ 1600, 1200 }, { 1280, 1024 }, { 1024, 768 }, { 800, 600 }, { 640, 480 }, { 320, 240 }, { 320,240 } };
	/**
	 * Window bounds x, y, width, height for each monitor type.
	 * Every bounds table needs one row per monitor type, seven in all. The MONITOR_USER row
	 * repeats the QVGA row, so an unrecognised monitor size gets the smallest layout.
	 */
	public static int[][] controlWindowBounds = {
		{ 5, 5, 370, 730 }, { 5, 5, 370, 730 }, { 5, 5, 370, 730 }, { 0, 0, 320, 600 }, {0, 0, 250, 480}, { 0, 0, 250, 240 }, { 0, 0, 250, 240 }};
	public static int[][] aboutWindowBounds = {
		{ 10, 10, 400, 450 }, { 10, 10, 400, 450 }, { 10, 10, 400, 450 }, { 0, 0, 400, 450 }, { 0, 0, 400, 450 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] helpWindowBounds = {
		{ 10, 10, 500, 550 }, { 10, 10, 500, 550 }, { 10, 10, 500, 550 }, { 0, 0, 400, 550 }, { 0, 0, 400, 480 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] consoleWindowBounds = {
		{ 10, 10, 500, 450 }, { 10, 10, 500, 450 }, { 10, 10, 500, 450 }, { 0, 0, 500, 450 }, { 0, 0, 500, 350 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] animationWindowBounds = {
		{ 10, 10, 400, 300 }, { 10, 10, 400, 300 }, { 10, 10, 400, 300 }, { 0, 0, 400, 300 }, { 0, 0, 400, 300 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] newProjectWindowBounds = {
		{ 10, 10, 400, 400 }, { 10, 10, 400, 400 }, { 10, 10, 400, 400 }, { 0, 0, 400, 400 }, { 0, 0, 400, 400 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] importModelWindowBounds = {
		{ 10, 10, 400, 450 }, { 10, 10, 400, 450 }, { 10, 10, 400, 450 }, { 0, 0, 400, 450 }, { 0, 0, 400, 450 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};
	public static int[][] exportModelWindowBounds = {
		{ 10, 10, 400, 600 }, { 10, 10, 400, 600 }, { 10, 10, 400, 600 }, { 0, 0, 400, 600 }, { 0, 0, 400, 480 }, { 0, 0, 320, 240 }, { 0, 0, 320, 240 }};

	/**
	 * Window identifiers.
	 * MONITOR shares the value 0 with MONITOR_UXGA, but it only picks the table in getWindowSize
	 * and is never used as a row index.
	 */
	public static final int MONITOR = 0;
	public static final int WINDOW_CONTROL = 1;
	public static final int WINDOW_ABOUT = 2;
	public static final int WINDOW_HELP = 3;
	public static final int WINDOW_CONSOLE = 4;
	public static final int WINDOW_ANIMATION = 5;
	public static final int WINDOW_NEW_PROJECT = 6;
	public static final int WINDOW_IMPORT_MODEL = 7;
	public static final int WINDOW_EXPORT_MODEL = 8;

	/**
	 * Directory paths, written through setDirectory, which converts all of them to platform form
	 * except loadersDirectory and menuDirectory; title comes from the resource file or from
	 * setTitle.
	 */
	public static String title, baseDirectory, modelsDirectory, bugDirectory, validateDirectory,
	  			  workingDirectory, licenseDirectory, resourceDirectory, geometryDirectory, 
	  			  imagesDirectory, loadersDirectory, menuDirectory;
	/**
	 * Bare file names without a directory, kept only for the four ids that setFileName accepts;
	 * getFullFileName prefixes them with the matching directory.
	 */
	public static String licenseFileName, resourceFileName, geometryFileName, imageFileName;
	/**
	 * Stored as the backup attribute of the workshop element; in setXml a missing attribute reads
	 * as enabled.
	 */
	public static boolean workshopBackup = true; 
	/**
	 * The three loader flags are written and read as attributes of the loader element; a missing
	 * attribute sets them to true because setXml compares parseEnabledFlag against 0.
	 */
	static public boolean m_bAutoIdentify = true;
	static public boolean m_bAutoNeighbour = true;
	static public boolean m_bAutoNormals = true;
	static public boolean  m_bInstanceSharing = false; // Instance sharing.
	static public boolean	m_bOnlyVertices= false;

	// Attribute filter flags.
	static public boolean 	m_bFilterVertices = false;
	static public boolean 	m_bFilterVertexColors = false;
	static public boolean 	m_bFilterVertexNormals = false;
	static public boolean 	m_bFilterVertexTexture = false;
	static public boolean 	m_bFilterElementColors = false;
	static public boolean 	m_bFilterElementNormals = false;
	static public boolean 	m_bFilterElementTexture = false;

	/**
	 * Stored under the attribute name fastDisplay. Unlike the loader flags, a missing attribute
	 * turns this off, since setXml requires parseEnabledFlag to return 1; instance sharing behaves
	 * the same way.
	 */
	static public boolean m_bFastClipping = true;

	public static String version = "0.99.073";
	public static String versionType = "beta";
	public static PsAuthorInfo authorInfo;
	/**
	 * Row index into monitorResolutions and every bounds table, so it must stay within 0 to 6;
	 * setXml sets it from the size attribute of the monitor element.
	 */
	public static int m_monitorType = MONITOR_SXGA;
	public static String m_monitorMouse;
	/**
	 * The viewer, control and console strings are copied as they are from the windows section of
	 * the resource file; nothing in this class interprets them.
	 */
	public static String m_viewerScreen = "multiple";
	public static String m_viewerVisible = "show";
	public static String m_controlVisible = "hide";
	public static boolean m_bControlUsable = true;
	public static String m_consoleVisible = "hide";
	public static boolean m_bConsoleUsable = true;	

////////////////////////////////////////////////////////////////

	/** Get bounds of given window for the current monitor type. */
	public static int[] getWindowSize( int window) {
		int[] size = null;
		// The window id chooses the table and m_monitorType chooses the row; for example
		// WINDOW_HELP with the default MONITOR_SXGA gives 10, 10, 500, 550.
		switch( window) {
		case MONITOR:
			size = monitorResolutions[ m_monitorType];
			break;
		case WINDOW_CONTROL:
			size = controlWindowBounds[ m_monitorType];
			break;
		case WINDOW_ABOUT:
			size = aboutWindowBounds[ m_monitorType];
			break;
		case WINDOW_HELP:
			size = helpWindowBounds[ m_monitorType];
			break;
		case WINDOW_CONSOLE:
			size = consoleWindowBounds[ m_monitorType];
			break;
		case WINDOW_ANIMATION:
			size = animationWindowBounds[ m_monitorType];
			break;
		case WINDOW_NEW_PROJECT:
			size = newProjectWindowBounds[ m_monitorType];
			break;
		case WINDOW_IMPORT_MODEL:
			size = importModelWindowBounds[ m_monitorType];
			break;
		case WINDOW_EXPORT_MODEL:
			size = exportModelWindowBounds[ m_monitorType];
			break;
		default:
			// An unknown id returns null before the copy below, so callers must check for null.
			DebugLog.logWarning( "unknown window identifier = "+window);
			return null;
		}
		// Copying the four entries into a new array lets a caller change the result without
		// altering the shared bounds table.
		return new int[] { size[0], size[1], size[2], size[3] };
	}

    ////////////////////////////////////////////////////////////////
	// Settings provided in resource file
    ////////////////////////////////////////////////////////////////

	/**
	 * Set a font of the given operating system index
	 * from a font node.
	 */
	public static boolean loadFontElement( int os, XmlNode node) {		
		// The element text selects one of five font slots, 0 to 4. For example, a font element
		// with text "text", name Dialog, style bold and size 12 ends in setFontProperty(os, 0,
		// "Dialog", Font.BOLD, 12).
		String type = node.getText();
		if( type == null) {
			DebugLog.logWarning( "missing font type");
			return false;
		}
		int index;
		// Parse the font type.
		if( type.equalsIgnoreCase( "text")) 			index = 0;
		else if( type.equalsIgnoreCase( "fixed")) 		index = 1;
		else if( type.equalsIgnoreCase( "menu")) 		index = 2;
		else if( type.equalsIgnoreCase( "header2")) 	index = 3;
		else if( type.equalsIgnoreCase( "header4")) 	index = 4;
		else { 
			DebugLog.logWarning( "invalid font type");
			return false;
		}
		// Parse the font name.
		String name = node.getAttribute( "name");
		// An empty name is passed on as null, just like a missing one.
		if( StringUtils.isEmpty( name))
			name = null;

		// Parse the font style. Possible values Font.PLAIN, Font.BOLD, Font.ITALIC.
		String str = node.getAttribute( "style");
		// Every failure below returns false before setFontProperty runs, so an element is applied
		// whole or not at all; an unknown style returns before the size is even read.
		int style = -1;				// = keep unchanged
		if( str != null) {
			if( str.equalsIgnoreCase( "bold"))			style = Font.BOLD;
			else if( str.equalsIgnoreCase( "plain")) 	style = Font.PLAIN;
			else if( str.equalsIgnoreCase( "italic")) 	style = Font.ITALIC;
			else if( str.equalsIgnoreCase( "")) 		style = -1;
			else {
				DebugLog.logWarning(
					"invalid font style = "+str);
				return false;
			}
		}
		// Parse the font size.
		str = node.getAttribute( "size");
		// A missing or empty size stays -1. Any integer, zero or negative included, is passed on
		// unchecked, while text such as 12pt fails parseInt and rejects the element.
		int size = -1;				// = keep unchanged
		if( str != null) {
			if( str.length() == 0)		size = -1;
			else {
				try {
					size = Integer.parseInt( str);
				} catch( NumberFormatException e) {
					DebugLog.logWarning( "invalid font size = "+str);
					return false;
				}
			}
		}
		// Set new font.
		Settings.setFontProperty( os, index, name, style, size);
		return true;
	}

    /**
     * Parse specified XML structure.
     */
    public static void setXml( PsXmlSrc xmlSrc) {
		// Every section below is optional and is read only when present; fields whose section is
		// absent keep their current values.
		if( xmlSrc == null) {
			DebugLog.logWarning( "missing resource.");
			return;
		}
		XmlNode root = xmlSrc.getRoot();
		if( root == null) {
			DebugLog.logWarning( "missing root node.");
			return;
		}
		// The root name is compared case-insensitively. Any other root only logs a warning and
		// changes nothing.
		if( (root.getName() != null)
			&& root.getName().equalsIgnoreCase( "jv-rsrc")) {

			XmlNode versionNode = PsXmlSrc.getChild( root, "version");
			if( versionNode != null) {
				version = versionNode.getText();
				versionType = versionNode.getAttribute( "type");
			}

			// JavaView Title
			String str = PsXmlSrc.getChildText( root, "title");
			if( str != null)
				title = str;

			// Authors
			XmlNode node = PsXmlSrc.getChild( root, "authors");
			if( node != null)
				authorInfo.loadFromNode( node);

			// Preferences
			node = PsXmlSrc.getChild( root, "preferences");
			if( node != null) {

				// Directory types are matched case-insensitively, and entries with no type or an
				// unrecognised type are skipped. The six types read here are the six that getXml
				// writes. Entries are applied in file order, so a working entry also moves the
				// geometry and image directories, as setDirectory describes.
				XmlNode nodes[] = node.getChildren( "directory");
				if( (nodes != null) && (nodes.length > 0)) {
					for( int i=0; i < nodes.length; i++) {
						String type = nodes[i].getAttribute( "type");
						if( type == null)
							continue;
						if( type.equalsIgnoreCase( "working")) {
							setDirectory( FILE_WORKING, nodes[i].getText());
						} else if( type.equalsIgnoreCase( "bug")) {
							setDirectory( FILE_BUG, nodes[i].getText());
						} else if( type.equalsIgnoreCase( "validate")) {
							setDirectory( FILE_VALIDATE, nodes[i].getText());
						} else if( type.equalsIgnoreCase( "models")) {
							setDirectory( FILE_MODELS, nodes[i].getText());
						} else if( type.equalsIgnoreCase( "loaders")) {
							setDirectory( FILE_LOADERS, nodes[i].getText());
						} else if( type.equalsIgnoreCase( "menu")) {
							setDirectory( FILE_MENU, nodes[i].getText());
						}
					}
				}
				// Process global display settings.
				XmlNode display = node.getChild( "display");	
				if( display != null) {
					// These two flags need parseEnabledFlag to return 1, so a missing or
					// unrecognised attribute switches them off.
					m_bFastClipping = ( parseEnabledFlag( 
									display.getAttribute( "fastDisplay")) == 1);
					m_bInstanceSharing = ( parseEnabledFlag( 
									display.getAttribute( "instanceSharing")) == 1);
				}
				// Process global loader preferences.
				XmlNode loader = node.getChild( "loader");	
				if( loader != null) {
					// Here the test is against 0, so only a present value other than enabled turns
					// a flag off; a missing attribute gives -1 and sets the flag to true.
					m_bAutoIdentify = ( parseEnabledFlag( 
									loader.getAttribute( "autoIdentify")) != 0);
					m_bAutoNeighbour = ( parseEnabledFlag( 
									loader.getAttribute( "autoNeighbour")) != 0);
					m_bAutoNormals = ( parseEnabledFlag( 
									loader.getAttribute( "autoNormals")) != 0);
				}
				// Process global workshop preferences.
				XmlNode workshop = node.getChild( "workshop");	
				if( workshop != null)
					workshopBackup = ( parseEnabledFlag( 
									workshop.getAttribute( "backup")) != 0);
			}
			// Windows
			node = PsXmlSrc.getChild( root, "windows");
			if( node != null) {

				XmlNode monitor = PsXmlSrc.getChild( node, "monitor");
				if( monitor != null) {
					str = monitor.getAttribute( "size");
					if( str != null) {
						// Only the prefix is tested: 1024x768 selects MONITOR_XGA, while 1920x1200
						// matches no prefix and falls to MONITOR_USER, which uses the QVGA rows.
						if( str.startsWith( "1600"))			m_monitorType = MONITOR_UXGA;
						else if( str.startsWith( "1280"))		m_monitorType = MONITOR_SXGA;
						else if( str.startsWith( "1024"))		m_monitorType = MONITOR_XGA;  
						else if( str.startsWith( "800"))		m_monitorType = MONITOR_SVGA;
						else if( str.startsWith( "640"))		m_monitorType = MONITOR_VGA;
						else if( str.startsWith( "320"))		m_monitorType = MONITOR_QVGA;
						else 									m_monitorType = MONITOR_USER;
					}
					str = monitor.getAttribute( "mouse");
					if( str != null)
						m_monitorMouse = str;
				}
				XmlNode viewer = PsXmlSrc.getChild( node, "viewer");
				if( viewer != null) {
					// Each element that is present overwrites its fields with the attribute values
					// as returned by getAttribute.
					m_viewerScreen = viewer.getAttribute( "show");
					m_viewerVisible = viewer.getAttribute( "visible");
				}
				XmlNode control = PsXmlSrc.getChild( node, "control");
				if( control != null) {
					m_controlVisible = control.getAttribute( "visible");
				}
				XmlNode console = PsXmlSrc.getChild( node, "console");
				if( console != null) {
					m_consoleVisible = console.getAttribute( "visible");
				}
				XmlNode fonts = PsXmlSrc.getChild( node, "fonts");
				if( fonts != null) {
					// Parse default font in all OSs.
					XmlNode fontNodes[] = fonts.getChildren( "font");
					// Generic font elements go to the slot of the running OS. The OS-specific
					// blocks below run afterwards and only for the matching index, so for that OS
					// they are applied after the generic ones.
					if( fontNodes != null) {
						for( int i=0; i<fontNodes.length; i++) {
							loadFontElement( Settings.getOsIndex(), fontNodes[i]);
						}
					}
					// Parse font for Windows.
					XmlNode font = PsXmlSrc.getChild( fonts, "font_oswin");
					// The index compared here is also the one passed to loadFontElement, so a
					// block for any other OS is skipped entirely.
					if( (font != null) && (Settings.getOsIndex() == 0)) {
						fontNodes = font.getChildren( "font");
						if( fontNodes != null) {
							for( int i=0; i<fontNodes.length; i++) {
								loadFontElement( 0, fontNodes[i]);
							}
						}
					}
					// Parse font for Irix.
					font = PsXmlSrc.getChild( fonts, "font_osirix");
					if( (font != null) && (Settings.getOsIndex() == 1)) {
						fontNodes = font.getChildren( "font");
						if( fontNodes != null) {
							for( int i=0; i<fontNodes.length; i++) {
								loadFontElement( 1, fontNodes[i]);
							}
						}
					}		
					// Parse font for Solaris.
					font = PsXmlSrc.getChild( fonts, "font_ossolaris");
					if( (font != null) && (Settings.getOsIndex() == 2)) {
						fontNodes = font.getChildren( "font");
						if( fontNodes != null) {
							for( int i=0; i<fontNodes.length; i++) {
								loadFontElement( 2, fontNodes[i]);
							}
						}
					}
					// Parse font for Linux.
					font = PsXmlSrc.getChild( fonts, "font_oslinux");
					if( (font != null) && (Settings.getOsIndex() == 3)) {
						fontNodes = font.getChildren( "font");
						if( fontNodes != null) {
							for( int i=0; i<fontNodes.length; i++) {
								loadFontElement( 3, fontNodes[i]);
							}
						}
					}
				}
			}
		} else {
			DebugLog.logWarning( "missing <jv-rsrc> element,"
									+"\nthis is not a valid JavaView resource file.");
		}
    }

    /**
     * Parse enabled flag.
     */
    public static int parseEnabledFlag( String str) {
    	// Maps an attribute value to three states: -1 when absent, 1 for enabled in any letter
    	// case, and 0 for anything else, including disabled or an empty string. Callers compare
    	// against 1 or 0 to choose the default for a missing value.
    	if( str == null)
    		return -1;
    	if( str.equalsIgnoreCase( "enabled"))
    		return 1;
    	else
    		return 0;
    }
		
    /**
     * Get XML structure representing this resource.
     */
    public static PsXmlSrc getXml() {
    	
		// Builds a fresh tree from the current static fields on each call: meta entries, version,
		// title, authors when there are any, and preferences with directories and flags.
		PsXmlSrc xmlSrc = new PsXmlSrc();
		xmlSrc.setDocName( "jv-rsrc");
		xmlSrc.setDtdUri( "http://www.javaview.de/rsrc/jv-rsrc.dtd");

		XmlNode root = new XmlNode( "jv-rsrc");
		xmlSrc.setRoot( root);

		XmlNode node = root.addChild( "meta");
		node.setAttribute( "generator", Settings.getFullName());
		
		// The dtd meta value pads the second number to two digits and a nonzero third to three: 2,
		// 5, 7 gives 2.05.007, 2, 5, 0 gives 2.05, and 3, 12, 45 gives 3.12.045.
		int versionInfo[] = Settings.getVersionInfo( 13);
		String str = versionInfo[0] + ".";
		if( versionInfo[1] < 10)
			str += "0";
		str += versionInfo[1];
		if( versionInfo[2] != 0) {
			str += ".";
			if( versionInfo[2] < 10)
				str += "00";
			else if( versionInfo[2] < 100)
				str += "0";
			str += versionInfo[2];
		}
		node = root.addChild( "meta");
		node.setAttribute( "dtd", str);
		
		node = root.addChild( "meta");
		node.setAttribute( "date", ( new Date()).toString());

		node = root.addChild( "version", version);
		node.setAttribute( "type", versionType);

		node = root.addChild( "title", title);

		// The authors element is left out when authorInfo is null or holds no entries.
		if( authorInfo != null && authorInfo.getCount() > 0)
			root.addChild( authorInfo.toNode());

		node = root.addChild( "preferences");

		// Each directory child carries its path as text and its kind in a type attribute, the form
		// that setXml reads back.
		XmlNode child = node.addChild( "directory", getDirectory( FILE_WORKING));
		child.setAttribute( "type", "working");
		child = node.addChild( "directory", getDirectory( FILE_BUG));
		child.setAttribute( "type", "bug");
		child = node.addChild( "directory", getDirectory( FILE_VALIDATE));
		child.setAttribute( "type", "validate");
		child = node.addChild( "directory", getDirectory( FILE_MODELS));
		child.setAttribute( "type", "models");
		child = node.addChild( "directory", getDirectory( FILE_LOADERS));
		child.setAttribute( "type", "loaders");
		child = node.addChild( "directory", getDirectory( FILE_MENU));
		child.setAttribute( "type", "menu");
	
		// Store global display settings.
		XmlNode display = node.addChild( "display");
		// Flags are written as enabled or disabled, which parseEnabledFlag maps back to 1 and 0.
		display.setAttribute( "fastDisplay", m_bFastClipping ? "enabled" : "disabled");
		display.setAttribute( "instanceSharing", m_bInstanceSharing ? "enabled" : "disabled");

		// Store global loader preferences.
		XmlNode loader = node.addChild( "loader");
		loader.setAttribute( "autoIdentify", m_bAutoIdentify ? "enabled" : "disabled");
		loader.setAttribute( "autoNeighbour", m_bAutoNeighbour ? "enabled" : "disabled");
		loader.setAttribute( "autoNormals", m_bAutoNormals ? "enabled" : "disabled");

		// Store global workshop preferences.
		XmlNode workshop = node.addChild( "workshop");
		workshop.setAttribute( "backup", workshopBackup ? "enabled" : "disabled");
		
		return xmlSrc;
    }
		
	/**
	 * Write resource information from this object 
	 * to a file.
	 */
    public static boolean write( String fileName) {
		if( fileName == null) {
			DebugLog.logWarning( "missing argument file name.");
			return false;
		}
		PsXmlSrc xmlSrc = getXml();
		if( xmlSrc == null)
			return true;
		// Open a file for output.
		PrintWriter pw = FileIo.openWriter( fileName);
		if( pw == null) {
			DebugLog.logWarning( "could not write to file = "+fileName);	
			return false;
		}
		// done stays false if writeXml throws, so an IOException is logged here and again as an
		// export error below.
		boolean done = false;
		try {
		    done = PsXmlSrc.writeXml( pw, xmlSrc);
		} catch( IOException e) {
			DebugLog.logWarning( "could not write rsrc file = "+fileName);
		}
		// The writer is closed whether or not writing succeeded.
		pw.close();
		if( !done)
			DebugLog.logWarning( "error during export.");
		return done;
    }

	/**
	 * Read Resource information 
	 * from input source and store it in this object.
	 */
	public static boolean read( String fileName) {
		if( fileName == null) {
			DebugLog.logWarning( "missing argument file name.");
			return false;
		}
		// Only a null result from FileIo.readXmlFile is reported as failure. A true return means
		// just that parsed XML went to setXml, which logs a wrong root but does not report it.
		PsXmlSrc xmlSrc = FileIo.readXmlFile( fileName);
		if( xmlSrc == null) {
			DebugLog.logWarning( "could not read rsrc file = "+fileName);
			return false;
		}
		// Parse the xml structure.
		setXml( xmlSrc);
		return true;
	}

    /** Sets the authors. */
    public static void setAuthorInfo( PsAuthorInfo info) {
		// A null info resets the shared authorInfo through init; otherwise copyFrom is called on
		// the existing authorInfo, which stays the same object.
		if( info == null)
    		authorInfo.init();
		else
    		authorInfo.copyFrom( info);
    }

    /** Gets the authors. */
    public static PsAuthorInfo getAuthorInfo() {
		return authorInfo;
    }
	
    ////////////////////////////////////////////////////////////////
	// Directories and file names
    ////////////////////////////////////////////////////////////////

	/** Set file name into resource.
	  * @param id            resource type.
	  * @param fullFileName  directory and name of the resource file.
	  */
	public static void setFullFileName( int id, String fullFileName) {
		// Loaders and menu take the whole string as their directory; other ids split it into a
		// directory and a file name.
		if( fullFileName == null) {
			DebugLog.logWarning( "missing argument file name.");
			return;
		}
		if( (id == FILE_LOADERS) || (id == FILE_MENU)) {
			setDirectory( id, fullFileName);
			return;
		}
		// Split off and set directory.
		String dir = FileIo.getDirectory( fullFileName);
		// If no directory part can be split off, nothing is stored. A path with a directory but no
		// file name sets only the directory.
		if( StringUtils.isEmpty( dir)) {
			DebugLog.logWarning( "missing directory in fullFileName = "+fullFileName);
			return;
		}
		// For ids without a file-name slot, such as FILE_MODELS, only this directory takes effect,
		// because setFileName ignores them.
		setDirectory( id, dir);
		// Split off and set file name;
		String file = FileIo.getFileName( fullFileName);
		if( StringUtils.isEmpty( file)) {
			return;
		}
		setFileName( id, file);
	}
	
	/** Get full file name from resource. */
	public static String getFullFileName( int id) {
		// No separator is inserted between the two parts. A null part is skipped, and an id with
		// neither part yields an empty string.
		String fullFileName = "";
		String dir = getDirectory( id);
		if( dir != null)
			fullFileName += dir;
		String file = getFileName( id);
		if( file != null)
			fullFileName += file;
		return fullFileName;	
	}

	/** Set file name into resource.
	  * @param id        resource type.
	  * @param fileName  name of the resource file.
	  */
	public static void setFileName( int id, String fileName) {
		// Only the license, resource, geometry and image ids have a file-name slot; any other id
		// is silently ignored here and yields null from getFileName.
		switch( id) {
			case FILE_LICENSE:
				licenseFileName = fileName;
				break;
			case FILE_RESOURCE:
				resourceFileName = fileName;
				break;
			case FILE_GEOMETRY:
				geometryFileName = fileName;
				break;
			case FILE_IMAGE:
				imageFileName = fileName;
				break;
			default:
				break;
		}
	}

	/** Get file name from resource. */
	public static String getFileName( int id) {
		switch( id) {
			case FILE_LICENSE:
				return licenseFileName;
			case FILE_RESOURCE:
				return resourceFileName;
			case FILE_GEOMETRY:
				return geometryFileName;
			case FILE_IMAGE:
				return imageFileName;
		}
		return null;
	}

	/** Set directory into resource.
	  * @param id        resource type.
	  * @param directory path name of the resource directory.
	  */
	public static void setDirectory( int id, String directory) {
		// An empty directory never overwrites a stored one, except for the code base, which is
		// cleared; the resource and license directories derived from it keep their values.
		if( StringUtils.isEmpty( directory)) {
			switch( id) {
			case FILE_BUG:
			case FILE_VALIDATE:
			case FILE_WORKING:
			case FILE_RESOURCE:
			case FILE_LICENSE:
			case FILE_LOADERS:
			case FILE_MENU:
			case FILE_MODELS:
			case FILE_GEOMETRY:
			case FILE_IMAGE:
				break;
			case FILE_CODEBASE:
				baseDirectory = null;
				break;
			default:
				DebugLog.logWarning( "unknown directory identifier: " + id);
			}
			return;
		}
		// Ensure that (possibly new) directory matches platform specific representation.
		switch( id) {
		// Loaders and menu paths are stored as given, before the platform conversion below.
		case FILE_LOADERS:
			loadersDirectory = directory;
			return;
		case FILE_MENU:
			menuDirectory = directory;
			return;
		default:
			break;
		}
		directory = FileIo.toPlatformPath( directory, true);
		switch( id) {
		case FILE_MODELS:
			modelsDirectory = directory;
			break;
		case FILE_BUG:
			bugDirectory = directory;
			break;
		case FILE_VALIDATE:
			validateDirectory = directory;
			break;
		case FILE_GEOMETRY:
			geometryDirectory = directory;
			break;
		case FILE_IMAGE:
			imagesDirectory = directory;
			break;
		// Each accompanying directory is carried over in one of three ways. With working /home/u/
		// and geometry /home/u/models/, a new working /data/ gives /data/models/. If geometry
		// already lies under the new directory it is kept as it is; otherwise it becomes a models
		// folder under the new working directory.
		case FILE_WORKING:
			// Ensure that accompanying directories remain in working directory if
			// they were so before this change.
			if( !StringUtils.isEmpty( workingDirectory) 
				&& (!StringUtils.isEmpty( geometryDirectory)
					&& geometryDirectory.startsWith( workingDirectory)))
				geometryDirectory = directory 
						+ geometryDirectory.substring( workingDirectory.length());
			else if( !StringUtils.isEmpty( geometryDirectory)
					&& geometryDirectory.startsWith( directory))
				geometryDirectory = directory 
									+ geometryDirectory.substring( directory.length());
			else
				geometryDirectory = directory +"models"+Settings.getFileSeparator();
		
			// Images follow the same three rules and default to an images folder under the new
			// working directory.
			if( !StringUtils.isEmpty( workingDirectory) 
				&& (!StringUtils.isEmpty( imagesDirectory)
					&& imagesDirectory.startsWith( workingDirectory)))
				imagesDirectory = directory 
					+ imagesDirectory.substring( workingDirectory.length());
			else if( !StringUtils.isEmpty( imagesDirectory)
					 && imagesDirectory.startsWith( directory))
				imagesDirectory = directory 
						+ imagesDirectory.substring( directory.length());
			else
				imagesDirectory = directory +"images"+Settings.getFileSeparator();
				// The old working directory is used above, so update it only here.
			workingDirectory = directory;
			break;
		case FILE_LICENSE:
			licenseDirectory = directory;
			break;
		case FILE_RESOURCE:
			resourceDirectory = directory;
			break;
		// The resource and license directories both become rsrc under the code base, overwriting
		// any earlier values.
		case FILE_CODEBASE:
			baseDirectory = directory;
			resourceDirectory = baseDirectory +	"rsrc" 
									+ Settings.getFileSeparator();
			licenseDirectory = baseDirectory +	"rsrc" 
								+ Settings.getFileSeparator();
			break;
		default:
			DebugLog.logWarning( "unknown directory identifier: " + id);
		}
	}

	/** Get directory from resource. */
	public static String getDirectory( int id) {
		// Every known id returns its field, which may still be null; an unknown id logs a warning
		// and returns null.
		switch( id) {
		case FILE_LOADERS:
			return loadersDirectory;
		case FILE_MENU:
			return menuDirectory;
		case FILE_CODEBASE:
			return baseDirectory;
		case FILE_MODELS:
			return modelsDirectory;
		case FILE_BUG:
			return bugDirectory;
		case FILE_VALIDATE:
			return validateDirectory;
		case FILE_GEOMETRY:
			return geometryDirectory;
		case FILE_IMAGE:
			return imagesDirectory;
		case FILE_WORKING:
			return workingDirectory;
		case FILE_LICENSE:
			return licenseDirectory;
		case FILE_RESOURCE:
			return resourceDirectory;
		default:
			DebugLog.logWarning( "unknown directory identifier: " + id);
		}
		return null;
	}

	/** Set title into resource. */
	public void setTitle( String title) {
		// Although this is an instance method, it writes the static title that all instances and
		// setXml share.
		PsJavaView.title = title;
	}

	/** Get title from resource. */
	public String getTitle() {
		// Return the title of this application.
		return title;
	}

	/** Set if a pmv-file backup is desired. */
	public static void setEnabledWorkshopBackup( boolean flag) {
		workshopBackup = flag;
	}

	/** Get true if a pmv-file backup is desired. */
	public static boolean isEnabledWorkshopBackup() {
		return workshopBackup;
	}

	/** Default constructor, creates a new JavaView resource info. */
	public PsJavaView() {
		// Every assignment below goes to static fields, so each construction resets the shared
		// directories, file names and author info.
		setName( "Preference Settings");

		// The code base is set first because setDirectory derives the resource and license
		// directories from it.
		String codeBase = Settings.getCodeBase();
		setDirectory( FILE_CODEBASE, codeBase);

		setFileName( FILE_RESOURCE, "jv-rsrc.jvr");
		setFileName( FILE_LICENSE, "jv-lic.lic");

		String userBase = Settings.getUserBase();
		// When no working directory is stored yet, setDirectory places geometry and images under
		// it as models and images folders. Bug and validate are built by plain concatenation onto
		// userBase.
		setDirectory( FILE_WORKING, userBase);
		setDirectory( FILE_BUG, userBase	+"bug");
		setDirectory( FILE_VALIDATE, userBase	+"validate");

		// Models sit under the code base, whereas the geometry directory follows the working
		// directory.
		setDirectory( FILE_MODELS, codeBase	+"models");
		setFileName( FILE_GEOMETRY, "geom.jvx");
		setFileName( FILE_IMAGE, "image.jpg");

		// An empty string stores nothing, so these two calls leave loadersDirectory and
		// menuDirectory unchanged.
		setDirectory( FILE_LOADERS, "");
		setDirectory( FILE_MENU, "");

		// This replaces any earlier authorInfo object, so a reference obtained from getAuthorInfo
		// before construction does not see later changes.
		authorInfo = new PsAuthorInfo();

		// init comes from PsObject and runs only when the runtime class is exactly PsJavaView.
		if( getClass() == PsJavaView.class)
			init();
	}

}
