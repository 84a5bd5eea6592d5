package jv.object;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jv.vecmath.FileIo;

/**
* PsObject describes a generic object with a name, tag bits, a parent,
* listeners and a list of named panels.
* It offers methods for cloning and copying, methods for loading and adding
* panels, and update methods which notify its panels, its listeners and
* its parent.
*/
public class PsObject implements PsUpdateIf, Cloneable, Serializable
{
	/**
	 * Counts constructions and is never decremented. init uses the value current at that moment
	 * for the default name.
	 */
	public static int instanceCount = 0;
	public String	    name;			// name of instance.
	public BitSet	    tagBits;	// tag bits for convinience.
	public PsUpdateIf	parent;			// PsUpdateIf to which update actions are forwarded.
	/**
	 * The transient fields are null after deserialization, which is why every use checks for null.
	 */
	public transient Vector		    listeners;		// Listeners to update domain.
	public transient Hashtable		panels;			// list of panels.
	
	public boolean removePanel(PsPanel panel)
	{
		// Check for invalid query.
		if( panel == null )
			return false;
		if( panels == null )
			return false;
		
		// Check whether panel is installed.
		if( !panels.contains(panel) )
			return false;
		
		// Find name of panel and remove panel by name.
		for( Enumeration e=panels.keys(); e.hasMoreElements(); )
		{
			String key = (String)e.nextElement();

			// check if panel is found, then remove it by name
			if( panel == panels.get(key) )
				return removePanelByName( key );
		}

		return false;
	}

	public boolean removePanelByName(String name)
	{
		// Check for invalid query.
		if( !hasPanel(name) )
			return false;
		if( panels == null )
			return false;
		
		// Remove panel from list.
		panels.remove(name);
		return true;
	}

	public boolean hasPanel(String name)
	{
		// Check for invalid query.
		if( panels == null ) 
			return false;

		return panels.containsKey(name);
	}

	public PsPanel getPanel(String name)
	{
		if( panels == null ) 
			return null;
		return (PsPanel)panels.get(name);
	}

	/**
	*Load a panel class of the given name and add it under a default descriptive name.
	*/
	public PsPanel createPanel(String name)
	{
		return loadPanel(Settings.getMessage(15018)+PsPanel.getNameSuffix(), name);
	}

	/**
	*Attempt to load a panel class and add it to the panel list.
	*The method needs as input a descriptive name for the panel and a class name.
	*After successful loading, the created panel is returned.
	*@see PsUpdateIf
	*@param descriptiveName name under which the panel is added.
	*@param className Name of the panel class which is automatically instantiated.
	*/
	public PsPanel loadPanel(String descriptiveName, String className)
	{
		// Check for the class in various ways and return the PsPanel.
		final PsPanel instance = (PsPanel)FileIo.createInstanceInHierarchy(getClass(), className );

		// Check panel for validity.
		if( instance == null )
			return null;
		
		// Add new loaded panel to panel container. Set also details of panel.
		addPanel( descriptiveName, instance );
				
		// Finally return created panel.
		return instance;
	}

	/**
	*Add a panel to the panel list.
	*The panel gets this object as parent and is updated with it.
	*@param descriptiveName The descriptive name of this panel, used as the dictionary key. 
	*@see removePanel
	*@param panel Newly instantiated PsPanel addition to the object.
	*@return false if the name is already used.
	*/
	public boolean addPanel( String descriptiveName, PsPanel panel )
	{
		// Add new loaded panel to panel container. Set also details of panel.
		if( panels == null )
			panels = new Hashtable();
		else if(hasPanel(descriptiveName))
		{
			DebugLog.logWarning("name = "+descriptiveName+" of panel already used.");
			return false;
		}
		// The panel is stored before it receives its parent and its first update.
		panels.put( descriptiveName, panel );

		// Store parent in the dialog.
		panel.setParent( this );
		
		// now let panel be updated using this object.
		panel.update( this );

		return true;
	}

	/**
	*Set a tag for this object.
	*The tag is a bit in a freely assignable bit set.
	*@param tag Tag reference to be set.
	*/
	public void setTag(int tag)
	{
		// 32 is only the initial size; the BitSet grows for larger tags.
		if( tagBits == null )
			tagBits = new BitSet(32);
		tagBits.set(tag);
	}
	
	/**
	* Set a new name to the object. 
	* Null and empty names are rejected with a warning.
	* @param name new name of the object
	*/
	public void setName(String name)
	{
		if (name == null)
			DebugLog.logWarning("missing name, object = "+this.name);
		else {
			if ("".equals(name))
				DebugLog.logWarning("empty name=\"\" not allowed, object = "+this.name);
			else this.name = name;
		}
	}

	/**
	*get the object name.
	*@see	setName(String name)
	*/
	public String getName()
	{
		return name;
	}
	
