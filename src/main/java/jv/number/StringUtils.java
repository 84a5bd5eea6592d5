package jv.number;

import java.awt.FontMetrics;
import java.util.Vector;

import jv.object.DebugLog;

/**
 * Basic String operations.
 *     
 */
public abstract class StringUtils {

	/**
	 * Join together into a String the given string tokens, with the specified
	 * separator between. For example:
	 * <console>StringUtils:join({"dog","fish","eel"}, '#')</console>
	 * returns:
	 * <return>"dog#fish#eel"</return>
	 *     
	 * @param fragments	String tokens to join together.
	 * @param separator	Separating character.
	 * @return			String consisting of given string tokens joined with
	 * 					the separating character.
	 */
	public static String join(final String[] fragments, final char separator) {
    	// A null or empty array, or a null first element, yields "". A later null leaves an empty
    	// field, e.g. {"a",null,"b"} with ',' gives "a,,b".
    	String out = ""; 	// Will contain the String fragments joined together.
        final String SEP = ""+separator; // Separator turned into a String.
        
        // Start with the first fragment
        if(fragments!=null && fragments.length!=0 && fragments[0]!=null)
        	out = new String(fragments[0]);
        else return "";
        final int array_size = fragments.length; // Number of fragments to join.
        
        // Append each successive fragment to out
        for (int i=1; i<array_size; i++)
        	if(fragments[i]!=null)
        		out = out + SEP + fragments[i];
        	else out = out + SEP;

        return out; // Joined string.
    }
    
    /**
	 * Replace every occurrence of aOld with aNew in aIn.
	 * For example, replacing "dog" with "ca" we have:
	 * <console>StringUtils.replace("These dogodogo.", "dog", "ca")</console>
	 * <return>"These caocao."</return>
	 * @see #tabsToSpaces
	 *
	 * @param aIn		Input String to edit.
	 * @param aOld		Part of aIn to replace.
	 * @param aNew		What to put in its place.
	 * @return			A NEW string created with correct replacements.
	 */

	public static String replace(String aIn, String aOld, String aNew)
	{
		/*
		 * Check that parameters make sense.
		 */
		if(aIn == null || aOld == null || aOld.equals("")) return null;
		// An empty aOld is rejected because indexOf("") matches at every position and the loop
		// would never advance.
		int ind = aIn.indexOf(aOld);
		// With no match, the input instance itself is returned.
		if (ind == -1) return aIn;
		
		/*
		 * Process.
		 */
		StringBuffer eot = new StringBuffer();
		String part2;

		int loc = 0;
		int aOldLength = aOld.length();
		ind = aIn.indexOf(aOld);
		
		while(ind != -1){
		  part2 = aIn.substring(loc, ind);
		  /* Append aNew and part2 */
		  eot.append(part2 + aNew);
		  // The search resumes after the match, so matches never overlap and inserted text is not
		  // rescanned. For example, "aaa" with "aa" replaced by "b" gives "ba".
		  loc = ind + aOldLength;
		  ind = aIn.indexOf(aOld,loc);
		}
		eot.append(aIn.substring(loc));
		return eot.toString();
	}
		
	/**
	 * Convert tabs to spaces.
	 * 
	 * @param str		String to convert.
	 * @param spaces	Number of spaces replacing each tab.
	 * @return			Converted string, or null if str is null or spaces is negative.
	 */

	public static String tabsToSpaces(String str, int spaces){
	   if (str == null) return null;
	   if (spaces < 0) return null;
	   // Each tab becomes a fixed run of spaces, with no tab-stop alignment. With 4, "a\tb"
	   // becomes "a    b". With 0, tabs are simply removed.
	   int tabsInx = str.indexOf('\t');
	   if (tabsInx == -1) return str;
	   /* Make string containing equivalent spaces */
	   String spaceStr="";
	   for(int k=0; k<spaces; k++) spaceStr += " ";
	   /* copy str, replacing tabs with the space string */
	   while(tabsInx != -1){
		 str = new StringBuffer(str.substring(0,tabsInx)).append(spaceStr)
			.append(str.substring(tabsInx + 1, str.length()))
			.toString();
		 tabsInx = str.indexOf('\t');
	   }
	   return str;
	}
	
