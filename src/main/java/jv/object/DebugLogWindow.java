package jv.object;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class creates a window for displaying debug information.
 */
public final class DebugLogWindow extends PsDialog
																	implements Runnable, ItemListener {

/* Constants */

  public static final String header = 
  	"*** "+Settings.getMessage(28003)+" "+Settings.getProductName() +" *********\n"
  	 +"\t"+Settings.getFullName()+", "+Settings.getMessage(28004)+" "+Settings.getWebSite()+"\n"
  	 +"\t"+Settings.getMessage(28005)+" = "+Settings.getChangeNotes()+"\n\n";

/* Instance variables */

	/** Checkbox controlling to allow for logging of Info messages. */
	public Checkbox infoCheckbox;

	/** Checkbox controlling to allow for logging of warnings. */
	public Checkbox warningsCheckbox;

	/** Checkbox controlling to allow for logging of definite errors, which should
	 * better not occur. */
	public Checkbox errorsCheckbox;

	/** TextArea where debug Log information should appear. */
	public TextArea textArea;

	/** Flag indicating whether the thread is ready to run. */
	public boolean ready;

/**
 * The dialog is created non-modal, so logging never blocks the application.
 */
public DebugLogWindow(Frame frame)
{
	super(frame, Settings.getProductName()+" "+Settings.getMessage(15016), false);
	init();
}

public void init()
{
	super.init();

  // Use a border layout so the panels don't fill all of the frame.
  setLayout(new BorderLayout(5, 5));

	PsPanel panel = new PsPanel(new GridLayout(1,3));	
	panel.setBorderType(5);
	add(panel, BorderLayout.NORTH);

	infoCheckbox = new Checkbox(Settings.getMessage(24133));
	infoCheckbox.addItemListener(this);
	infoCheckbox.setState(DebugLog.isInfoEnabled());
	// The info box only mirrors the flag. The user cannot toggle it here; only setInfoEnabled
	// changes it.
	infoCheckbox.setEnabled(false);
	panel.add(infoCheckbox);	

	warningsCheckbox = new Checkbox(Settings.getMessage(24134));
	warningsCheckbox.addItemListener(this);
	warningsCheckbox.setState(DebugLog.isWarningsEnabled());
	panel.add(warningsCheckbox);	

	errorsCheckbox = new Checkbox(Settings.getMessage(24135));
	errorsCheckbox.addItemListener(this);
	errorsCheckbox.setState(DebugLog.isErrorsEnabled());
	panel.add(errorsCheckbox);	

  // The text area comes preloaded with the header and is read-only.
  textArea = getTextArea();

  // Place the text area in the center of the frame.
  add(textArea, BorderLayout.CENTER);

	add(createButtons(66), BorderLayout.SOUTH);

  pack();
}

public void run() {
	ready = true;
	if(ready) {
		// Wait for a short while
		try
			{
			// The sleep lets several appendText calls collect into one batch. An interrupt only
			// ends the wait early, and the text is still flushed.
			Thread.sleep(DebugLog.getDelay());
			}
    catch (InterruptedException e) {}
		
		// flush also clears DebugLog.writerThread, so text added later schedules a new writer
		// thread.
		DebugLog.flush();
		return;
		}

}

/**
 * Invoked when an action occurs. The clear button resets the text area to
 * the header.
 */
public void actionPerformed(ActionEvent event)
{
  Object source = event.getSource();

  // Clearing restores the header instead of leaving the area empty.
  if(source == clearButton)
		textArea.setText(header);
	else
		super.actionPerformed(event);
}

	/**
	 * Invoked when an item (checkbox) has been selected or deselected by the user.
	 */
	public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    if (source == infoCheckbox)
      DebugLog.setInfoEnabled(infoCheckbox.getState());
    else if (source == warningsCheckbox)
      DebugLog.setWarningsEnabled(warningsCheckbox.getState());
		else if (source == errorsCheckbox)
      DebugLog.setErrorsEnabled(errorsCheckbox.getState());
		}

public boolean syncCheckboxes()
{
	infoCheckbox.setState(DebugLog.isInfoEnabled());
	warningsCheckbox.setState(DebugLog.isWarningsEnabled());
	errorsCheckbox.setState(DebugLog.isErrorsEnabled());
	return true;
}

public void removeAll()
{
	// Only the text is cleared, header included; the checkboxes and buttons stay.
	textArea.setText("");
}
	
/** Append the buffered text to the text area.
 */
public void appendText(StringBuffer msg)
{
	if (getTextArea() == null)
		{
		System.out.println("PsDebug.append(): missing text area, msg = "+msg.toString());
		return;
		}
	textArea.append(msg.toString());
}
	
/**
 * Create the object for the text area.
 */
public TextArea getTextArea() {
  if (textArea == null)
  	{
    // 50 rows by 80 columns in a monospaced font, so logged stack traces line up.
    textArea = new TextArea(header, 50, 80, TextArea.SCROLLBARS_BOTH);
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textArea.setEditable(false);
		}
  return textArea;
}

}
