package jv.object;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import jv.number.StringUtils;
import jv.vecmath.FileIo;

/**
 * Class to supply global settings for the viewer and for user interface creation.
 */

public final class Settings {
    
    /**
     * getAuthors joins these with ", " and reads entry 0 without a check, so this array must keep
     * at least one entry.
     */
    public final static String[] authors={
	    "Alex Sample",
	    "Robin Example",
	    "Casey Placeholder",
	    "Jordan Demo"
    };
    public static String webSite = "www.viewer.example";
    public static String helpPage = "jars/help.html";
    public static String systemFontsPage = "jars/systemFonts.html";

    public static String logoImage = "images/JavaViewLogo.gif";
    public static String iconImage = "images/jvIcon.gif"; 
    public static String launchImage = "images/jvLaunch.jpg"; 
    public static String toolbarIcon = "rsrc/jvToolbar16.gif";
    public static String scenegraphIcon = "rsrc/jvScenegraph14.gif";
    
    // version info by version id, see getVersionInfo
    public final static int[] versionInfo11 = { 3, 1, 0 };
    public final static int[] versionInfo12 = { 1, 10, 2 };
    public final static int[] versionInfo13 = { 0, 99, 12 };
    public final static int[] versionInfo14 = { 0, 0, 1 };
    public final static int[] versionInfo15 = { 0, 0, 2 };
    public final static int[] versionInfo16 = { 0, 90, 1 };
    public final static int[] versionInfo17 = { 1, 0, 0 };
    
    public static String codeBase = null; // base directory where the current applet has been downloaded to
    public static String instBase = null;
    public static String userBase = null; // base directory from where the current frame has been started as Java application
    public static char   fileSeparator = '/';
    public static boolean standalone = true;
    public static Applet applet;
    public static Frame  frame;
    public static Frame  mainFrame;
    public static boolean initialized = false;
    public static PsKeyHandler viewer;
    
    public static Locale  locale;
    public static ResourceBundle[] resourceBundles;
    
    public static int osIndex = 0;
    public static String osName = null;
    
    /**
     * Cache of one font per text type, filled lazily by getFont; detectOs sets it to null so fonts
     * are rebuilt for the detected OS.
     */
    public static Font[] fonts = new Font[ 5 ];
    /**
     * Rows are indexed by osIndex and columns by text type. Row 4 is never chosen by detectOs and
     * is reached only through setFontProperty with os 4.
     */
    public static String[][] fontNames = {{ "SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif" }, // Index 0: windows
										   { "SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif" },   // Index 1: irix
										   { "SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif" },  // Index 2: sun
										   { "SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif" },   // Index 3: linux
										   { "SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif" }};
    public static int[][] fontStyles = {{ Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD },            // Index 0: windows
										 { Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD },                // Index 1: irix
										 { Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD },               // Index 2: sun
										 { Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD },                // Index 3: linux
										 { Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD }};
    public static int[][] fontSizes = {{ 12, 12, 12, 14, 12 },                                                // Index 0: windows
										{ 8,  8, 10, 10,  8 },                                                  // Index 1: irix
										{ 12, 12, 14, 14, 12 },                                                // Index 2: sun
										{ 10, 10, 12, 12, 10 },                                                 // Index 3: linux
										{  8,  8, 10, 10,  8 }};

    public static int updateCount = 0;

