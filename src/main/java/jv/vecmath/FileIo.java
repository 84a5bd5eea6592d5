package jv.vecmath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.zip.ZipOutputStream;

import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.Settings;
import jv.rsrc.PsXmlSrc;
import jv.rsrc.XmlNode;

/**
 * This class is a toolbox for input and output operations.
 * It provides static methods to
 * <ul>
 * <li>load classes and create class instances</li>
 * <li>open writers and readers (either from file names or from URLs)</li>
 * <li>read XML files</li>
 * </ul>
 */
public class FileIo implements Serializable {

	public FileIo() {
	}

    ///////////////////////////////////////////////////////////////
	// BASIC SUPPORT FUNCTIONS etc.
	///////////////////////////////////////////////////////////////
	/**
	 * Load class for given name, see Class.forName().
	 * @param className name of class to load.
	 * @return class with given name.
	 * @throws NoClassDefFoundError if the class is not found.
	 */
	public static Class loadClass(String className) {
		Class tmpClass = null;
		try {
			tmpClass = Class.forName(className);
		} catch (ClassNotFoundException ce) {
			// Turns the checked ClassNotFoundException into an unchecked error, so callers need no
			// try block.
			throw new NoClassDefFoundError(ce.getMessage());
		}
		return tmpClass;
	}

	/**
	 * Check if all bits of <code>flagInfo</code> are set in <code>flag</code>.
	 * @param flag flag(s) to be checked.
	 * @param flagInfo flags to be checked against <code>flag</code>.
	 * @return true if every bit set in <code>flagInfo</code> is also set in <code>flag</code>.
	 */
	public static boolean isFlagSet(int flag, int flagInfo) {
		// Example: flag 0b0110 with flagInfo 0b0010 gives true, and with flagInfo 0b0011 it gives
		// false. A flagInfo of 0 is always true.
		return (flag & flagInfo) == flagInfo;
	}

	///////////////////////////////////////////////////////////////
	// FILE ACCESS FUNCTIONS etc.
	///////////////////////////////////////////////////////////////

	/**
	 * Change any '/' and '\' within a file path into the path separator
	 * for current platform.
	 * @param addSep flag if a final separator should be added.
	 */
	public static String toPlatformPath(String filePath, boolean addSep) {
		if(filePath == null)
			return null;
		char pathSep = Settings.getFileSeparator();
		// Only the other platform's separator is replaced. For example, "a\b" becomes "a/b" where
		// the separator is '/'.
		if(pathSep == '/' && filePath.indexOf('\\') > -1)
			filePath = filePath.replace('\\', pathSep);
		else if(pathSep == '\\' && filePath.indexOf('/') > -1)
			filePath = filePath.replace('/', pathSep);
		// An empty path gets no separator added.
		if(addSep && filePath.length() > 0) {
			if(pathSep != filePath.charAt(filePath.length() - 1))
				filePath += String.valueOf(pathSep);
		}
		return filePath;
	}

	/**
	 * Extract the directory from a filename string.
	 * @param filePath file path to be analyzed.
	 * @return directory path.
	 */
	public static String getDirectory(String filePath) {
		if(filePath == null) {
			DebugLog.logWarning("missing filename");
			return null;
		}
		String directory = "";
		// The last separator of either kind counts and is kept, so "dir/sub\f.txt" gives
		// "dir/sub\". A path without a separator gives "" rather than null.
		int sepPos = Math.max(filePath.lastIndexOf('\\'), filePath.lastIndexOf('/'));
		if(sepPos > -1) {
			directory = filePath.substring(0, sepPos + 1);
		}
		return directory;
	}

	/**
	 * Extract the name of the file from a filename string.
	 * @param name filename string, either with or without leading path.
	 * @return file name string.
	 */
	public static String getFileName(String name) {
		if(name == null) {
			DebugLog.logWarning("missing filename");
			return null;
		}
		// Both separators are stripped in turn, so mixed paths also work: "a/b\c" gives "c". A
		// trailing separator gives "".
		if(name.indexOf('\\') > -1)
			name = name.substring(name.lastIndexOf('\\') + 1, name.length());
		if(name.indexOf('/') > -1)
			name = name.substring(name.lastIndexOf('/') + 1, name.length());
		return name;
	}

