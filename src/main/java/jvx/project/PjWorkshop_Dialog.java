package jvx.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowEvent;

import jv.number.StringUtils;
import jv.object.PsDialog;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.object.Settings;
import jv.objectGui.WrapLabel;
import jv.rsrc.PsJavaView;

/**
 * Dialog window hosting the info panel of a workshop.
 */
public class PjWorkshop_Dialog extends PsDialog {

  /**
   * Set parent of the Panel. Make sure that parent is an instance of
   * PjWorkshop.
   * @param parent PsUpdateIf to register as parent.
   */
  public void setParent(PsUpdateIf parent) {
    super.setParent(parent);
    // The parent must be a PjWorkshop; any other type fails here with a ClassCastException.
    workshop = (PjWorkshop) parent;
    // Components are cleared so that calling setParent again rebuilds the layout instead of
    // stacking a second copy.
    removeAll();
    // The panel is created only on the first call and is reused afterwards.
    if (panel == null) {
      setPanel((PjWorkshop_IP) workshop.createPanel("_IP"));
    }
    Dimension size = panel.getDialogSize();
    if (size != null)
      setSize(size);

    // check for dialog title.
    String title = panel.getDialogTitle();
    if (title == null) {
      Label label = panel.getTitleLabel();
      // The panel's title label becomes the window title only while the window still carries the
      // default title used by the short constructors. An explicit title passed to the constructor
      // is kept.
      if (label != null && Settings.getMessage(54019).equals(getTitle())) {
        panel.remove(label);
        setTitle(label.getText());
      }
    } else {
      setTitle(title);
    }

    // attach notice if present.
    String notice = panel.getNotice();
    if (!StringUtils.isEmpty(notice)) {
      PsPanel noticePanel = PjWorkshop_Dialog.createNotice(notice);
      add(noticePanel, BorderLayout.NORTH);
    }
    add(panel, BorderLayout.CENTER);
    // The OK and details buttons are enabled only when workshop backup is enabled.
    Panel buttonPanel = createButtons(panel.getDialogButtons());
    if (buttonPanel != null) {
      boolean backup = PsJavaView.isEnabledWorkshopBackup();
      if (okButton != null) {
        okButton.setEnabled(backup);
      }
      if (detailsButton != null) {
        detailsButton.setEnabled(backup);
      }
      add(buttonPanel, BorderLayout.SOUTH);
    }
    validate();
  }

  // ==================================================================
  // parameter adjustment methods.
  // ==================================================================

  /**
   * Set dialog panel.
   */
  public void setPanel(PjWorkshop_IP panel) {
    // The old panel is unregistered so that button actions never reach two panels.
    if (this.panel != null) {
      removeActionListener(this.panel);
    }
    this.panel = panel;
    addActionListener(this.panel);
  }

  // ==================================================================
  // event processing methods.
  // ==================================================================

  /**
   * Remove all references to workshop and panel if window is closed.
   * @param event window closing event.
   */
  public void windowClosed(WindowEvent event) {
    // The panel is detached from the workshop and unregistered, and all links are dropped, so a
    // closed dialog keeps neither object reachable.
    if (workshop != null && panel != null) {
      workshop.removePanel(panel);
    }
    removeActionListener(panel);
    panel = null;
    workshop = null;
    parent = null;
    super.windowClosed(event);
  }

  /**
   * Create notice panel to be displayed on top of dialog.
   */
  public static PsPanel createNotice(String notice) {
    // Returns null for an empty notice, so callers must check the result.
    if (StringUtils.isEmpty(notice))
      return null;

    PsPanel noticePanel = new PsPanel();
    noticePanel.setBorderType(5);
    noticePanel.setInsetSize(3);
    noticePanel.add(new WrapLabel(notice));
    return noticePanel;
  }

  // ==================================================================
  // initialization methods.
  // ==================================================================

  /**
   * Change propagation mechanism. This method gets called when the edited
   * object is changing, i.e. this panel can stay up to date.
   * <br> Default is to listen to the workshop the panel is applied to.
   * @param event Object which has initiated the change.
   */
  public boolean update(Object event) {
    // A null event is rejected. Events from the own workshop are accepted without being forwarded
    // to the superclass.
    if (event == null) {
      return false;
    } else if (event == workshop) {
      return true;
    } else {
      return super.update(event);
    }
  }

  /**
   * Initialize the elements of this class.
   */
  public void init() {
    super.init();
    setLayout(new BorderLayout());
  }

  /**
   * Constructor with dialog title and modality.
   * @param title String header of dialog window.
   * @param modal true for modal window false for non modal one.
   */
  public PjWorkshop_Dialog(String title, boolean modal) {
    super(Settings.getMainFrame(), title, modal);
    // init() runs here only for this exact class. Subclasses call it themselves once their own
    // state is ready.
    if (getClass() == PjWorkshop_Dialog.class) {
      init();
    }
  }

  /**
   * Constructor with modality.
   * @param modal true for modal window false for non modal one.
   */
  public PjWorkshop_Dialog(boolean modal) {
    this(Settings.getMessage(54019), modal);
  }

  /**
   * Constructor.
   */
  public PjWorkshop_Dialog() {
    this(Settings.getMessage(54019), false);
  }

  // ================================================================
  // instance variables
  // ================================================================

  /**
   * PjWorkshop working with the dialog.
   */
  public PjWorkshop workshop;
  /**
   * PjWorkshop_IP connected to this dialog.
   */
  public PjWorkshop_IP panel;

}
