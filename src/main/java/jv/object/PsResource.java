package jv.object;

import java.util.Hashtable;

import jv.vecmath.FileIo;

/**
* PsResource supplies label strings by their id.
* A default set of labels is built in. Labels which are missing there are
* looked up in the resource bundles of the available archives, which are
* loaded on demand as classes named jv.object.PsResource.
*/
public class PsResource
{
	/**
	 * Per-bundle flags, indexed 0..4. m_loaded is set once loading of a bundle has been tried,
	 * whether or not it supplied labels.
	 */
	public static boolean	m_loaded[];
	public static boolean	m_attempted[];

	public static Hashtable	htable					= null; // hashtable for messages.

	/**
	* Method to get the list of messages.
	* Bundle resources override this method to supply their own labels.
	* @return label ids and the associated strings
	*/
	public String[] getMessages()
	{
		return labels;
	}

	/**
	* Reset the loaded and attempted flags of all bundles.
	*/
	public static void resetLoadState()
	{
		// Always five slots, so bundle indices must stay in 0..4 to match the loop in getString.
		m_loaded = new boolean[5];
		m_attempted = new boolean[5];
		for( int i=0; i<5; i++ )
		{
			m_loaded[i] = false;
			m_attempted[i] = false;
		}
	}
	
	/**
	 * Label ids sit at even indices and their text at the following odd index. The "???" entry
	 * gives the text returned for undefined labels.
	 */
	public static final String[]	labels								=	// Default label strings.
		{
			"12001", "Parametrized Surfaces (initial version)",
			"12002", "Coordinate Axes",
			"12003", "Ruler (initial version)",
			"12004", "Rivara Refinement (initial version)",
			"12005", "WRL/VRML Filter (initial version)",
			"12006", "PSGr PostScript Graphics (initial version)",
			"12007", "Formula Parsing",
			"12008", "Image Export",
			"12009", "Message Boxes",
			"12010", "Debug Log Writer",
			"12012", "Warning",
			"12013", "Error",
			"12017", "Authors",
			"12018", "Contributors",
			
			"15016", "Debug Log",
			"15018", "Info",
			
			"21103", "Close",
			"21153", "Exit",
			"21167", "Console",
			"21183", "About",
			"21184", "Major Modes",
			"21185", "Rotate, Orbit",
			"21186", "Scale",
			"21187", "Translate",
			"21188", "Pick Vertex",
			"21189", "New Display",
			"21190", "Save EPS ...",
			"21191", "Control Panel",
			"21192", "Help",
			"21226", "Rotate, XY-Plane",
			
			"24094", "Reset",
			"24104", "Update",
			"24107", "Note",
			"24120", "Name",
			
			"24133", "Notify",
			"24134", "Warning",
			"24135", "Error",
			"24136", "Clear",
			"24137", "OK",
			"24138", "Cancel",
			"24139", "Hide",
			"24140", "Close",
			"24141", "Accept",
			"24162", "Perspective",
			"24163", "X-Y",
			"24164", "X-Z",
			"24165", "Y-Z",
			"24166", "X-Y Projection",
			"24167", "X-Z Projection",
			"24168", "Y-Z Projection",
			"24175", "First Name",
			"24176", "Last Name",
			"24177", "Organization",
			"24178", "Address",
			"24179", "E-Mail",
			"24180", "URL",
			"24182", "Classification",
			"24183", "Primary MSC 2000",
			"24184", "Secondary MSC 2000 (separated by ;)",
			"24185", "Keywords (separated by ;)",
			"24186", "Description",
			"24187", "Abstract",
			"24188", "Detail (paragraphs in <p> </p>)",
			"24189", "Zentralblatt",
			"24190", "Software",
			"24218", "Licensee",
			
			"24317", "About Applet",
			"24318", "About",
			"24330", "Detail",
			"24391", "Load Resource File",
			
			"28002", "An applet may not be allowed to write files on this computer. If saving fails, select the text below, copy it and paste it into a file of your own.",
			"28003", "Debug Log of",
			"28004", "see",
			"28005", "Latest Changes",
			
			"28006", "Missing applet info",
			"28009", "Initializing ...",
			"28010", "Enter first name, last name, organization, address, e-mail and URL of each author. Authors without a last name are left out.",
			"28011", "Author Information",
			"28012", "Describe the geometry: abstract, detail, keywords, classification and the software used.",
			"28013", "Geometry Description",
			
			"33035", "Command line arguments",
			
			"38000", "no debug log window available",
			"38001", "Message",
			"???", "",
		};

	/**
	* Load a language specific bundle.
	* @param index		Index of the bundle to load.
	*/
	public static void loadBundle(int index)
	{
		// Check whether we already loaded this bundle.
		if (m_loaded[index])
		{
			return;
		}
		// Marked before the archive check and the instance creation, so a missing archive or a
		// failed load is not retried on later lookups.
		m_loaded[index] = true;
		if (!Settings.isArchiveAvailable(index))
			return;


		PsResource res = (PsResource)FileIo.createInstance(Settings.archiveNames[index]+".rsrc.PsResource");
		if( res == null )
			return;
		String[] msg = res.getMessages();
		// Messages come in id/text pairs. Later bundles overwrite existing ids, including the
		// built-in defaults.
		for( int i=0; i<msg.length; i+=2 )
		{
			htable.put(msg[i+0], msg[i+1]);
		}
	}

	
	/**
	 * Get string for label id.
	 */
	public static synchronized String getString(String key)
	{
		// The flags and the table are created lazily on the first lookup.
		if( m_loaded == null )
			resetLoadState();

		Object object = null;
		if( htable == null ) 
		{
			// Capacity is 0.6 × array length, which is 1.2 slots per label, since the array holds
			// two entries per label; e.g. 100 entries give 60.
			htable = new Hashtable((int)(labels.length*0.6));
			for( int i=0; i<labels.length; i+=2 )
			{
				htable.put(labels[i], labels[i+1]);
			}
		}
		
		// On a miss, bundles are loaded in index order until the key is found. Each bundle is
		// loaded at most once.
		object = htable.get(key);
		
		// Load the bundles not yet loaded until the label is found.
		for( int i=0;  i<5 && object==null; i++ )
		{
			// Only dynamically load when bundle not loaded yet.
			if( !m_loaded[i] && Settings.isArchiveAvailable(i) )
			{
				loadBundle(i);
				object = htable.get(key);
			}
		}

		if(object == null)
		{
			// Guards against re-entry. If logging the warning asks for an undefined label itself,
			// the nested call returns "???" instead of logging again.
			if(reportingUndefined)
			{
				return "???";
			}
			reportingUndefined = true;
			DebugLog.logWarning("Undefined Label "+key+"");
			reportingUndefined = false;

			// Falls back to the text stored under "???", which a bundle may override.
			object = htable.get("???");
		}
		
		return (String)object;
	}

	public static boolean reportingUndefined = false;
};
