package jvx.project;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.object.Settings;

/**
 * This abstract class is the base class for info panels of workshops. Button
 * actions of the dialog are forwarded to the workshop.
 */
public abstract class PjWorkshop_IP extends PsPanel implements ActionListener {

  /**
   * Set parent of the Panel. Make sure that parent is an instance of
   * PjWorkshop.
   * @param parent PsUpdateIf to register as parent.
   */
  public void setParent(PsUpdateIf parent) {
    super.setParent(parent);
    // The parent must be a PjWorkshop, otherwise this cast throws.
    workshop = (PjWorkshop) parent;
  }

  /**
   * Default dialog size is 400 by 350. The dialog applies it only when it is non-null.
   */
  public Dimension getDialogSize() {
    return new Dimension(400, 350);
  }

  /**
   * Get dialog title. If title in here is null, the original title will be
   * taken as set in construction of dialog.
   * @return title of dialog.
   */
  public String getDialogTitle() {
    return null;
  }

  /**
   * Specify a notice placed on top of the dialog.
   * @return null if no notice is wanted.
   */
  public String getNotice() {
    return null;
  }

  /**
   * Button set passed to the dialog's createButtons; 0 is the default here.
   */
  public int getDialogButtons() {
    return 0;
  }

  /**
   * Method taking care of button interaction.
   * @param event ActionEvent The ActionEvent which is issued if the user
   * presses any button on the panel.
   */
  public void actionPerformed(ActionEvent event) {
    // Actions are ignored until a workshop has been set as parent.
    if (workshop == null)
      return;
    // The event id serves as the code of the pressed dialog button.
    int actionCode = event.getID();
    if (actionCode == 4) {
      workshop.ok();
    } else if (actionCode == 1) {
      workshop.cancel();
    } else if (actionCode == 16) {
      workshop.close();
    } else if (actionCode == 32) {
      // no action.
    } else if (actionCode == 8) {
      workshop.reset();
      // After a reset, the workshop is passed as its own event, so a standalone workshop pushes
      // the reset geometry to its viewers.
      workshop.update(workshop);
    }
  }

  /**
   * Constructor.
   */
  public PjWorkshop_IP() {
    super();
    setBorderType(4);
    // The dialog may move this title label into its window title.
    addTitle(Settings.getMessage(54020));
  }

  // ================================================================
  // instance variables
  // ================================================================

  /**
   * Workshop controlled by this panel.
   */
  public PjWorkshop workshop;

}