    // Archive names
    public  final static String[] archiveNames   = {"jv", "jvx", "vgp", "dev", "dev6"};
    /**
     * Archives 3 and 4 start as already checked, so isArchiveAvailable reports their archiveFound
     * value without loading a class. detectOs marks 3 as found and clears the check flag of 4 when
     * "archive.dev" is given.
     */
    public static boolean[] archiveChecked = {false, false, false, true, true};
    public static boolean[] archiveFound   = {false, false, false, false, false};
    /**
     * This is the same array as archiveNames. setLanguage uses its first three entries as suffixes
     * of message file names.
     */
    public  final static String[] archiveAliases = archiveNames;
    
    
    /**
     * Specify the desired font for a certain operating system and the used text
     * elements (arg type = field index). 
     */
    public static boolean setFontProperty( int os, int type, String name, int style, int size) {
	
	// Passing os -1 means the current OS. A null name or a style or size of -1 keeps the stored
	// value. The update count rises even if os then fails the bounds check.
	if (type<0 || type>=5) {DebugLog.logWarning( "type = "+type +" out of bounds."); return false;}
	incrementUpdateCount();
	if (os==-1) os = osIndex;
	if (os<0   || os>=fontNames.length  ) {DebugLog.logWarning( "os = "  +os   +" out of bounds."); return false;}
	if (name      !=null) fontNames  [os][type] = name      ;
	if (style     !=-1  ) fontStyles[os][type] = style    ;
	if (size      !=-1  ) fontSizes [os][type] = size ;
	// Only a font already cached is rebuilt here; an empty slot is created later by getFont from
	// the new values.
	if (os==osIndex) {
	    if (fonts==null) fonts = new Font[ 5 ];
	    if (fonts[type]!=null) fonts[type] = new Font( 
		fontNames  [osIndex][type],			    
		fontStyles[osIndex][type],
		fontSizes [osIndex][type]);
	}
	return true;
    }
    
    /**
     * Get the desired font for the current operating system and the used text
     * elements (arg type = field index). 
     */
    public static Font getFont( int type) {
	// An out-of-range type falls back to type 0 instead of failing.
	if (type<0 ||type>=5) {DebugLog.logWarning( "type = "+type +" out of bounds."); type=0; }
	if (fonts==null) fonts = new Font[ 5 ];
	if (fonts[type]==null) fonts[type] = new Font(
						      fontNames  [osIndex][type],			    
						      fontStyles[osIndex][type],
						      fontSizes [osIndex][type]);
	return fonts[type];
    }
    
    /**
     * Returns file separator character of current operating system
     */
    public static char getFileSeparator() {
	return fileSeparator;
    }
    /**
     * Returns installation directory of this frame and viewer from where it has been started
     */
    public static String getInstBase() {
	return instBase;
    }
    
    /**
     * Sets base directory or codebase where current applet has been loaded from.
     * can be used to generate absolute path for images and html files
     */
    public static void setCodeBase( String codeBase) {
	Settings.codeBase = codeBase;
	if (Settings.codeBase==null){
	    DebugLog.logLine("codeBase = null", false);
	    return;
	}
	// replace "%20" symbols in case url uses them
	if (Settings.codeBase.startsWith( "file:")) Settings.codeBase = StringUtils.replace( Settings.codeBase, "%20", " ");
	Settings.codeBase = FileIo.toPlatformPath( Settings.codeBase, true);
	DebugLog.logLine("Assigned: codeBase = "+Settings.codeBase, false);
    }
    
    /**
     * Returns base directory or codebase where current applet has been loaded from.
     * can be used to generate absolute path for images and html files
     */
    public static String getCodeBase() {
	return codeBase;
    }
    
    /**
     * Sets base directory of current java application where it has been started.
     * can be used to generate absolute path for images and html files
     */
    public static void setUserBase( String userBase) {
	Settings.userBase = userBase;
    }
    
    /**
     * Returns base directory of current java application where it has been started.
     * can be used to generate absolute path for images and html files
     */
    public static String getUserBase() {
	return userBase;
    }
    