    /**
     * Take some input text and break it up as best we can: see if the given 
     * text would fit into maxWidth wide, if not split it. If a carriage 
     * return lies within the width, break there; otherwise break at the 
     * last space within the width, or at the width limit if there is none. 
     * Repeat for the remainder.
     * 
     * In this way we keep moving along with a string of strings, breaking up 
     * our input at the points we discover.
     * 
     * @param text	The long string to split.
     * @param maxWidth	Number of pixels available to hold output text.
     * @param fm	For checking with FontMetrics instance.
     * 
     * @return	Array of lines of at most maxWidth split from text, broken
     * 			at full words where possible.
     */
    public static String[] wrapText(String text, int maxWidth, FontMetrics fm) {
		if (text == null)
			return null;
		if (maxWidth <= 0)
			throw new IllegalArgumentException("argument maxWidth=" + maxWidth 
												+ "<=0");
		if (fm == null)
			throw new IllegalArgumentException("argument fm=null");
		/* remove trailing white spaces and '\n' */
		while (text.endsWith(" ")) {
			text = text.substring(0, text.length() - 1);
		}
		if (text.length() > 0 
			  && text.charAt(text.length() - 1) == '\n') {
			text = text.substring(0, text.length() - 1);
		}
		while (text.endsWith(" ")) {
			text = text.substring(0, text.length() - 1);
		}
		/* expand tabs */
		text = tabsToSpaces(text, 4);
		Vector lines = new Vector();
		/* check to make sure there are no returns in it */
		while ((fm.stringWidth(text) > maxWidth) 
			    || (text.indexOf('\n') != -1)) {
			/* there is either width too big or carriage returns in it */
			/* must break-up into 2 at the nearest word point. */
			int rInd = -1;
			int spInd = -1;
			int ind = 0;
			
			// Scans until the prefix reaches maxWidth, stopping early at the first newline. Since
			// the prefix of length 0 is always narrower, at least one character is taken, which
			// keeps the loop finite even when one character is wider than maxWidth.
			while (fm.stringWidth(text.substring(0, ind)) < maxWidth) {
				char cr = text.charAt(ind);
				if (cr == '\n') {
					rInd = ind;
					break;
				}
				if (cr == ' ') {
					spInd = ind;
				}
				ind++;
			}
			
			String chunk;
			// The newline itself belongs to neither line.
			if (rInd != -1) {
				/* there is a return, use it for the cut */
				chunk = text.substring(0, rInd);
				/* set-up text so it is on the word point */
				if (text.length() > (rInd + 1)) {
					text = text.substring(rInd + 1, text.length());
				} else
					text = "";

			} else {
				/* there is no return, but one of the parts is too big */
				if (spInd == -1) {// no space in there, we split at the width limit
					// No space was seen, so the cut falls just before the character that reached
					// the width, unless that is the first character, which is kept.
					spInd = ind > 1 ? ind - 2 : ind - 1;
				}
				/* get the first chunk */
				chunk = text.substring(0, spInd + 1);
				/* set full-up text so it is on the word point */
				text = text.substring(spInd + 1, text.length());
				// A newline or spaces right after the cut are dropped so the next line does not
				// start with them.
				if (text.length() > 0 && text.charAt(0) == '\n') {
					text = text.substring(1, text.length());
				}
				while (text.length() > 0 && text.charAt(0) == ' ') {
					text = text.substring(1, text.length());
				}
			}
			/* check trailing white spaces before we leave */
			while (chunk.endsWith(" ")) {
				chunk = chunk.substring(0, chunk.length() - 1);
			}
			lines.addElement(chunk);
		}
		lines.addElement(text);
		int size = lines.size();
		String[] ret = new String[size];
		/* copy across to a String[] */
		for (int i = 0; i < size; i++) {
			ret[i] = lines.elementAt(i).toString();
		}
		return ret;
	}
    
