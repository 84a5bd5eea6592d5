package jv.object;

/**
* PsUpdateIf is an interface for objects which can be updated and
* forward updates, e.g. objects and their panels.
* 
* @see PsDialog
* @see PsPanel
*/
public interface PsUpdateIf
{
	/** Method to be called if object or a panel should be updated.
	* @param event		Object which requires update.
	* @return			false if event is NOT handled.
	*/
	public boolean update(Object event);
	
	/** Name of this update object 
	* @return Name of the PsUpdateable object.
	*/
	public String getName();
}