    /**
     * Parse command line arguments
     */
    public static void parseArguments( String[] args, Properties props) {
	// Null or empty args leave props untouched and log nothing.
	if (args==null || args.length==0) return;
	if (args.length>0) DebugLog.logLine( getMessage( 33035)+":", false);
	String model=null;
	for (int i=0; i<args.length; i++) {
	    DebugLog.logLine( "\targ["+i+"] = "+args[i], false);
	    String arg = args[i];
	    // A trailing "<" or ">" with no following argument falls through to the generic handling
	    // below.
	    if (arg.equals( "<") && (i+1) < args.length) {
		i++;
		DebugLog.logLine( "\targ["+i+"] = "+args[i], false);
		props.put( "stdin", args[i]);
	    }
	    else if (arg.equals( ">") && (i+1) < args.length) {
		i++;
		DebugLog.logLine( "\targ["+i+"] = "+args[i], false);
		props.put( "stdout", args[i]);
	    }					
	    else {
		int eqIndex = arg.indexOf( '=');
		if (eqIndex>-1) {
		    // Keys are lowercased and one quote is stripped from each end of the value, e.g.
		    // Model="a b" gives key "model" and value a b.
		    String key = arg.substring( 0, eqIndex).toLowerCase();
		    String value = arg.substring( eqIndex+1, arg.length());
		    if (value.startsWith( "\"")) value = value.substring( 1);
		    if (value.endsWith( "\"")) value = value.substring( 0, value.length()-1);
		    props.put( key, value);
		}
		else if (arg.endsWith( ".jvd"))
		    props.put( "displayfile", arg);
		else { // interpret other strings also as models to open
		    // Bare arguments are joined with ';', e.g. "a.obj b.obj" gives model "a.obj;b.obj".
		    // This replaces any value set earlier by a "model=" argument.
		    if( model==null)
			model = arg;
		    else 
			model += ";"+arg;
		}
	    }
	}
	if (model!=null) props.put( "model", model);
    }
    
    /**
     * Detects the operating system index number and platform specific settings.
     * 0 == windows, 1 == irix, 2 == sun unix, 3 == linux
     */
    public static void detectOs() {
	// check for system type
	try {
	    osName=System.getProperty("os.name");
	    if (osName != null) {
		osName = osName.toLowerCase();
		// An unrecognized OS name leaves osIndex at its previous value, which is 0 by default.
		if      (osName.startsWith("win")  ) osIndex = 0;
		else if (osName.startsWith("irix") ) osIndex = 1;
		else if (osName.startsWith("sun")  ) osIndex = 2;
		else if (osName.startsWith("linux")) osIndex = 3;
		fonts  = null;
	    }
	    //create platform specific file separator
	    if (isStandalone()) {						
		String propKey = "file.separator";
		String propValue = System.getProperty( propKey);
		if (propValue == null) {DebugLog.logWarning( "no propKey obtained");}
		else {
		    if (propValue.length() == 0) {DebugLog.logWarning( "empty propKey obtained");}
		    else {fileSeparator = propValue.charAt( 0);}
		}
		if (System.getProperty( "archive.dev")!=null) {
		    archiveFound[3] = true;
		    archiveChecked[4] = false;
		}
	    }
	    else {
		if (applet!=null && applet.getParameter( "archive.dev")!=null) {
		    archiveFound[3] = true;
		    archiveChecked[4] = false;
		}
	    }
	} catch (SecurityException e) {
	    System.out.println( "... not succeeded to access OS.NAME !!!\n"
							+"Exception = "+e.toString());
	}
    }
    /**
     * Returns operating system index number 
     * 0 == windows, 1 == irix, 2 == sun unix, 3 == linux
     */
    public static int getOsIndex() {
	return osIndex;
    }
    /**
     * Returns full name of product, e.g. "JavaView v4.01"
     */
    public static String getFullName() {
	return getProductName()+" v"+getVersion();
    }
    /**
     * Returns brief name of product, e.g. "JavaView"
     */
    public static String getProductName() {
	return "JavaView";
    }
    /**
     * Returns version number of product, e.g. "4.04"
     */
    public static String getVersion() {
	final String VERSION_NO = "4.09.011";
	// Only a ".000" suffix is dropped, e.g. "4.09.000" gives "4.09", while "4.09.011" is returned
	// unchanged.
	int dotIndex = VERSION_NO.lastIndexOf( ".000");
	if (dotIndex == -1) {
	    return VERSION_NO;
	}
	else {
	    return VERSION_NO.substring( 0, dotIndex);
	}
    }
    /**
     * Returns latest changes.
     */
    public static String getChangeNotes() {
	final String CHANGE_NOTES = 
	    "scene graph in display, new parameter instBase, image source, visual studio project files removed.";
	return CHANGE_NOTES;
    }
    /**
     * Returns web site.
     */
    public static String getWebSite() {
	return webSite;
    }
    
