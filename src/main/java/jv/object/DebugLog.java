package jv.object;

import java.applet.Applet;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This Class support writing of debug log information to a special screen area
 * similar like a unix/linux terminal window.
 * The writing of text to the screen is done using its own thread. In this way
 * writing objects to the screen does not block the performance of the
 * application.
 * Debug information can be written line by line by logLine(), or by logError()
 * and logWarning(), or unbuffered by appendText().
 */
public final class DebugLog implements Runnable  {

/* Global properties */

	// Status label showing the current status message.
	public static Label statusLabel;
	// Text shown in status bar.
	public static String statusText;

	// Debug Log Window Object
	public static DebugLogWindow logWindow;
	// Bounds of the debug window. 
	public static Rectangle windowBounds = new Rectangle(10, 10, 500, 350);

	// Flag which indicates that the debug log is enabled and can be written to.
	public static boolean logEnabled = true;
	
	// Internal Flag indicating that the log should be written.
	public static boolean infoEnabled = false;	
	// Internal Flag indicating that warnings should be written.
	public static boolean warningsEnabled = true;	
	// Internal Flag indicating that exceptions or errors should be written.
	public static boolean errorsEnabled = true;	

	// String that should be written to the debug log canvas.
	public static StringBuffer pendingText = null;

// Properties of separate Debug log thread: 

	// Wake up every given milliseconds to append text to debug screen.
	public static long delayMillis = 500;
	// Debug log writer thread.
	public static transient Thread  writerThread = null;

