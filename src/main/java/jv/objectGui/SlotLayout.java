package jv.objectGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

import jv.object.DebugLog;

/**
* This class defines a layout manager based on slots of screen width (column slots).
* Each component added to the container occupies the number of slots given as its
* name, and the available width is divided evenly among all used slots.
* <p>
* To apply these layout manager either add it directly or use the
* Container.setLayout method.
* <p>
* Example: SlotLayout mylay = new SlotLayout(6);<br>
*          mCompA.setLayout(mylay); <br>
*          Component C = (Component) new Panel(); <br>
*          mCompA.add("1", C); <br>
*   Now mCompA provides 6 column slots and C uses one of them.
*/

public final class SlotLayout implements LayoutManager, Serializable {

	/** total number of slots*/
	public int totalSlots;
	public int usedSlots;
	public int componentCount;
	public Component[] components;
	public int[] slotSpans;
	
	/**
	* Adds the specified component with the specified name to the layout.
	* @param name the component name
	* @param comp the component to be added
	*/
	public void addLayoutComponent(String name, Component comp) {
		int slotSpan = 1;
		try {
			// The name must be a decimal integer. For any other name nothing is recorded for this
			// component.
			slotSpan = Integer.parseInt(name);
		} catch (NumberFormatException e) {
			DebugLog.logWarning("wrong number of slots, name = "+name);
			return;
		}
	
		// A span that does not fit the remaining slots is not recorded, and the counters stay
		// unchanged.
		if (usedSlots+slotSpan > totalSlots)
			DebugLog.logWarning("too many slots required");
		else {
			components[componentCount] = comp;
			slotSpans[componentCount] = slotSpan;
			componentCount++;
			usedSlots += slotSpan;
		}
	}
	
	/**
	* Frees the slots of a removed component, and later components move up.
	* @param comp   the component to be removed
	*/
	public void removeLayoutComponent(Component comp) {
		for (int i = 0; i < componentCount; i++) {
			if (components[i] == comp) {
				usedSlots -= slotSpans[i];
				componentCount--;
				System.arraycopy(components, i+1, components, i, componentCount-i);
				System.arraycopy(slotSpans, i+1, slotSpans, i, componentCount-i);
				components[componentCount] = null;
				return;
			}
		}
	}
        
        /** 
         * compute the size required for the container comp which uses this layout
         */
        private Dimension computeSize( Container comp, boolean minimum) {
		int totalLength = 0;
		int maxHeight = 0;
		int dividerSize = 0;
		
		// A mismatch is only logged, and sizing uses the recorded components.
		if (comp.getComponentCount() != componentCount)
			DebugLog.logWarning("number of components differ");
			
		for (int i = 0; i < componentCount; i++) {
			Component c = components[i];
			Dimension size;
			if (minimum)
				size = c.getMinimumSize();
			else
				size = c.getPreferredSize();
			// Each child's width is split over its span, and the widest per-slot share sets one
			// common slot width. For example, a width of 120 over 2 slots and a width of 50 over 1
			// slot give max(60, 50) = 60.
			totalLength = Math.max(totalLength, size.width/slotSpans[i]);
			maxHeight = Math.max(maxHeight, size.height);
		}
		// Multiplies by totalSlots, not usedSlots, so the size reserves room for unused slots too.
		// For example, 60 * 6 slots = 360 before insets.
		totalLength *= totalSlots;
		Insets insets = comp.getInsets();
		return new Dimension(insets.left+insets.right+totalLength,
			insets.top+insets.bottom + maxHeight);
	}
 
	/**
	* Lays out the specified container.
	* @param comp   the container to be laid out
	*/
	public void layoutContainer(Container comp) {
        
        	Insets insets = comp.getInsets();
        	int totalLength = comp.getSize().width - (insets.left+insets.right);
        	int maxHeight = comp.getSize().height - (insets.top+insets.bottom);
        	
        	// With nothing recorded there is nothing to place, and the division by usedSlots below
        	// cannot get a zero.
        	if (componentCount == 0 || usedSlots == 0)
            		return;

        	// Integer division leaves the remainder unused at the right. For example, width 100
        	// over 3 used slots gives 33 per slot, and 1 pixel stays empty.
        	int slotSize = totalLength /usedSlots;
		int totalCount = comp.getComponentCount();
        	if (totalCount != componentCount)
            		DebugLog.logWarning("number of components differ");
        	
        	if (totalCount == 0)
            		return;
		
		int posX = insets.left;
		// Each recorded child gets its recorded span, in the order of the add calls. A child whose
		// span was refused is not placed.
		for (int i = 0; i < componentCount; i++) {		
			Component child = components[i];
			child.setBounds(posX, insets.top, slotSize * slotSpans[i],
				maxHeight);
			posX += slotSize*slotSpans[i];
		}
    	}// layoutContainer

        
	/**
	* Returns the preferred dimensions for this layout given the components
	* in the specified target container.
	* @param comp the component which needs to be laid out 
	* @see Container 
	* @see #minimumLayoutSize 
	* @return the dimension object indicating the preferred dimensions
	*/
	public Dimension preferredLayoutSize(Container comp) {
		return computeSize(comp, false);
	}
	
	/**
	* Returns the minimum dimensions for this layout given the components
	* in the specified target container.
	* @param comp the component which needs to be laid out 
	* @see Container 
	* @see #preferredLayoutSize 
	* @return the dimension object indicating the minimum dimensions
	*/
	public Dimension minimumLayoutSize(Container comp) {
		return computeSize(comp, true);
	}

	public SlotLayout(int slots) {
                // setup number of slots available for tiling
		this.totalSlots = slots;
		usedSlots = 0;
		// One entry per slot, so the arrays hold up to totalSlots components of span one.
		components = new Component[totalSlots];
		slotSpans = new int[totalSlots];
		componentCount = 0;
	}
}
