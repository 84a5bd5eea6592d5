/*
 * Drives the debug log through its window. A line logged without forcing must not open the window,
 * and a forced line must open it with both lines after the header. Then Clear is pressed, warnings
 * are switched off through the checkbox and back on through DebugLog, and the error and warning
 * lines are checked for exactly one caller frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ItemEvent;

import org.junit.Test;

import jv.object.DebugLog;
import jv.object.DebugLogWindow;
import jv.object.Settings;

/**
 * The debug log window: opened by a forced line, cleared to its header, warnings switched off.
 */
public class DebugLogTest {

	/**
	 * Lines may reach the text area after the logging call returns, so it is polled up to 100
	 * times at 50 ms. The caller asserts on whatever text is there when the wait ends.
	 */
	static String waitForText(DebugLogWindow window, String text) throws Exception {
		for (int i = 0; i < 100 && window.textArea.getText().indexOf(text) < 0; i++)
			Thread.sleep(50);
		return window.textArea.getText();
	}

	@Test
	public void forcedLineOpensTheLogAndClearAndWarningSwitchWork() throws Exception {
		// Settings is initialized with a fresh Frame before any logging, as FormTestSupport does.
		Settings.init(null, new Frame());
		DebugLog.logLine("not shown yet", false);
		assertFalse(DebugLog.hasWindow());
		DebugLog.logLine("forced line");
		final DebugLogWindow window = DebugLog.getWindow();
		assertTrue(window.isShowing());
		String text = waitForText(window, "forced line");
		assertTrue(text.startsWith(DebugLogWindow.header));
		// The unforced line is kept and appears once the window opens, directly before the forced
		// one.
		assertTrue(text.indexOf("not shown yet\nforced line\n") > 0);

		FormTestSupport.press(window, window.clearButton);
		FormTestSupport.sync();
		assertEquals(DebugLogWindow.header, window.textArea.getText());

		window.warningsCheckbox.setState(false);
		// setState alone fires no item event, so the window's listener is called directly with a
		// DESELECTED event to switch warnings off.
		window.itemStateChanged(new ItemEvent(window.warningsCheckbox, ItemEvent.ITEM_STATE_CHANGED,
			"", ItemEvent.DESELECTED));
		DebugLog.logWarning("a warning");
		DebugLog.logError("an error");
		text = waitForText(window, "an error");
		assertTrue(text.indexOf("a warning") < 0);

		DebugLog.setWarningsEnabled(true);
		DebugLog.logWarning("a second warning");
		text = waitForText(window, "a second warning");
		// Each is followed by the one frame of its caller, not the whole trace.
		String frame = "\n\tat DebugLogTest\\.\\w+\\(DebugLogTest\\.java:\\d+\\)\n(?!\tat)";
		assertTrue(text.matches("(?s).*Error: an error" + frame + ".*"));
		assertTrue(text.matches("(?s).*Warning: a second warning" + frame + ".*"));
		assertTrue(text.indexOf("Throwable") < 0);
	}
}
