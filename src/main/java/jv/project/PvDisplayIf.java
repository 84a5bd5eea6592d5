package jv.project;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jv.object.PsUpdateIf;

/**
* This interface specifies in which method the apresentation environment is
* updated and what mouse/keyboard handling is provided.
* The displays must provide functionality so that the representation is kept
* up to date. Thus upate methods are due. Moreover, to provide interactive
* manipulation of drawen geometry mouse and keyboard handling is needed.
*
*/
public interface PvDisplayIf extends PsUpdateIf, KeyListener, MouseListener, MouseMotionListener {

}