	/**
	*Notify all panels that value has changed.
	*Visible panels are updated, the others are marked for a later update.
	*@param event Event object to be handled. 
	* If event is this, the event is notified to all panels, otherwise
	* to all panels except the event.
	*/
	public boolean notifyPanels(Object event)
	{
		// Check for panel list.
		if( panels == null )
			return true;
		
		// Handle update from null event.
		if( event == null )
		{
			DebugLog.logWarning("unknown event==null");
			// A null event is treated like this, so every panel is updated.
			event = this;
		}
		else if( event != this )
		{
			// Any other event must be one of this object's own panels. That panel is skipped below
			// because it originated the change.
			if( !panels.contains(event) )
			{
				String str = "could not handle event:";
				str+= "\n\tthis     = " + this.getClass().getName() + ", name "+getName();
				str+= "\n\tevent    = "  + event.getClass().getName();
				if (event instanceof PsUpdateIf)
					str+= ", name=" + ((PsUpdateIf)event).getName();
				DebugLog.logWarning( str+ "\n\tmissing implementation of updatePanel(Object)" );
				return false;
			}
		}

		// Update all other panels.
		for( Enumeration e = panels.elements(); e.hasMoreElements(); )
		{
			final PsPanel panel = (PsPanel)e.nextElement();
			// The originating panel is skipped. Hidden panels are only marked pending, not updated
			// now.
			if (panel == event)
				;
			else if( panel.isShowing() )	// only notify if panel is visible.
				panel.update(this);
			else
				panel.setUpdatePending(true);
		}
		return true;
	}

	/**
	*Update this object.
	*If the event is this object or one of its panels the panels are notified,
	*then the listeners and finally the parent are updated.
	*@return false if the event could not be handled.
	*/
	public boolean update(Object event)
	{
		// Event is this or one of the panels: notify the panels.
		if( (event == this )
			 || (event != null
					&& panels != null
						&& panels.contains(event) ))	
				{
					// Order is panels, then listeners, then the parent, whose result is returned.
					// A null event skips the panels but still reaches listeners and parent.
					notifyPanels(event);
					
				} else if( event != null )	// Error Handler only for non-null events!
				{
					String str = "could not handle event:";
					str+= "\n\tthis     = " + this.getClass().getName() + ", name "+getName();
					str+= "\n\tevent    = "  + event.getClass().getName();
					if (event instanceof PsUpdateIf)
						str+= ", name " + ((PsUpdateIf)event).getName();
					DebugLog.logWarning( str+ "\n\tmissing implementation of update(Object)" );
					return false;
				}

				// Update listeners also.
				if( this.listeners != null )
				{
					for( Enumeration e = listeners.elements(); e.hasMoreElements(); )
						((PsUpdateIf)e.nextElement()).update(this);
				}
				
				// Forward the update to the parent.
				if( parent != null )
					return parent.update(this);
			
		return true;
	}

	/**
	*Copy the name, if not set, and the tag bits of the source to this object.
	*@param source object from which values are copied
	*/
	public void copyFrom(PsObject source)
	{
		if( source == null )
			return;
		
		// Copy name if not set.
		if( name == null )
			name = source.getName();
		
		// Copy tag set, deep clone.
		if( source.tagBits != null )
			tagBits = (BitSet)source.tagBits.clone();
	}
	
	/**
	*Method to clone an object.
	*The tag bit set is cloned, parent, listeners and panels are not copied.
	*/
	public Object clone()
	{
		PsObject copy = null;
		try
		{
			copy = (PsObject)super.clone();
		}
		catch (CloneNotSupportedException e )
		{
			e.printStackTrace();
			return null;
		}
		if( tagBits != null )
			copy.tagBits = (BitSet)tagBits.clone();			
		// The copy is detached: it has no parent, listeners or panels of the original, and updates
		// to it reach none of them.
		copy.parent		= null;
		copy.listeners	= null;
		copy.panels		= null;
		return copy;
	}

	/**
	* Puts this class as string into a StringBuffer and returns it
	* @return variables of class PsObject
	*/
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer("");
		stringBuffer.append( "PsObject.toString(): "+super.toString()+"\n");
		stringBuffer.append( "\t ******* jv.object.PsObject *************\n");
		stringBuffer.append( "\t Name = " + name + ",  Version = " + Settings.getVersion() + " by " + Settings.getAuthors()+"\n");
		stringBuffer.append( "\t m_tag = " + tagBits+"\n");
		return(stringBuffer.toString());
	}

	/**
	* Initialize with unique name if name is of length 0.
	*/
	public void init()
	{
		if( name == null || name.length( ) == 0 )
			name = "Object_"+instanceCount;
	}

	public PsObject()
	{
		++instanceCount;
		name = "";
		tagBits = null;
		parent = null;
		listeners = null;
		panels = null;
	}
};