	// Variable counting number of beeps already executed. Used to block number of beeps.
	public static int beepCount = 0;
	// Maximum number of beeps at error messages or warnings. Used to block number of beeps.
	public static int maxBeeps = 10;

/**
 * Prints the string into the system standard output and creates a
 * beep sound. You can block the number of printed messages by DebugLog.maxBeeps
 * @param	str <CODE>String</CODE> to be printed
 */
public static void printWithBeep(String str)
{
	// The counter grows on every call, so after maxBeeps calls (10 by default) nothing more is
	// printed or beeped, not even to standard output.
	if(beepCount++ >= maxBeeps)
		// Avoid excessive beeps at time of bug.
		return;

	// Printing happens before the window text is queued, so the message reaches standard output
	// even when no log window exists.
	System.out.println(str);
  Toolkit tk = Toolkit.getDefaultToolkit();
  if(tk != null) tk.beep();
}

/**
 * Append the specified system error message to the debug log. The method will
 * be called, if an unexpected system error occurs. The message is logged
 * according to the enabled errors flag and can be enabled or suppressed in the
 * debug log window.
 * @param	msg <CODE>String</CODE> to be displayed
 * @param	obj <CODE>Object</CODE> is an optional <CODE>Object</CODE>, which will be appended
 * if not null
 */
public final synchronized static void logError(String msg, Object obj)
{
	if(!errorsEnabled)
		return;
	if(msg == null)
		return;

	// Only with a non-null obj does the message get the error prefix and one caller stack frame;
	// with a null obj it is logged exactly as given.
	if(obj != null)
	{
		// Update the status info.
		setStatus(Settings.getMessage(12013) + ", " + msg);
		// Apend some status messages.
    msg = Settings.getMessage(12013)
				+ ": "
				+ msg
				+ "\n\t"
				+ stackTraceOf(null, 4);
	}

	// Errors and warnings go through appendText directly, so they are logged even when logEnabled
	// is false.
	printWithBeep(msg);
	// Display debug info in window. 
	appendText(msg+"\n");
	if(obj != null)
		appendText("\n\tObject = "+obj.toString()+"\n");
}

/**  
 * Append the specified system error message to the status bar and the debug
 * log. The method will be called, if an unexpected system error occurs. The
 * message is logged according to the enabled errors flag and can be enabled or
 * suppressed in the debug log window.
 * @param	msg <CODE>String</CODE> to be displayed
 */
public final synchronized static void logError(String msg)
{
	if(!errorsEnabled)
		return;

	// Update the status info.
	setStatus(Settings.getMessage(12013) + ", " + msg);

  // The prefix and stack frame are added here and then delegated with a null obj, so logError(msg,
  // obj) does not add them a second time.
  msg = Settings.getMessage(12013)
			+ ": "
			+ msg
			+ "\n\t"
			+ stackTraceOf(null, 4);
	logError(msg,  null);
}

/** Retrieve and return the stack trace of the given exception. In contrast to
 * the e.printStackTrace() this method cuts off the stack trace components up
 * to the given generating level.
 * @param	e <CODE>Exception</CODE> <CODE>Object</CODE> providing a stack trace. 
 * @param	generatingLevel <CODE>int</CODE> indicating which stack trace components can
 * be cut off to cancel parts not of interest.
 */
public final static String stackTraceOf(Exception e, int generatingLevel) {
  // With a null exception a fresh Throwable records the current call stack.
  StringWriter sw = new StringWriter();
  PrintWriter out = new PrintWriter(sw);
  if(e != null)
		e.printStackTrace(out);
  else
	  new Throwable().printStackTrace(out);
  int idx = -1;
  String trace = sw.toString();
  if(trace == null)
  	return "";

	// Levels 1 to 4 pick a marker to cut at; any other level, or a trace without the marker,
	// returns the whole trace.
	switch(generatingLevel) {
   case 1: idx = trace.indexOf("PsDebug.message"); break;
		case 2: idx = trace.indexOf("PsDebug.notify"); break;
		case 3: idx = trace.indexOf("DebugLog.logWarning"); break;
		case 4: idx = trace.indexOf("DebugLog.logError"); break;
		}
   if(idx == -1) {
   	return trace;
   	}
   else {
   	// This returns only the first frame after the marker. For "at
   	// x.DebugLog.logError(DebugLog.java:5)\n\tat a.B.c(B.java:12)" the result is "at a.B.c(B.java:12)".
   	idx = trace.indexOf("at ", idx);
   	if(idx == -1)
   		return "";
   	int end = trace.indexOf(")", idx);
   	if(end == -1)
   		return "";
   	return trace.substring(idx, end+1);
   	}
}

/**  
 * Append the specified system warning message to the debug log. The message is
 * logged according to the enabled warnings flag and can be enabled or
 * suppressed in the debug log window.
 * @param	msg <CODE>String</CODE> to be displayed
 * @param	obj <CODE>Object</CODE> is an optional <CODE>Object</CODE>, which will be appended
 * if not null
 */
public final synchronized static void logWarning(String msg, Object obj)
{
	if(!warningsEnabled)
		return;
	if(msg == null)
		return;

	if(obj != null)
	{
		// Update the status info.
		setStatus(Settings.getMessage(12012) + ", " + msg);
		// Apend some status messages.
    msg = Settings.getMessage(12012)
				+ ": "
				+ msg
				+ "\n\t"
				+ stackTraceOf(null, 3);
	}

	// Warnings are counted against the same beep limit as errors.
	printWithBeep(msg);
	// Display debug info in window. 
	appendText(msg+"\n");
	if(obj != null)
  	appendText("\n\tObject = "+obj.toString()+"\n");
}

/**  
 * Append the specified system warning message to the status bar and the debug
 * log. The method will be called, if an unexpected system warning occurs. The
 * message is logged according to the enabled warnings flag and can be enabled
 * or suppressed in the debug log window.
 * @param	msg <CODE>String</CODE> message to be logged.
 */
public final synchronized static void logWarning(String msg)
{
	if(!warningsEnabled)
		return;

	// Update the status info.
	setStatus(Settings.getMessage(12012) + ", " + msg);

	msg = Settings.getMessage(12012)
				+ ": "
				+ msg
				+ "\n\t"
				+ stackTraceOf(null, 3);

	// A null obj keeps logWarning(msg, obj) from adding the prefix and frame again.
	logWarning(msg,  null);
}

/**  
 * Append the specified message to the debug log and optionally open the
 * debug log window.
 * @param	str <CODE>String</CODE> containing the message to be appended.
 * @param	forceDisplay <CODE>boolean</CODE> parameter indicating that the log window should
 * be opened display.
 */
public final synchronized static void appendAndShow(String str,
																									boolean forceDisplay)
{
	if(!logEnabled)
		return;

	if(str == null)
		return;

	appendText(str);

	if(forceDisplay)
  	{
  	if(!hasWindow())
  		{
  		// A null window means there is no main frame yet. The text stays in pendingText and is
  		// shown once the window is created.
  		if(getWindow() == null)
  			{
  			// Logging has not yet setup and no window available so log the error to standard output.
  			System.out.println("PsDebug.error: "+Settings.getMessage(38000));
				System.out.println("\t"+Settings.getMessage(38001)+": "+str);
				(new Throwable()).printStackTrace();	
				return;
  			}
			// Bounds are applied only to a newly created window, so a window the user has moved
			// keeps its place.
			logWindow.setBounds(windowBounds);
  		}
  	if(!logWindow.isShowing())
  		logWindow.setVisible(true);
  	}
}

/** Append a line to the debug trace canvas.
 * @param	str <CODE>String</CODE> containing the message to be appended.
 * @param	forceDisplay <CODE>boolean</CODE> parameter indicating that the log window should
 * be opened display.
 */
public final synchronized static void logLine(String str, boolean forceDisplay)
{
	appendAndShow(str + "\n", forceDisplay);
}

/** Append a line to the debug trace canvas and open the debug trace window
 * if closed.
 * @param str <CODE>String</CODE> description of an event.
 * 
 */
public final synchronized static void logLine(String str) {
  logLine(str, true);
}

/** Set message in status field.
 */
public final synchronized static void setStatus(String msg)
{
	if(msg == null)
		return;

	statusText = msg;
	// Put message into status label of this panel, if such exists.
	if(statusLabel != null)
		statusLabel.setText(statusText);

	// Standalone runs have no browser status bar.
	if(Settings.isStandalone())
		return;

	// Put message into status bar line of browser, too.
	Applet applet = Settings.getApplet();
	if(applet != null && applet.getAppletContext() != null)
		applet.showStatus(statusText);
}

/**
 * Does nothing.
 */
public void run(){
}

/** Move the pending text into the debug log window, if the window exists.
 * No need for calling this method explicitly, as the window thread
 * displays the pending text.
 */
public final synchronized static void flush()
{
	// Clearing this first marks that no writer is queued, so the next appendText can start a new
	// one even when nothing can be flushed yet.
	writerThread = null;

	if(pendingText == null)
		return;

	// Without a window the text stays buffered rather than being dropped.
	if (hasWindow())
		{
		logWindow.appendText(pendingText);
		pendingText = null;
		}
}

/** Append the string to the pending text, which will be appended to the
 * text canvas within its canvas thread.
 * @param str <CODE>String</CODE> that should be appended to the component output.
 * 
 */
public final synchronized static void appendText(String str)
{
	if(pendingText == null)
		pendingText = new StringBuffer();
	pendingText.append(str);

	// Queue a request for the update.
	if (hasWindow() && writerThread == null)
		{
		// The window itself is the Runnable; this class's own run does nothing.
		writerThread = new Thread(logWindow, Settings.getProductName()+ ": " + Settings.getMessage(12010));
		writerThread.start();
		}
}

public static long getDelay() {
	return delayMillis;
	}

/**
 * Set the boolean flag indicating whether errors should be written
 * into the log or not.
 * @param	value <CODE>boolean</CODE> flag.
 */  
public static synchronized void setErrorsEnabled(boolean value) {
	errorsEnabled = value;
	// Keeps the window checkboxes in step when a flag is changed in code. AWT setState fires no
	// item event, so this cannot loop back through itemStateChanged.
	if(hasWindow())
		getWindow().syncCheckboxes();
  }

/**
 * Check whether errors should be written into the log or not.
 */  
public static boolean isErrorsEnabled() {
  return errorsEnabled;
}

/**
 * Set the boolean flag indicating whether warnings should be written
 * into the log or not.
 * @param	value <CODE>boolean</CODE> flag.
 */  
public static synchronized void setWarningsEnabled(boolean value) {
	warningsEnabled = value;
	if(hasWindow())
		getWindow().syncCheckboxes();
  }

/**
 * Check whether warnings should be written into the log or not.
 */  
public static boolean isWarningsEnabled() {
  return warningsEnabled;
}

/**
 * Set the boolean flag indicating whether ordinary info messages should be written.
 */  
public static synchronized void setInfoEnabled(boolean value) {
	infoEnabled = value;
	if(hasWindow())
		getWindow().syncCheckboxes();
  }

/**
 * Check whether information messages should be written into the log or not.
 */  
public static boolean isInfoEnabled() {
  return infoEnabled;
}

public static boolean hasWindow() {
	return logWindow != null;
	}

public static DebugLogWindow getWindow() {
	// The window is created lazily, and only once a main frame exists to own it.
	if(logWindow == null && Settings.getMainFrame() != null)
		{
		logWindow = new DebugLogWindow(Settings.getMainFrame());
		// Text buffered before the window existed is moved into it at once.
		flush();
		}
	return logWindow;
	}
}
