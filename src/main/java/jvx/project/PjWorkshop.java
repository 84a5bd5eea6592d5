package jvx.project;

import java.util.Vector;

import jv.object.DebugLog;
import jv.object.PsObject;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;
import jv.rsrc.PsJavaView;

/**
 * The class PjWorkshop is the abstract base class of workshops which operate
 * on a geometry.
 */
public abstract class PjWorkshop extends PsObject {

  /**
   * Remove current geometry.
   */
  public void removeGeometry() {
    // There is nothing to release when no geometry is set, so any saved copy is left untouched.
    if (geometry == null) {
      return;
    }
    // The saved copy is dropped together with the geometry. After this, cancel() has nothing to
    // restore.
    savedGeometry = null;
    geometry = null;
  }

  /**
   * Cancel workshop. If workshop geometry was set it is resetted to original
   * saved geometry.
   */
  public void cancel() {
    // A restore needs both objects. When backup is disabled, savedGeometry is never filled for
    // this geometry, so cancel only closes and the modifications remain.
    if (geometry != null && savedGeometry != null) {
      geometry.copyFrom(savedGeometry);
      geometry.update(geometry);
    }
    // Closing must come after the restore because close() clears both references.
    close();
  }

  /**
   * Close workshop.
   */
  public void close() {
    removeGeometry();
  }

  /**
   * Accept current modifications done in workshop and close window.
   */
  public void ok() {
    // Accepting needs no extra work: close() drops the saved copy without copying it back, so the
    // changes stay in the geometry.
    close();
  }

  /**
   * Reset workshop operation. Subclasses should reset here the workshop
   * operation to the state as it was at the beginning.
   */
  public void reset() {
    init();
  }

  // ==============================================================
  // adjustment methods
  // ==============================================================

  /**
   * Set modality of workshop.
   * @param modal true for modal workshop, false for non modal one.
   */
  public void setModal(boolean modal) {
    this.modal = modal;
  }

  /**
   * Is this workshop operating modal.
   * @return true for modal operation false for non modal.
   */
  public boolean isModal() {
    return modal;
  }

  /**
   * Set oeprator mode of workshop.
   * @param mode index of selected mode.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Get operator mode of workshop.
   * @return index of selected mode.
   */
  public int getMode() {
    return mode;
  }

  /**
   * Set operating as stand alone workshop, i.e. the workshop is linked with its
   * own dialog panel.
   * @param stAlone true if existing dialog should be sed, false else.
   */
  public void setStandalone(boolean stAlone) {
    standalone = stAlone;
  }

  /**
   * Is the workshop dialog in use.
   * @return true if dialog panel should be used, false else.
   */
  public boolean isStandalone() {
    return standalone;
  }

  // ==============================================================
  // change propagation methods
  // ==============================================================

  /**
   * In object change mechanism the updating flag is used to monitor whether an
   * object is currently executing update, in order to avoid multiple and
   * conflicting change notification of the same object by itself, i.e. to avoid
   * infinite loops.
   * @param updating true while update in progress initiated by this object.
   */
  public void setUpdating(boolean updating) {
    this.updating = updating;
  }

  /**
   * In object change mechanism the updating flag is used to monitor whether an
   * object is currently executing update, in order to avoid multiple and
   * conflicting change notification of the same object by itself, i.e. to avoid
   * infinite loops.
   * @return true while update in progress initiated by this object.
   */
  public boolean isUpdating() {
    return updating;
  }

  // ==============================================================
  // display methods
  // ==============================================================

  /**
   * Set the displays where results will be visualized.
   * @param vector Vector of viewer displaying the results of the workshop.
   */
  public void setDisplays(Vector vector) {
    displays = vector;
  }

  /**
   * Get links to display where the results are visualized.
   * @return Vector collecting attached displays.
   */
  public Vector getDisplays() {
    return displays;
  }

  /**
   * Set display.
   * @param display where the result is visualized.
   */
  public void setDisplay(PvDisplayIf display) {
    this.display = display;
  }

  /**
   * Get display where the result is visualized.
   * @return PvDisplayIf interface of display.
   */
  public PvDisplayIf getDisplay() {
    return display;
  }

  /**
   * Set viewer.
   * @param viewer The only or current viewer.
   */
  public void setViewer(PvViewerIf viewer) {
    this.viewer = viewer;
  }

  /**
   * Get associated viewer.
   * @return PvViewerIf interface of viewer.
   */
  public PvViewerIf getViewer() {
    return viewer;
  }

  // ==============================================================
  // geometry methods
  // ==============================================================

  /**
   * Set the geometry to be operated on. If workshop backup is enabled a copy
   * of the geometry is saved.
   * @param geom PgGeometry to be operated on by the workshop.
   */
  public void setGeometry(PgGeometry geom) {
    // A null geometry is ignored with a warning, and the previously set geometry and saved copy
    // stay in place.
    if (geom == null) {
      DebugLog.logWarning("missing geometry");
      return;
    }
    geometry = geom;
    // The copy is taken here, at set time, so cancel() can only restore the state the geometry had
    // when it was handed to the workshop. With backup disabled, no copy is taken.
    if (PsJavaView.isEnabledWorkshopBackup()) {
      savedGeometry = (PgGeometry) geometry.clone();
    }
  }

  /**
   * Get geometry.
   * @return geometry to work with.
   */
  public PgGeometry getGeometry() {
    return geometry;
  }

  /**
   * Get a saved copy of original geometry.
   * @return saved copy of geometry.
   */
  public PgGeometry getSavedGeometry() {
    return savedGeometry;
  }

  // ==============================================================
  // update methods
  // ==============================================================

  /**
   * Change propagation mechanism.
   * <br> Derived classes should override this method.
   * @param event Object which has initiated the change.
   */
  public boolean update(Object event) {
    // Only a change started by the workshop itself (or a null event) is pushed to the geometry,
    // and only in standalone mode with a geometry set.
    if ((event == this || event == null) && geometry != null
        && isStandalone()) {

      // Re-entry while the geometry update is running returns at once. This breaks the loop that
      // occurs when the geometry notifies the workshop back.
      if (isUpdating())
        return true;
      setUpdating(true);
      geometry.update(geometry);
      setUpdating(false);
    }
    // Every call except the re-entrant one also reaches the superclass propagation.
    return super.update(event);
  }

  /**
   * Initialize workshop values.
   */
  public void init() {
    super.init();
  }

  /**
   * Constructor with name of workshop.
   */
  public PjWorkshop(String name) {
    // Defaults: standalone, modal, mode 0, not updating.
    super();
    setTag(4);
    setName(name);
    updating = false;
    standalone = true;
    mode = 0;
    modal = true;
  }

  // ==============================================================
  // instance variables
  // ==============================================================

  /**
   * Active workshop mode.
   */
  public int mode;

  /**
   * Modal workshop. Default value is true for modal workshop.
   */
  public boolean modal;

  /**
   * Automatic updating mode. Flag set during update process.
   */
  public boolean updating;

  /**
   * Dialog panel use flag.
   */
  public boolean standalone;

  /**
   * Geometry to be operated with.
   */
  public PgGeometry geometry;

  /**
   * Saved original values of geometry.
   */
  public PgGeometry savedGeometry;

  /**
   * Display where the results are visualized.
   */
  public PvDisplayIf display;

  /**
   * Displays where the results are visualized.
   */
  public Vector displays;

  /**
   * The default viewer for display.
   */
  public PvViewerIf viewer;

}
