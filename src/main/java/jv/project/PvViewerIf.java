package jv.project;

import jv.object.PsKeyHandler;

/**
* This interface specifies the common viewer functionality.
* It is realized as an empty interface.
*
*/
public interface PvViewerIf extends PsKeyHandler {

}
