package jv.project;

import jv.object.PsObject;

/** 
* This is the base for all geometric primitive project data classes where all geometric
* data sets are derived from. The class provides and utilizes tools common to all geometric
* objects independent of their internal data structure.
* <p> 
* Do not confuse with a geometry which is a mathematical description for a geometric
* object. The data structure of geometry primitives like curves, surface, tensor fields
* can be quite different. Here, geometry is understood as real instance of a
* geometry primitive in computer memory.
* 
*/

abstract public class PgGeometry extends PsObject implements ProjectUpdateIf {


	/**
	* Clone current object. <br>
	* This base implementation returns null.
	*/
	public Object clone()
	{
	    // Returns null instead of a copy. Subclasses that support copying must override this
	    // method.
	    return null;
	}
	
	/**
	* Copy an object to the current object. <br> 
	* This base implementation copies nothing.
	*/
	public void copyFrom(PsObject obj) {
	}
 
	/**
	* Update all observers of the data class.<br>
	* This base implementation does nothing and returns false.<br>
	* @param param       parameter object to transport further information.
	*/
	public boolean update(Object param)
	{
	    // False means no update was handled by this base class.
	    return false;
	}
	
	/**
	 * No state of its own, since subclasses hold all geometry data.
	 */
	public PgGeometry () {
	}
}