	/**
	 * Open the file with given name for writing. Will be opened as gzipped file stream if filename
	 * ends with ".gz", or as ZIP archive if it ends with ".zip". In case of ZIP-format the file within
	 * the archive is named with the file name up to the last ".".
	 * @param filePath file name (including path).
	 * @return print writer for output.
	 */
	public static PrintWriter openWriter(String filePath) {
		if(filePath == null) {
			DebugLog.logWarning("missing filename");
			return null;
		}
		try {
			java.io.FileWriter fw = null;
			java.io.OutputStreamWriter osw = null;
			java.util.zip.GZIPOutputStream gzos = null;
			java.util.zip.ZipOutputStream zos = null;
			java.io.FileOutputStream fos = null;

			// The suffix test is case-sensitive, so ".GZ" is written uncompressed.
			if(filePath.endsWith(".gz")) {
				fos = new java.io.FileOutputStream(filePath);
				gzos = new java.util.zip.GZIPOutputStream(fos);
				osw = new java.io.OutputStreamWriter(gzos);
			} else if(filePath.endsWith(".zip")) {
				fos = new java.io.FileOutputStream(filePath);
				zos = new java.util.zip.ZipOutputStream(fos);
				// The entry must be opened before any text is written, so that the text goes into
				// it.
				zos.setMethod(ZipOutputStream.DEFLATED);
				String zipName = FileIo.getFileName(filePath);
				// The entry is named after the file name without its last suffix, so
				// "out/model.xml.zip" gets the entry "model.xml".
				zipName = zipName.substring(0, zipName.lastIndexOf("."));
				zos.putNextEntry(new java.util.zip.ZipEntry(zipName));
				osw = new java.io.OutputStreamWriter(zos);
			} else
				fw = new java.io.FileWriter(filePath);

			java.io.BufferedWriter buf = null;
			if(fw != null)
				buf = new java.io.BufferedWriter(fw);
			else
				buf = new java.io.BufferedWriter(osw);

			// Closing the returned writer closes the whole chain, which also finishes the gzip or
			// ZIP data. The text is encoded with the platform default charset.
			return new java.io.PrintWriter(buf);
		} catch(IOException exception) {
			DebugLog.logWarning("file " + filePath + " not found, "
					+ "IOException" + "\n\texception.getMessage() = "
					+ exception.getMessage() + "\n\texception.toString()   = "
					+ exception.toString());
			DebugLog.logError("... failed, file = ", filePath);
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("exception.getMessage() = " + secEx.getMessage()
					+ "\n\texception.toString()   = " + secEx.toString());
			DebugLog.logError("... failed, file = ", filePath);
			return null;
		}
	}

	/**
	 * Load a buffered reader from a specified URL.
	 * Files found may be gzipped. Additionally ZIP-compressed files
	 * (extension zip) are supported provided they contain only one file.
	 * @param urlString name (including path) of file to be loaded.
	 * @return buffered reader for input.
	 */
	public static BufferedReader openUrlReader(String urlString) {
		if(urlString == null) {
			DebugLog.logWarning("missing url");
			return null;
		}
		try {
			java.net.URL url = null;
			java.io.InputStream is = null;
			java.io.InputStreamReader istrReader = null;
			java.io.BufferedReader inputReader = null;

			url = new java.net.URL(urlString);
			is = url.openStream();
			// check for gziped or zipped input
			if(urlString.endsWith(".gz"))
				is = new java.util.zip.GZIPInputStream(is);
			else if(urlString.endsWith(".zip")) {
				java.util.zip.ZipInputStream zis = new java.util.zip.ZipInputStream(is);
				// The stream is positioned at the first entry, and any later entries are never
				// read.
				zis.getNextEntry();
				is = zis;
			}
			istrReader = new java.io.InputStreamReader(is);
			inputReader = new java.io.BufferedReader(istrReader);
			return inputReader;

		} catch(java.net.MalformedURLException murlException) {
			DebugLog.logWarning("file " + urlString + " not found, "
					+ "MalformedURLFoundException" + "\n\texception.getMessage() = "
					+ murlException.getMessage() + "\n\texception.toString()   = "
					+ murlException.toString());
			DebugLog.logError("... failed, URL = ", urlString);
			return null;
		} catch(java.io.IOException exception) {
			DebugLog.logWarning("file " + urlString + " not found, "
					+ "IOException" + "\n\texception.getMessage() = "
					+ exception.getMessage() + "\n\texception.toString()   = "
					+ exception.toString());
			DebugLog.logError("... failed, URL = ", urlString);
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("file " + urlString + " not found, "
					+ "SecurityException" + "\n\texception.getMessage() = "
					+ secEx.getMessage() + "\n\texception.toString()   = "
					+ secEx.toString());
			DebugLog.logError("... failed, URL = ", urlString);
			return null;
		}
	}