    /**
     * Parse supplied String for delimiters and count number of fields split.
     * @param str 	String to be search for delimiters.
     * @param delim	Char to use as delimiter between tokens.
     * @return		Number of fields found.
     */
    public static int countFields(String str, char delim) {
    	if(str == null)
			return 0;
	  
		/* do we skip empty fields */
		boolean skipEmpty = (delim == ' ');
		int ind;
	  
		int len = str.length();
		while(str.lastIndexOf(delim) == len) {
			len--;
			str = str.substring(0, len);
		}
	  
		/* count number of fields */
		int nr = 1;
		int prev = -1;
		while((ind = str.indexOf(delim, prev+1)) != -1) {
			if(skipEmpty && ind == prev+1)
				prev = ind;
			else {
				prev = ind;
				nr++;
			}
		}
		return nr;
    }
    
    /**
     * Parse incoming string for delimiters, and split string onto this rule.
     * 
     * @param str	String to be broken into component parts defined by delim.
     * @param delim	Character which defines the location of each String element
     * in the string to be split.
     * 
     * @return		Array of string fragments from given string which were split
     * 				from each other at locations specified by delimiting char.
     * 
     * @see #countFields count the number of delimited fields in str
     */
    public static String[] split(String str, char delim) {
		/* check valid inputs */
		if(str == null)
			return null;
		int nr = countFields(str, delim);
		if(nr == 0)
			return new String[] { str };
		boolean skipEmpty = delim == ' ';
	  
		/* parse the fields */
		String[] list = new String[nr];
		int ind, prev = -1;
		int count = 0;
		// count < nr keeps the writes inside the array sized by countFields.
		while((count < nr) && (ind = str.indexOf(delim, prev+1)) != -1) {
		  if(skipEmpty && ind == prev+1)
			prev = ind;
		  else {
			list[count++] = str.substring(prev+1,ind);
			prev = ind;
		  }
		}
		/* add last group */
		list[nr-1] = str.substring(prev+1);
	  
		return list;
    }

	/**
	 * Get the part of a string between the first begin character and the
	 * last end character.
	 * 
	 * @param str	String to search.
	 * @param begin	Opening delimiter.
	 * @param end	Closing delimiter.
	 * @return		Enclosed substring, or null if a delimiter is missing.
	 */
	public static String substringBetween(String str, char begin, char end){
		if(str == null) return null;
		// Takes the first begin and the last end, so "(a(b)c)" gives "a(b)c".
		int beg = str.indexOf(begin);
		int end2 = str.lastIndexOf(end);
		
		/* do basic error checking */
		if((beg == -1) && (end2 == -1))
			return null;
		if((beg == -1 && end2 != -1) || (beg != -1 && end2 == -1)){
			DebugLog.logWarning("missing delimiter in string.");
			return null;
		}
		// A closing delimiter before the opening one, or one character serving as both, encloses
		// nothing.
		if(beg >= end2)
			return null;
		
		/* parse the string area */
		if(beg == end2-1)
			return "";
		return str.substring(beg+1, end2);
    }
	/**
	 * Determine if the String is empty.
	 * 
	 * @param str	String to check.
	 * @return		True if str is null or has length zero.
	 */
	public static boolean isEmpty(String str){
		return str == null || str.length() == 0;
	}
	
	/**
	 * Do a deep copy of an input array of arrays of String objects.
	 */
	public static String[][] deepCopy(String[][] input) {
        if (input == null)
            return null;
        // The outer and inner arrays are new, but the String elements are shared, which is
        // harmless since strings are immutable. Null rows stay null.
        String[][] result = input.clone();
        for (int i = 0; i < input.length; ++i) {
            if(input[i] != null){
           		result[i] = input[i].clone();
            }
        }
        return result;
	}
}
