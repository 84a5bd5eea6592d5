/*
 * Checks that SlotLayout splits the panel width by the span each child was added with. A child
 * added under a non-numeric name takes no span, and removing a child frees its share.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Label;
import java.awt.Panel;

import org.junit.Test;

import jv.objectGui.SlotLayout;

/**
 * Each child of a slot layout is placed by the span it was added with.
 */
public class SlotLayoutTest {

	@Test
	public void spansFollowTheRecordedChildrenAfterARefusedNameAndARemoval() {
		Panel panel = new Panel(new SlotLayout(4));
		Label wide = new Label("wide");
		Label refused = new Label("refused");
		Label narrow = new Label("narrow");
		panel.add("2", wide);
		panel.add("x", refused);
		panel.add("1", narrow);
		panel.setSize(300, 20);
		panel.doLayout();
		// Spans 2 and 1 give three shares of a 300 pixel width: 200 for wide, then 100 for narrow
		// starting at x = 200.
		assertEquals(200, wide.getWidth());
		assertEquals(200, narrow.getX());
		assertEquals(100, narrow.getWidth());

		panel.remove(wide);
		panel.getPreferredSize();
		panel.doLayout();
		// With wide removed, narrow's span is the only one left and takes the whole width.
		assertEquals(0, narrow.getX());
		assertEquals(300, narrow.getWidth());
	}
}