	/**
	 * Try to open a buffered reader based on a local file with given name.
	 * Files found may be gzipped. Additionally ZIP-compressed files
	 * (extension zip) are supported provided they contain only one file.
	 * @param fileName name of file.
	 * @return buffered reader for input.
	 */
	public static BufferedReader openFileReader(String fileName) {
		if(fileName == null) {
			DebugLog.logWarning("missing filename");
			return null;
		}
		try {
			java.io.FileInputStream fis;
			java.io.InputStreamReader istrReader;
			java.io.BufferedReader inputReader;
			java.io.InputStream is;
			java.io.File file = null;

			file = new java.io.File(fileName);
			fis = new java.io.FileInputStream(file);
			is = fis;
			if(fileName.endsWith(".gz")) {
				try {
					is = new java.util.zip.GZIPInputStream(fis);
				} catch(java.io.IOException gzExcep) {
					fis.close(); // not gzip data
					throw gzExcep;
				}
			} else if(fileName.endsWith(".zip")) {
				java.util.zip.ZipInputStream zis = new java.util.zip.ZipInputStream(fis);
				// The stream is positioned at the first entry, and any later entries are never
				// read.
				zis.getNextEntry();
				is = zis;
			}
			// Decodes with the platform default charset.
			istrReader = new java.io.InputStreamReader(is);
			inputReader = new java.io.BufferedReader(istrReader);
			return inputReader;
		} catch(java.io.FileNotFoundException fileExcep) {
			DebugLog.logWarning("file " + fileName + " not found, "
					+ "FileNotFoundException" + "\n\texception.getMessage() = "
					+ fileExcep.getMessage() + "\n\texception.toString()   = "
					+ fileExcep.toString());
			DebugLog.logError("... failed, file = ", fileName);
			return null;
		} catch(java.io.IOException ioExcep) {
			DebugLog.logWarning("file " + fileName + " not found, "
					+ "FileNotFoundException" + "\n\texception.getMessage() = "
					+ ioExcep.getMessage() + "\n\texception.toString()   = "
					+ ioExcep.toString());
			DebugLog.logError("... failed, file = ", fileName);
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("file " + fileName + " not found, "
					+ "SecurityException" + "exception.getMessage() = "
					+ secEx.getMessage() + "\n\texception.toString()   = "
					+ secEx.toString());
			DebugLog.logError("... failed, file = ", fileName);
			return null;
		}
	}

	/**
	 * Try to open a buffered reader based on a path which is either a URL or a file name.
	 * Paths starting with "http:", "https:", "ftp:" or "file:" are opened as URL, others as file.
	 * If this fails, the path is tried relative to the code base (when not standalone)
	 * or relative to the installation base (when standalone).
	 * Waits up to 100 times 100 ms until the reader is ready.
	 * @param filePath name of file or URL.
	 * @return buffered reader for input.
	 */
	public static BufferedReader openReader(String filePath) {
		if(filePath == null) {
			DebugLog.logWarning("missing filename");
			return null;
		}
		BufferedReader inputReader;

		// -- open reading stream with filename of URL
		if(filePath.startsWith("http:") || filePath.startsWith("https:")
				|| filePath.startsWith("ftp:") || filePath.startsWith("file:")) {
			inputReader = openUrlReader(filePath);
		} else
			inputReader = openFileReader(filePath);

		// The fallback is tried for every failure, including absolute paths, by putting the base
		// directly in front of the path.
		if(inputReader == null) {
			if(!Settings.isStandalone()) {
				// -- check for relative url
				DebugLog.logWarning("relative url encountered, try with codebase.");
				inputReader = openUrlReader(Settings.getCodeBase() + filePath);
			} else {
				// -- check for relative path
				String instBase = Settings.getInstBase();
				// If the installation base is empty, the code base is used instead.
				if(StringUtils.isEmpty(instBase))
					instBase = Settings.getCodeBase();
				inputReader = openFileReader(instBase + filePath);
			}
		}

		if (inputReader == null) {
			DebugLog.logWarning("failed to open file = " + filePath);
			return null;
		} else {
			DebugLog.setStatus("file found = " + filePath);
		}
		try {
			int k = 0;
			// Waits at most 100 × 100 ms, about ten seconds. A source with nothing available, such
			// as an empty file, waits the full time and gives null.
			while (k < 100 && inputReader.ready() == false) {
				Thread.sleep(100);
				k++;
			}
			if(inputReader.ready() == false) {
				DebugLog.logWarning("input reader not ready after 100 tries");
				inputReader.close();
				return null;
			} else {
				return inputReader;
			}
		} catch(Exception e) {
			DebugLog.logWarning("exception = " + e.toString());
			DebugLog.logLine("failed reading from reader.", false);
			try { inputReader.close(); } catch(java.io.IOException closeExcep) {}
			return null;
		}
	}

	///////////////////////////////////////////////////////////////
	// INSTANTATION TOOLS
	///////////////////////////////////////////////////////////////