    /**
     * Returns authors.
     */
    public static String getAuthors() {
	String authors = Settings.authors[0];
	for( int i=1; i<Settings.authors.length; i++) {
	    authors += ", "+Settings.authors[i];
	}
	return authors;
    }
    /**
     * Get message from currently available property files.
     */
    public static String getMessage( String key) {
	String message = null;
	if (resourceBundles!=null) {
	    // get text for current language from local messages file
	    int aliasIndex = 0; 
	    // Bundles are searched in archive order and the first one holding the key wins.
	    // setLanguage always creates three slots. A missing key throws, and the throw is ignored
	    // so the search moves on.
	    while (aliasIndex < 3) {
		if (resourceBundles[aliasIndex]!=null) 
		    try {
			message = resourceBundles[aliasIndex].getString( key);
		    } catch( Exception e) {}
		if (message!=null) break;
		aliasIndex++;
	    }
	}
	// This is also reached for English, where resourceBundles is null.
	if (message==null) {
	    // retrieve message from default resource
	    message = PsResource.getString( key);
	}
	return message;
    }
    
    /**
     * Get text message from currently available archives or translate if required.
     */
    public static String getMessage( boolean translate, int index, String text) {
	// The text is looked up as a key only when translate is false; otherwise it is returned as
	// given.
	if (!translate) {
	    return Settings.getMessage( text);
	}
	return text;
    }
    
    /**
     * Returns text message for a given message index.
     */
    public static String getMessage( int index) {
	return Settings.getMessage( Integer.toString( index));
    }
    
    /**
     * Return true if external archive with given index is available.
     * Index number is defined in Settings::archiveNames.
     */
    public static boolean isArchiveAvailable( int index) {
	if (index<0 || index >=5) {
	    DebugLog.logWarning( "Index of archive out of bounds, index = "+String.valueOf( index)); 
	    return false;
	}
	// The result is cached, so each archive is probed at most once.
	if (archiveChecked[ index]) {
	    return archiveFound[index];
	} else {
	    // The flag is set before probing, so a failed probe is not retried.
	    archiveChecked[ index] = true;
	    // For index 1 this is "jvx.rsrc.PsResource".
	    String className = archiveNames[ index]+".rsrc.PsResource";
	    Class cl	     = null;
	    try {
		cl           = Class.forName( className);
	    } catch( ClassNotFoundException e) {
	    } catch( SecurityException e) {
	    } catch( Exception e) {
		DebugLog.logWarning( "failed with exception, className = "+className
				     +"\n\tException = "+e.toString()
				     +", Message = "+e.getMessage());
	    }
	    // A missing class or a security refusal counts as not available.
	    archiveFound[ index] = (cl!=null);
	    return archiveFound[ index];
	}
    }
    /**
     * Specify the desired language by specifying an international two letter language code,
     * e.g. "en", "de", "fr", "it", "zh", "jp", ...
     * Ensure to have corresponding message files
     * Messages_*.properties in directory <code>rsrc</code> for every
     * archive and language.
     */
    public static void setLanguage( String language) {
	final String[] MESSAGE_PATH = {"rsrc/Messages", "rsrc/Messages", "rsrc/Messages"};
	incrementUpdateCount();
	// Null or "en" uses the default messages through PsResource.
	if (language==null || language.equalsIgnoreCase("en")) {
	    // nothing need to be loaded here since default english message file is in jar
	    resourceBundles = null;
	} else {
	    // create ISO Locale
	    locale = Locale.ENGLISH;
	    if      (language.equalsIgnoreCase( "de")) locale = Locale.GERMAN;
	    else if (language.equalsIgnoreCase( "fr")) locale = Locale.FRENCH;
	    else if (language.equalsIgnoreCase( "zh")) locale = Locale.CHINESE;
	    else if (language.equalsIgnoreCase( "it")) locale = Locale.ITALIAN;
	    else if (language.equalsIgnoreCase( "jp")) locale = Locale.JAPANESE;
	    else						       locale = new Locale( language, "");
	    resourceBundles = new ResourceBundle[ MESSAGE_PATH.length];
	    for( int aliasIndex=0; aliasIndex<MESSAGE_PATH.length; aliasIndex++) {
		// For aliasIndex 1 the bundle name is "rsrc/Messages_jvx".
		String msgFile  = MESSAGE_PATH[ aliasIndex]+"_"+archiveAliases[ aliasIndex];
		String fullPath = msgFile+"_"+language+".properties";
		try {
		    resourceBundles[ aliasIndex] = ResourceBundle.getBundle( msgFile, locale);
		    // getBundle may fall back to a file for another locale, so a bundle whose "_language"
		    // differs from the requested language is discarded. If the key is absent, the
		    // exception handler below drops the bundle.
		    if (resourceBundles[ aliasIndex] != null &&
			!locale.getLanguage().equals( resourceBundles[ aliasIndex].getString( "_language"))) {
			resourceBundles[ aliasIndex] = null; 
		    }
		    if( resourceBundles[ aliasIndex] == null) {
			String country = locale.getCountry();
			if (country.length()!=0) {
			    country = "' and country '"+country;
			}
			DebugLog.logWarning( "Property file: "+fullPath);
			DebugLog.logLine( "\twrong '_language' or '_country' key values in message file or "
					  +"no message file for language '"+locale.getLanguage()
					  +country+"' found in /rsrc");
		    }
		} catch(MissingResourceException me) {
		    resourceBundles[ aliasIndex] = null;
		    DebugLog.logWarning( "missing property file for language = "+language);
		    DebugLog.logLine( "\tMust supply file: "+fullPath);
		}
	    }		
	    // check if at least message file for string retrieval is available
	    if ( resourceBundles[0] == null) {
		resourceBundles = null;
	    }
	}
    }
    /**
     * Get two letter code of current language. 
     * Returns "en" if default english language is used.
     */
    public static String getLanguageCode() {
	if (resourceBundles!=null && resourceBundles[0]!=null)
	    return resourceBundles[0].getString( "_language");
	return "en";		
    }
    
