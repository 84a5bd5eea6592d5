package jv.object;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class serves as a simple action dispatcher by maintaining listeners and calling their
 * method <code>actionPerformed(ActionEvent)</code> for messages. 
 */

public final class ActionDispatcher {
    
    public Vector listeners = new Vector();
    
    /**
     * Inform all registered listeners about message.
     */
    public void fireActionPerformed(ActionEvent event) {
	Vector targets;
	synchronized (this) {
	    // The listeners are copied under the lock and notified outside it. A listener added during
	    // dispatch gets only later events. An exception from a listener stops the rest.
	    targets = (Vector) listeners.clone();
	}
	Enumeration enumeration = targets.elements();
	while (enumeration.hasMoreElements()) {
	    ((ActionListener) enumeration.nextElement()).actionPerformed(event);
	}
    }
    
    /**
     * Add action listener for observing change events.
     */
    public synchronized void addActionListener(ActionListener listener) {
	if (listener == null) return;
	listeners.addElement(listener);
    }

    /**
     * Remove action listener.
     */
    public synchronized void removeActionListener(ActionListener listener) {
	listeners.removeElement(listener);
    }
}
