package jv.project;

import jv.object.PsUpdateIf;

/**
* Marker interface for project objects which take part in the update mechanism.
*
*/
public interface ProjectUpdateIf extends PsUpdateIf {

}