    /**
     * The counter rises on every font or language change, so callers can compare two values to
     * detect a change.
     */
    public static int getUpdateCount() {
	return updateCount;
    }
    
    public static void incrementUpdateCount() {
	updateCount++;
    }
    
    /**
     * Get version information of a certain JavaView references version.
     */
    public static int[] getVersionInfo( int id) {
	// This returns the shared array itself, so changes by a caller alter the constant. Unknown ids
	// give null.
	int[] versionInfo = null;
	switch ( id) {
	case 11: versionInfo = versionInfo11;break;
	case 12: versionInfo = versionInfo12;break;
	case 13: versionInfo = versionInfo13;break;
	case 14: versionInfo = versionInfo14;break;
	case 15: versionInfo = versionInfo15;break;
	case 16: versionInfo = versionInfo16;break;
	case 17: versionInfo = versionInfo17;break;
	default: DebugLog.logWarning( "unknown version id = "+id);
	}
	return versionInfo;
    }

    /**
     * Initialize Viewer.
     */
    public static void init( Applet applet, Frame frame) {
	Settings.applet = applet;
	Settings.frame = frame;
	locale = Locale.ENGLISH;
	// Running without an applet or with a frame counts as standalone. This must be set before
	// detectOs, which branches on it.
	setStandalone( Settings.frame != null || applet==null);
	String language = null;
	// This is set before detectOs, which may set archiveFound[3] and clear the check flag of
	// archive 4.
	archiveChecked[3] = true;

	detectOs();
	if (!isStandalone()) {
	    // determine codeBase
	    String pathPart = null;
	    String jvAppletInfo =  Settings.applet.getAppletInfo();
	    if ( jvAppletInfo != null) {
		// Newlines become tabs and carriage returns become newlines for the log output.
		jvAppletInfo = jvAppletInfo.replace('\n', '\t');
		jvAppletInfo = jvAppletInfo.replace('\r', '\n');
		DebugLog.logLine("*** Info of Current Applet ***\n\t"+jvAppletInfo, false);
	    }
	    pathPart = Settings.applet.getCodeBase().toString();
	    Settings.setCodeBase( pathPart);
	    // check for language arguments in parameters
	    language = applet.getParameter( "language");
	}
	else {
	    // determine userBase where frame has been started from as Java application
	    String userBase = null;
	    try { 
		userBase = System.getProperty( "user.dir");
		if (userBase != null) {
		    userBase = FileIo.toPlatformPath( userBase, true);
		    Settings.setUserBase( userBase);
		}
		DebugLog.logLine( "Property: userBase = "+userBase, false);
	    }
	    catch (SecurityException e) {}

	    // determine instBase where frame or viewer has been installed
	    String instBase = Settings.getInstBase();
	    if (StringUtils.isEmpty( instBase)) {
		try { 
		    String pathSeparator = System.getProperty( "path.separator");
		    String classPath     = System.getProperty( "java.class.path");
		    if (pathSeparator!=null && classPath!=null) {
			String[] tokens = StringUtils.split( classPath, pathSeparator.charAt( 0));
			for (int i=0; i<tokens.length; i++) {
			    // fileSeparator was set by detectOs above. An entry such as
			    // "C:\jv\jars\javaview.jar" gives instBase "C:\jv\".
			    int lastIndex = tokens[i].indexOf( "jars"+fileSeparator+"javaview.jar");
			    if (lastIndex>-1) {
				instBase = tokens[i].substring( 0, lastIndex);
				break;
			    }
			    lastIndex = tokens[i].indexOf( "javaview.exe");
			    if (lastIndex>-1) {
				instBase = tokens[i].substring( 0, lastIndex);
				break;
			    }
			}
			if( instBase != null) {
			    instBase = FileIo.toPlatformPath( instBase, true);
			    Settings.instBase = instBase;
			}

			DebugLog.logLine( "Property: instBase = "+instBase, false);
		    }
		}
		catch (SecurityException e) {}
	    }

	    // determine codeBase where frame or viewer has been loaded from
	    String codeBase = Settings.getCodeBase();
	    // If codeBase is still empty, the fallbacks are the "codebase" property, then instBase,
	    // then userBase.
	    if (StringUtils.isEmpty( codeBase)) {
		try { 
		    codeBase = System.getProperty( "codebase");
		    DebugLog.logLine( "Property: codebase = "+codeBase, false);
		}
		catch (SecurityException e) {}
		if (StringUtils.isEmpty( codeBase)) {
		    if (instBase != null) codeBase = instBase;
		}
		if (StringUtils.isEmpty( codeBase)) {
		    if (userBase!=null) codeBase = userBase;
		}
		if (!StringUtils.isEmpty( codeBase)) {
		    Settings.setCodeBase( codeBase);
		}
	    }

	    // retrieve language argument
	    try { 
		language = System.getProperty( "language");
	    }
	    catch (SecurityException e) {}
	}
	if ( language!=null) {
	    DebugLog.logLine( "Argument: language = "+language, false);
	}
	else {
	    // A missing language still calls setLanguage, which clears the bundles for "en".
	    language = "en";
	}
	Settings.setLanguage( language);
	// adjust paths for current file system in standalone version if not yet done
	if (!initialized && isStandalone() && fileSeparator!='/') {
	    helpPage        = FileIo.toPlatformPath( helpPage       , false);
	    systemFontsPage = FileIo.toPlatformPath( systemFontsPage, false);
	    logoImage       = FileIo.toPlatformPath( logoImage      , false);
	    iconImage       = FileIo.toPlatformPath( iconImage      , false);
	    launchImage     = FileIo.toPlatformPath( launchImage    , false);
	    toolbarIcon     = FileIo.toPlatformPath( toolbarIcon    , false);
	    scenegraphIcon  = FileIo.toPlatformPath( scenegraphIcon , false);
	}
	initialized = true;
    }
    public static PsKeyHandler getViewer() {
	return viewer;
    }
    public static Frame getMainFrame() {
	if (mainFrame == null) {
	    // This is created on first use with a title such as "JavaView v4.09.011".
	    mainFrame = new Frame( getFullName());
	}
	return mainFrame;
    }
    
    public static Applet getApplet() {
	return applet;
    }
    public static void setStandalone( boolean standalone) {
	Settings.standalone = standalone;
    }
    public static boolean isStandalone() {
	return standalone;
    }
}