	/**
	* Safe creation of class instance based on name string.
	* @param className name of class to be instantiated.
	* @return new instance of given type or null.
	*/
	public static Object createInstance(String className) {
		if(className == null) {
			DebugLog.logWarning("missing argument");
			return null;
		}
		Class classType = null;
		try {
			// -- try to load class first.
			classType = Class.forName(className);
		} catch(ClassNotFoundException e) {
			// -- class does not exist
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("failed with security exception"
					+ ", className = " + className
					+ "\n\tSecurityException = " + secEx.toString()
					+ ", Message = " + secEx.getMessage());
			return null;
		} catch(Exception ex) {
			DebugLog.logWarning("failed with exception"
					+ ", className = " + className
					+ "\n\tException = " + ex.toString()
					+ ", Message = " + ex.getMessage());
			return null;
		}

		// -- Class exists, create object
		try {
			// Needs an accessible no-argument constructor. Checked exceptions thrown by the
			// constructor end in the last catch, but errors other than NoSuchMethodError, such as
			// from a static initializer, are not caught.
			return classType.newInstance();
		} catch(NoSuchMethodError methErr) {
			DebugLog.logError("failed to create instance"
					+ ", className = " + className
					+ "\n\tNoSuchMethodError = " + methErr.toString()
					+ ", Message = " + methErr.getMessage());
			return null;
		} catch(InstantiationException instErr) {
			DebugLog.logWarning("failed to create instance"
					+ ", className = " + className
					+ "\n\tInstantiationException = " + instErr.toString()
					+ ", Message = " + instErr.getMessage());
			return null;
		} catch(IllegalAccessException accExc) {
			DebugLog.logWarning("failed with access exception"
					+ ", className = " + className
					+ "\n\tIllegalAccessException = " + accExc.toString()
					+ ", Message = " + accExc.getMessage());
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("failed with security exception"
					+ ", className = " + className
					+ "\n\tSecurityException = " + secEx.toString()
					+ ", Message = " + secEx.getMessage());
			return null;
		} catch(Exception ex) {
			DebugLog.logWarning("failed with exception"
					+ ", className = " + className
					+ "\n\tException = " + ex.toString()
					+ ", Message = " + ex.getMessage());
			return null;
		}
	}

	/**
	* Safe creation of class instance based on name string.
	* Search in class hierarchy starting at <code>baseClass</code>: for each class up to
	* (excluding) java.lang.Object an instance of the class named by the class name
	* followed by <code>nameEnd</code> is tried.
	* @param baseClass class whose superclasses should be searched.
	* @param nameEnd string which is appended to the name of each class in the hierarchy.
	* @return new instance of given type or null.
	*/
	public static Object createInstanceInHierarchy(Class baseClass, String nameEnd) {
		if((baseClass == null) || (nameEnd == null)) {
			DebugLog.logWarning("missing argument");
			return null;
		}
		Class classType = baseClass;
		String className = null;
		Object thisObject = null;
		try {
			do {
				// The nearest class wins. For pkg.Sub extending pkg.Base with nameEnd "_IP",
				// "pkg.Sub_IP" is tried before "pkg.Base_IP".
				className = classType.getName() + nameEnd;
				thisObject = createInstance(className);
				if(thisObject != null) {
					return thisObject;
				} else
					classType = classType.getSuperclass();
			} while((classType != null) && (classType != Object.class));
			return null;
		} catch(SecurityException secEx) {
			DebugLog.logWarning("failed with security exception"
					+ ", className = " + className
					+ "\n\t SecurityExceptionEx = " + secEx.toString()
					+ ", Message = " + secEx.getMessage());
			return null;
		}
	}

	/**
	* Switch the tokenizer to element content, after the '>' of a start tag or an empty element.
	*/
	private static void setContentMode(StreamTokenizer st) {
		st.ordinaryChar('=');
		st.wordChars('=', '=');
		st.ordinaryChar('\"');
		st.wordChars('\"', '\"');
		st.wordChars('/', '/'); // for </tag>
	}

