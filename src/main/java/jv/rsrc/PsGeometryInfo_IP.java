/*
 * Provides an AWT form for viewing and editing a PsGeometryInfo, which becomes its model through
 * setParent. update copies the model's fields into the text widgets, joining array fields with
 * ';'. accept writes the widget texts back, splitting on ';', and in plain-text mode it replaces
 * '<' and '>' with entities first. The constructor creates all widgets and then init arranges them
 * in an abstract section and a classification section. In plain-text mode setParent removes the
 * classification section and getDialogSize reports a shorter dialog.
 */
package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

import jv.number.StringUtils;
import jv.object.Settings;
import jv.object.DebugLog;
import jv.object.PsPanel;
import jv.object.PsGapLayout;
import jv.object.PsUpdateIf;
import jv.objectGui.SlotLayout;

/** 
* Panel for PsGeometryInfo information.
* @see PsGeometryInfo
*/
public final class PsGeometryInfo_IP extends PsPanel {
	
	/** Pointer to updateable geometryInfo. */
	public PsGeometryInfo geometryInfo;
	
	/* Gui fields. */
	public Panel classificationPanel;
	/**
	 * Each label and field below is created once in the constructor and placed by init; later
	 * calls only change their text.
	 */
	public Label classificationHeading; 
	public Label primaryLabel;
	public TextField primaryField;
	public Label secondaryLabel;
	public TextField secondaryField;

	public Label keywordsLabel;
	public TextField keywordsField;

	public Label abstractHeading;
	public Label abstractLabel;
	public TextArea abstractArea;

	public Label detailLabel;
	public TextArea detailArea;
	
	public Label	zentralblattLabel;
	public TextField zentralblattField;

	public Label softwareLabel;
	public TextField softwareField;

	/*---------------------------------------------------------------------------
	*   Public Methods.
	*---------------------------------------------------------------------------
	* Replace '<' and '>' by entities, warn the user if any were found. */
	public static String escapeTags(String text) {
		// Null or empty text is returned as given, without logging.
		if (StringUtils.isEmpty(text))
			return text;
		boolean bEscaped = false;
		// Example: "a<b>" becomes "a&lt;b&gt;", and one log line is written however many brackets
		// were replaced.
		if (text.indexOf("<") > -1) {
			bEscaped = true;
			text = StringUtils.replace(text, "<", "&lt;");
		}
		if (text.indexOf(">") > -1) {
			bEscaped = true;
			text = StringUtils.replace(text, ">", "&gt;");
		}
		if (bEscaped)
			DebugLog.logLine("Not allowed to use characters '<' and '>', or any other HTML tags.");
		return text;
	}

	/** update this from the gui. */
	public void accept() {
		// In plain-text mode every value passes through escapeTags before it is stored. The
		// primary, secondary and zentralblatt fields are still read after setParent has removed
		// their panel, so they write back whatever update last put in them.
		if (geometryInfo.isPlainText()) {
			geometryInfo.abstractText = escapeTags(abstractArea.getText());
			geometryInfo.detailText = escapeTags(detailArea.getText());
			geometryInfo.primaryMsc = escapeTags(primaryField.getText());
			// The secondary and keywords fields hold ';'-separated lists, so "a;b" is split into
			// the two entries "a" and "b", which reverses the join done in update.
			geometryInfo.secondaryMsc = StringUtils.split(escapeTags(secondaryField.getText()),';');
			geometryInfo.keywords = StringUtils.split(escapeTags(keywordsField.getText()),';');
			geometryInfo.software = escapeTags(softwareField.getText());
			geometryInfo.zentralblatt = escapeTags(zentralblattField.getText());
		} else {
			geometryInfo.abstractText = abstractArea.getText();
			geometryInfo.detailText = detailArea.getText();
			geometryInfo.primaryMsc = primaryField.getText();
			geometryInfo.secondaryMsc = StringUtils.split(secondaryField.getText(),';');
			geometryInfo.keywords = StringUtils.split(keywordsField.getText(),';');
			geometryInfo.software = softwareField.getText();
			geometryInfo.zentralblatt = zentralblattField.getText();
		}
	}

	/**
	* update via given objects.
	* @return false if geometryInfo is missing
	* @param source object which has called update,
	*/
	public boolean update(Object source) {
		// A null model is reported with a warning and false before any source is examined.
		if (geometryInfo == null) {
			DebugLog.logWarning("missing geometryInfo");
			return false;
		} else if (source == geometryInfo) {
			// Widgets are reloaded only when the model itself is the source. Array fields are
			// joined with ';', so keywords {"a","b"} appear as "a;b" and are split back in accept.
			setText(primaryField     ,geometryInfo.primaryMsc);
			setText(secondaryField   ,StringUtils.join(geometryInfo.secondaryMsc,';'));
			setText(keywordsField    ,StringUtils.join(geometryInfo.keywords,';'));
			setText(abstractArea  ,geometryInfo.abstractText);
			setText(detailArea    ,geometryInfo.detailText);
			setText(zentralblattField, geometryInfo.zentralblatt);
			setText(softwareField, geometryInfo.software);
			return true;
		} else {
			// Any other source is handed to PsPanel's own update handling.
			return super.update(source);
		}
	}