	/**
	* Parse XML input to fill a PsXmlSrc with the data. A valid buffered reader
	* on the XML source and an XML source object must be provided.
	* This method is usually not called directly but used by readXml() to read
	* XML from a stream.
	* @param reader buffered reader.
	* @param src XML source object to fill.
	* @return true if successful.
	* @exception IOException if errors occur during reading.
	*/
	public static boolean parseXml(BufferedReader reader, PsXmlSrc src)
			throws IOException {
		if(reader == null || src == null) {
			DebugLog.logWarning("missing reader or XML source");
			return false;
		}
		// XML parsing: skip leading white space and check that the next ten characters start an XML file,
		// if "<?xml" appears later within these characters, the characters before it are skipped, e.g. a BOM
		int firstChar = 0;
		// Mark before every read so that reset() below returns to the first non-white character,
		// not to the start of the stream. Only space, tab, LF and CR are skipped, and the ten
		// reads after the mark stay within the 200 character limit.
		do {
			reader.mark(200);
			firstChar = reader.read();
		} while(firstChar == 32 || firstChar == 9 || firstChar == 10 || firstChar == 13);
		if(firstChar == -1) {
			DebugLog.logWarning("empty file.");
			return false;
		}
		// Exactly ten characters are read, room for "<?xml" behind a few leading characters. An
		// input with fewer than ten characters after leading white space is rejected.
		char headerChars[] = new char[10];
		headerChars[0] = (char) firstChar;
		for(int i = 1; i < 10; i++) {
			int val = reader.read();
			if(val == -1) {
				DebugLog.logWarning("invalid file, could not find xml-tag, eof reached.");
				return false;
			}
			headerChars[i] = (char) val;
		}
		String header = String.valueOf(headerChars);
		// The header characters are pushed back, so the tokenizer reads them again as "<", "?",
		// "xml".
		reader.reset();
		if(!header.startsWith("<?xml")) {
			int posStart = header.indexOf("<?xml");
			if(posStart == -1) {
				// A file without an XML declaration is accepted only if its first ten characters
				// are "<javaview-", the start of "<javaview-models>".
				if(!"<javaview-models>".startsWith(header)) {
					DebugLog.logWarning("invalid XML file, first line starts with = " + header);
					return false;
				}
			} else if(posStart > 0) {
				// skip start of header until "<?xml"
				reader.read(new char[posStart], 0, posStart);
			} // end skipping header
		}

		// -- set up parser
		StreamTokenizer st = new StreamTokenizer(reader);
		st.eolIsSignificant(true);
		// ordinaryChar clears the numeric flag that StreamTokenizer sets by default on digits, '.'
		// and '-'. The wordChars calls below only add the word flag, so this clearing must come
		// first. Numbers are then read as word text, which keeps "1.50" as written instead of
		// turning it into 1.5.
		st.ordinaryChars(0x30, 0x30);
		st.ordinaryChars(0x31, 0x39);
		st.ordinaryChar('|');
		st.ordinaryChar('<');
		st.ordinaryChar('>');
		// '/' is a comment character by default. Without this, the text after "</" would be
		// dropped up to the end of the line.
		st.ordinaryChar('/');
		st.ordinaryChar('!');
		st.ordinaryChar('?');
		st.ordinaryChar('[');
		st.ordinaryChar(']');
		st.ordinaryChar('{');
		st.ordinaryChar('}');
		st.ordinaryChar('-');
		st.ordinaryChar('+');
		st.ordinaryChar('.');
		// The apostrophe is a quote character by default. Made ordinary and then a word character,
		// it stays inside words such as "it's".
		st.ordinaryChar('\'');
		st.ordinaryChar('\\');
		st.ordinaryChar(0x60);
		st.ordinaryChar(0xb4);
		st.ordinaryChar('\u00b0');
		st.wordChars('|', '|');
		st.wordChars('\'', '\'');
		st.wordChars('\\', '\\');
		st.wordChars(0x60, 0x60);
		st.wordChars(0xb4, 0xb4);
		st.wordChars('\u00b0', '\u00b0');
		st.wordChars('#', '#');
		st.wordChars('^', '^');
		st.wordChars('&', '&');
		st.wordChars('$', '$');
		st.wordChars('(', '(');
		st.wordChars(')', ')');
		st.wordChars('{', '{');
		st.wordChars('}', '}');
		st.wordChars('~', '~');
		st.wordChars('@', '@');
		st.wordChars('-', '-');
		st.wordChars('+', '+');
		st.wordChars('*', '*');
		st.wordChars(0x30, 0x30);
		st.wordChars(0x31, 0x39);
		st.wordChars('.', '.');
		st.wordChars(',', ',');
		st.wordChars(';', ';');
		st.wordChars('_', '_');
		st.wordChars(':', ':');
		st.whitespaceChars('=', '='); //parsing of attributes is simpler

		boolean scanning = true;
		XmlNode node = null;
		XmlNode rootNode = null;
		boolean rootClosed = false;
		String attName = null;
		String attVal = null;
		boolean isAtt = false;
		boolean isVal = false;
		// true after a content token has been appended since the last '<'
		boolean contentAppended = false;
		boolean isDtd = false;
		// true after a closing '>' until the next element starts
		boolean readContent = false;
		boolean firstElement = true;
		// Nesting depth. Each start tag adds one, and each end tag or "/>" subtracts one.
		int elCount = 0;
		try {
			do {
				int typ = st.nextToken();
				switch (typ) {
				case StreamTokenizer.TT_WORD: {
					if(isAtt) {
						attName = st.sval;
						// '"' is made ordinary so that the value is rebuilt token by token. A
						// quoted token would end at a line break, which would cut off multi-line
						// attribute values.
						st.ordinaryChar('\"');
						typ = st.nextToken();
						if(typ == '\"') {
							attVal = null;
							// Inside a value, spaces and '=' are word characters, so name="a = b"
							// keeps the value "a = b" unchanged.
							st.ordinaryChar(' ');
							st.wordChars(' ', ' ');
							st.ordinaryChar('=');
							st.wordChars('=', '=');
							isVal = true;
							while(isVal) {
								typ = st.nextToken();
								switch (typ) {
								case '\"':
									// An empty value "" is stored as the empty string, not as
									// null.
									if(attVal == null)
										attVal = "";
									node.setAttribute(attName, attVal);
									isVal = false;
									break;
								case '\n':
									if(attVal == null)
										attVal = "\n";
									else
										attVal += "\n";
									break;
								case StreamTokenizer.TT_WORD:
									if(attVal == null)
										attVal = st.sval;
									else
										attVal += st.sval;
									break;
								case StreamTokenizer.TT_EOF:
									DebugLog.logWarning("premature end of attribute = " + attName + ", missed '\"' closing");
									return false;
								default:
									String letter = String.valueOf((char) st.ttype);
									if(attVal == null)
										attVal = letter;
									else
										attVal += letter;
								}
							}
							// Restores tag mode, where space and '=' separate attribute names and
							// values.
							st.whitespaceChars(' ', ' ');
							st.whitespaceChars('=', '=');
						} else {
							DebugLog.logWarning("attribute value not enclosed with quotes " + "\"att-value\".");
							node.setAttribute(attName, st.sval);
						}
						// Quoting is restored for the next attribute, because the value loop left
						// '"' as an ordinary character.
						st.quoteChar('\"');
					} else {
						// not attribute mode, element content
						if(node.isOpen() == false)
							node = node.getParent();
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						if(node.hasContent() == false)
							node.setContent(st.sval);
						else {
							// Words are joined with one space, so "1   2" becomes "1 2". No space
							// is added after a line break or a '/'.
							if(!node.endsWithChar('\n') && !node.endsWithChar('/'))
								node.appendContent(" " + st.sval);
							else
								node.appendContent(st.sval);
						}
						contentAppended = true;
					} //end of attribute/nonattributemode
					break;
				} // end of TT_WORD
				case StreamTokenizer.TT_NUMBER:
					if(node.isFlushed() == false && node.getLeadingText() != null) {
						node.setFlushed(true);
					}
					if(node.hasContent() == false)
						node.setContent(String.valueOf(st.nval));
					else
						node.appendContent(" " + String.valueOf(st.nval));
					contentAppended = true;
					break;
				case StreamTokenizer.TT_EOF:
					scanning = false;
					break;
				// A line break is kept only after content seen since the last '<'. Line breaks
				// directly after a start tag are dropped.
				case '\n':
					if(contentAppended && node != null && node.hasContent())
						node.appendContent("\n");
					break;
				case '<':
					st.whitespaceChars(' ', ' ');
					st.ordinaryChar('/');
					st.ordinaryChar('\"');
					st.quoteChar('\"');
					// Example: "<a>\n1 2\n</a>" first builds "1 2\n", and the final line break is
					// removed here, giving "1 2".
					if(contentAppended && node != null && node.hasContent() && node.endsWithChar('\n')) {
						// remove trailing \n which probably only encodes the \n after the content
						String text = node.getContent();
						text = text.substring(0, text.length() - 1);
						node.setContent(text);
					}
					contentAppended = false;
					typ = st.nextToken();
					switch (typ) {
					case '/':
						elCount--;
						st.nextToken(); //read tagname
						// If the current node is already closed, the end tag belongs to its
						// parent. A name mismatch is only logged, and parsing goes on.
						if(st.sval.equals(node.getName()) && node.isOpen()) {
							// closing the current node
						} else {
							node = node.getParent(); //parent must have been opened; current node not closed yet
							if(node.getName().equals(st.sval) == false) {
								DebugLog.logWarning("closing element <" + st.sval
										+ "> does not match open element <"
										+ node.getName() + "> " + "in line="
										+ st.lineno());
							}
						}
						// A flushed node's remaining content is moved to its leading text when the
						// node is closed, as happens when a child starts.
						if(node.isFlushed() && node.hasContent()) {
							node.setLeadingText(node.getContent());
							node.setContent(null);
						}
						node.setOpen(false);
						// After the root is closed, scanning stops at the next '>', so anything
						// after the root end tag is never read.
						if(node == rootNode)
							rootClosed = true;
						break;
					// '?' and '!' arrive as separate tokens only before the first element. After
					// that they are word characters and reach the default branch as "!--" or
					// "![CDATA[".
					case '?':
					case '!':
						st.nextToken(); //read !type
						if(st.sval.equals("xml")) {
							// ignore <?xml tag.
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval.equals("DOCTYPE")) {
							//<!DOCTYPE javaview-models [
							st.nextToken(); // read tagname
							if(st.sval != null)
								src.setDocName(st.sval);
							else
								DebugLog.logWarning("missing DTD doc name.");
							// Handles "SYSTEM uri", "PUBLIC id uri" and an internal subset
							// starting with '['. The locators are quoted strings, since '"' is a
							// quote character in tag mode.
							typ = st.nextToken(); // <!DOCTYPE javaview-models SYSTEM "javaview-models.dtd">
							if(st.sval != null && st.sval.equals("SYSTEM")) {
								st.nextToken(); // dtd locator
								if(st.sval != null)
									src.setDtdUri(st.sval);
								else
									DebugLog.logWarning("missing DTD doc type.");
							} else if(st.sval != null && st.sval.equals("PUBLIC")) {
								st.nextToken(); // doctype locator
								st.nextToken(); // dtd locator
								if(st.sval != null)
									src.setDtdUri(st.sval);
								else
									st.pushBack();
							} else if(typ == '[') {
								// internal DTD subset
								isDtd = true;
							} else {
								DebugLog.logWarning("error while parsing doctype.\n\t"
												+ " in line=" + st.lineno()
												+ " reading st.sval=" + st.sval
												+ ", st.ttype=" + st.ttype);
							}
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval.equals("ENTITY")) {
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval.equals("ELEMENT")) {
							// ignore ELEMENT trees
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval.equals("ATTLIST")) {
							// ignore ATTLIST
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval.equals("--")) {
							// ignore comment <!-- ... -->
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else {
							DebugLog.logWarning("unknown command.\n\t "
											+ "in line=" + st.lineno()
											+ " reading st.sval=" + st.sval
											+ ", st.ttype=" + st.ttype);
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						}
						break;
					default:
						if(st.sval != null && st.sval.equals("!--")) {
							// ignore comment <!-- ... -->
							do { // ignore up to next closing >
								typ = st.nextToken();
							} while (typ != '>' && typ != StreamTokenizer.TT_EOF);
						} else if(st.sval != null && st.sval.equals("![CDATA[")) {
							// start reading all until closing "]]>"
							st.ordinaryChar(']');
							// CDATA mode: spaces, '=', '"' and '/' are word characters so the
							// block text stays verbatim, and ']' is ordinary so that "]]>" can be
							// detected.
							st.wordChars(' ', ' ');
							st.wordChars('=', '=');
							st.ordinaryChar('\"');
							st.wordChars('\"', '\"');
							st.wordChars('/', '/');
							StringBuffer val = new StringBuffer();
							if(node.hasContent())
								node.appendContent("\n");
							// The block is stored with its delimiters. For example,
							// "<![CDATA[a<b]]>" becomes the content "<![CDATA[a<b]]>".
							node.appendContent("<" + st.sval);
							boolean parsingCDATA = true;
							while(parsingCDATA) {
								typ = st.nextToken();
								switch (typ) {
								case StreamTokenizer.TT_EOF:
									DebugLog.logWarning("premature end of a CDATA block, missed ']]>' closing");
									return false;
								case '\n':
									val.append("\n");
									break;
								case ']':
									val.append("]");
									// check for "]]>"
									typ = st.nextToken();
									if(typ == ']') {
										val.append("]");
										typ = st.nextToken();
										if(typ == '>') {
											val.append(">");
											if(!node.hasContent())
												node.setContent(val.toString());
											else
												node.appendContent(val.toString());
											parsingCDATA = false;
										} else
											st.pushBack(); // not the end: the token is text
									} else
										st.pushBack(); // a single ']': the next token is text
									break;
								default:
									if(st.sval != null)
										val.append(st.sval);
									else
										val.append((char) st.ttype);
								}
							} // end parsing input until "]]>"
							// Restores the tag mode settings that were changed when the block
							// started.
							st.wordChars(']', ']');
							st.whitespaceChars(' ', ' ');
							st.whitespaceChars('=', '=');
							st.ordinaryChar('\"');
							st.quoteChar('\"');
							st.ordinaryChar('/'); //for <!TAG1/>
						} else {
							// This switch happens once, so declarations before the root are
							// tokenized differently from those after it.
							if(firstElement) {
								firstElement = false;
								st.wordChars('!', '!'); //for "<!DOCTYPE"
								st.wordChars('?', '?'); //for "<?xml"
								st.wordChars('[', '['); //for "<![CDATA["
								st.wordChars(']', ']'); //for "<![CDATA["
							}
							readContent = false; // new element found
							elCount++;
							XmlNode newNode = new XmlNode(st.sval);
							if(node == null) {
								rootNode = newNode;
							} else if(node.isOpen()) {
								// add child.
								node.setFirstChild(newNode);
								boolean flushed = node.isFlushed();
								// Text already collected before the first child is kept as leading
								// text, and the content is cleared.
								if(flushed == false && node.hasContent()) {
									node.setFlushed(true);
									flushed = true;
								}
								if(flushed) {
									//copy content to leading text.
									if(node.hasContent()) {
										node.setLeadingText(node.getContent());
										node.setContent(null);
									}
									node.setChild(newNode);
								}
							} else {
								node.appendChild(newNode);
							}
							node = newNode;
							// Until '>' or "/>", the following words are attribute names.
							isAtt = true;
							node.setOpen(true);
							st.whitespaceChars('=', '=');
						}
					}
					break;
				case '/':
					if(isAtt) {
						// expect closing > of an empty element
						typ = st.nextToken();
						// The '>' of an empty element is consumed here, so the '>' case does not
						// run for it, and its switch to content mode is made here.
						if(typ == '>') {
							isAtt = false;
							elCount--;
							node.setOpen(false);
							readContent = true;
							setContentMode(st);
						} else {
							DebugLog.logError("found '/' in attribute mode, error in line="
											+ st.lineno());
							return false;
						}
					} else {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("/");
						contentAppended = true;
					}
					break;
				case '>':
					// Content mode: '=', '"' and '/' become word characters, so text such as a="b"
					// or a/b stays in one word.
					isAtt = false;
					readContent = true;
					setContentMode(st);
					if(rootClosed) {
						scanning = false;
					} else {
						//root not yet closed
						if(node != null && !node.isOpen()
								&& node.getParent() != null && node.getParent().isFlushed())
							node = node.getParent();
					}
					break;
				case '=':
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("=");
					}
					break;
				case '[':
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						// '[' is appended with a leading space, unlike the other punctuation.
						node.appendContent(" [");
					}
					break;
				case '!':
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("!");
					}
					break;
				case '"':
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("\"");
					}
					break;
				case ']':
					// A ']' while isDtd is set ends an internal DOCTYPE subset and is not stored.
					if(isDtd) {
						// end of internal DTD subset
						isDtd = false;
					} else if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("]");
					}
					break;
				case '?':
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent("?");
					}
					break;
				// Any other character is content only after a '>'. Inside a tag it aborts the
				// parse.
				default:
					if(readContent) {
						// reading element content
						if(node.isFlushed() == false && node.getLeadingText() != null) {
							node.setFlushed(true);
							node.setLeadingText(node.getLeadingText());
						}
						node.appendContent(String.valueOf((char) st.ttype));
					} else {
						DebugLog.logWarning("parsing broke abnormally\n\t "
										+ "in line=" + st.lineno()
										+ " reading st.sval=" + st.sval
										+ ", st.ttype=" + st.ttype);
						return false;
					}
					break;
				}
			} while (scanning == true);

			// A non-zero depth means the start and end tags do not balance.
			if(elCount > 0) {
				DebugLog.logWarning("missing closing element");
				if(node != null)
					DebugLog.logWarning("current element = " + node.getName());
				return false;
			}
			if(elCount < 0) {
				DebugLog.logWarning("too many closing element");
				if(node != null)
					DebugLog.logWarning("current element = " + node.getName());
				return false;
			}
			// A mismatch here is only logged. The root is still stored and true is returned.
			if(rootNode != node) {
				DebugLog.logWarning("mismatch between opening and closing elements.");
			}
			src.setRoot(rootNode);
			return true;
		} catch(Exception ex) {
			DebugLog.logWarning("Exception thrown in line=" + st.lineno()
					+ ", Exception = " + ex);
			return false;
		}
	}

	/**
	 * Read XML from a buffered reader into a new XML source object.
	 * The provided reader is not closed in this method.
	 * @param reader buffered reader.
	 * @return a PsXmlSrc object or null if not successful.
	 */
	public static PsXmlSrc readXml(BufferedReader reader) {
		if(reader == null) {
			DebugLog.logWarning("missing buffered reader");
			return null;
		}
		PsXmlSrc src = new PsXmlSrc();
		try {
			// On failure the partly filled source object is discarded, and null is returned.
			if(parseXml(reader, src))
				return src;
			else
				DebugLog.logWarning("failed reading stream = " + reader);
		} catch(IOException exception) {
			DebugLog.logWarning("failed reading stream = " + reader);
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Read an XML file into a new XML source object. The file name is stored
	 * in the returned object.
	 * @param fileName complete filename of XML file including path.
	 * @return a PsXmlSrc object or null if not successful.
	 */
	public static PsXmlSrc readXmlFile(String fileName) {
		BufferedReader reader = openReader(fileName);
		if(reader == null) {
			DebugLog.logWarning("could not open file = " + fileName);
			return null;
		}
		// The reader is closed here but not by readXml, and a failure while closing is ignored.
		PsXmlSrc src = readXml(reader);
		try {
			reader.close();
		} catch (IOException e) {
		}
		// The file name is stored only when parsing succeeded.
		if(src == null)
			DebugLog.logWarning("error when reading file = " + fileName);
		else
			src.setFileName(fileName);
		return src;
	}

	
	/**
	 * Resize an existing string array <code>oldArray</code> to total size
	 * <code>newLength</code>.
	 * Only resize if new array has a different length than the old one.
	 * @param oldArray old array to be resized.
	 * @param newLength new length of array.
	 * @return the resized array.
	 */
	public static String[] resizeArray(String[] oldArray, int newLength) {
		// A null array yields an array of newLength nulls. A negative newLength throws
		// NegativeArraySizeException.
		if(oldArray == null)
			return new String[newLength];
		// The same instance is returned, not a copy.
		if(oldArray.length == newLength)
			return oldArray;

		// allocate additional space
		String[] newArray = new String[newLength];

		// Shrinking drops the tail, and growing leaves the new slots null. For example, length 3
		// to 5 copies three entries, and slots 3 and 4 stay null.
		int minLength = Math.min(oldArray.length, newLength);
		for(int i = 0; i < minLength; i++)
			newArray[i] = oldArray[i];
		return newArray;
	}

}