	/** 
	* Overwrite parent handling. 
	* Take over parent, and in plain text mode remove the classification panel.
	* @param parent to use.
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PsGeometryInfo, otherwise this cast throws ClassCastException; all
		// later model access goes through this field.
		geometryInfo = ((PsGeometryInfo)parent);
		if (geometryInfo.isPlainText()) {
			setText(detailLabel, Settings.getMessage(24330)
				+" (no HTML formatting)");
			// classificationPanel is created by init, which the constructor runs, so it exists
			// here; after removal, validate lays out the remaining abstract section again.
			this.remove(classificationPanel);
			this.validate();
		} else {
			setText(detailLabel, Settings.getMessage(24188));
		}
	}
	
	/*-------------------------------------------------------------------------
	* Special overrides for Dialog.
	*------------------------------------------------------------------------*/
	/** Buttons of this panel in a dialog. */
	public int getDialogButtons() {
		return 5;
	}

	/** Default dialog size. */
	public Dimension getDialogSize() {
		// Reads geometryInfo, so setParent must have run first. The shorter height in plain-text
		// mode matches the removed classification panel.
		if (geometryInfo.isPlainText())
			return new Dimension(600,500);
		else
			return new Dimension(600,650);
	}

	/** Overwrite title of panel when in a frame. */
	public String getDialogTitle() {
		return Settings.getMessage(28013);
	}

	/** Notice to user. */
	public String getNotice() {
		return Settings.getMessage(28012);
	}

	/*---------------------------------------------------------------------------
	*   Methods to lay out the Gui.
	*---------------------------------------------------------------------------
	* layout the GUI with input fields.*/
	public void init() {
		super.init();
		// Replaces the BorderLayout set in the constructor.
		setLayout(new PsGapLayout(1));

		Panel abstractPanel = new Panel(new SlotLayout(5));
		Panel abstractNorthPanel = new Panel(new BorderLayout());
		abstractNorthPanel.add(abstractHeading, "North");
		abstractPanel.add("1", abstractNorthPanel);
		PsPanel abstractCenterPanel = new PsPanel(new PsGapLayout(3));
		Panel abstractEntryPanel = new Panel(new PsGapLayout(3));
		abstractEntryPanel.add(abstractLabel);
		abstractEntryPanel.add(abstractArea);
		abstractCenterPanel.add(abstractEntryPanel);
		abstractEntryPanel = new Panel(new PsGapLayout(3));
		abstractEntryPanel.add(detailLabel);
		abstractEntryPanel.add(detailArea);
		abstractCenterPanel.add(abstractEntryPanel);
		// Keywords and software sit in the abstract section, so they stay editable in plain-text
		// mode even though the classification panel is removed.
		abstractEntryPanel = new Panel(new GridLayout(2,1));
		abstractEntryPanel.add(keywordsLabel);
		abstractEntryPanel.add(keywordsField);
		abstractCenterPanel.add(abstractEntryPanel);
		abstractEntryPanel = new Panel(new GridLayout(2,1));
		abstractEntryPanel.add(softwareLabel);
		abstractEntryPanel.add(softwareField);
		abstractCenterPanel.add(abstractEntryPanel);
		abstractPanel.add("4", abstractCenterPanel);
		this.add(abstractPanel);

		// Kept in a field because setParent removes exactly this panel in plain-text mode.
		classificationPanel = new Panel(new SlotLayout(5));
		Panel classificationNorthPanel = new Panel(new BorderLayout());
		classificationNorthPanel.add(classificationHeading, "North");
		classificationPanel.add("1", classificationNorthPanel);
		PsPanel classificationCenterPanel = new PsPanel(new PsGapLayout(3));
		// The 2 by 2 grid fills row by row, so both labels form the top row and the two fields sit
		// below them.
		Panel classificationEntryPanel = new Panel(new GridLayout(2,2));
		classificationEntryPanel.add(primaryLabel);
		classificationEntryPanel.add(secondaryLabel);
		classificationEntryPanel.add(primaryField);
		classificationEntryPanel.add(secondaryField);
		classificationCenterPanel.add(classificationEntryPanel);
		classificationEntryPanel = new Panel(new GridLayout(2,1));
		classificationEntryPanel.add(zentralblattLabel);
		classificationEntryPanel.add(zentralblattField);
		classificationCenterPanel.add(classificationEntryPanel);
		classificationPanel.add("4", classificationCenterPanel);
		this.add(classificationPanel);

	}

	/*-------------------------------------------------------------------------
	* Constructor to assign labels and fields, and to initialize gui.
	*------------------------------------------------------------------------*/
	/** Default constructor. */
	public PsGeometryInfo_IP() {
		// All widgets must exist before init, which adds them to panels. detailLabel starts empty
		// because its text depends on the plain-text mode and is set in setParent.
		setLayout(new BorderLayout());
		classificationHeading = new Label(Settings.getMessage(24182));
		classificationHeading.setFont(Settings.getFont(3));
		primaryLabel = new Label(Settings.getMessage(24183));
		primaryField = new TextField();
		secondaryLabel = new Label(Settings.getMessage(24184));
		secondaryField = new TextField();
		keywordsLabel = new Label(Settings.getMessage(24185));
		keywordsField = new TextField();
		abstractHeading = new Label(Settings.getMessage(24186));
		abstractHeading.setFont(Settings.getFont(3));
		abstractLabel = new Label(Settings.getMessage(24187));
		abstractArea = new TextArea(2,30);
		detailLabel = new Label("");
		detailArea = new TextArea(6,30);
		zentralblattLabel = new Label(Settings.getMessage(24189));
		zentralblattField = new TextField();
		softwareLabel = new Label(Settings.getMessage(24190));
		softwareField = new TextField();
		// The class check lets init run here only for instances of exactly this class.
		if (getClass()==PsGeometryInfo_IP.class) init();
	}


}
