package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.loader.FileChooserDialog;
import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.PsGapLayout;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.object.Settings;
import jv.objectGui.SlotLayout;

/**
 * This is the interface panel (IP) for the PsAuthorInfo class which handles 
 * author information including: 
 * name, e-mail and mailing address, url.
 * <p>
 * It has a choice to select and display one of possible authors <br>
 *
 */
 public final class PsAuthorInfo_IP extends PsPanel implements ActionListener, ItemListener {
	
	/** Author data set. */
	public PsAuthorInfo info;
	/** Backup for author data. */
	public PsAuthorInfo backup;
	/** Label for notice. */
	public Label notice;
	/** Total number of authors. */
	public int count;
	/** Index of currently selected author slot. */
	public int index;
	
	/** Choice for index/slot of current author. */
	public Choice slotChoice;
	/** Label components (Firstname, Lastname, Organization, Address, eMail, URL).*/
	public Label labels[] = new Label[PsAuthorInfo.getFieldCount()];
	/** Entry fields (Firstname, Lastname, Organization, Address, eMail, URL).*/
	public TextComponent fields[] = new TextComponent[PsAuthorInfo.getFieldCount()];
	/** Field values of all author slots. */
	public String values[][] = new String[PsAuthorInfo.getFieldCount()][];

	/** Panel with author information. */
	public PsPanel mainPanel;
	/** Panel with the controls to load author info from other sources. */
	public PsPanel buttonPanel;
	/** Button to read author info from other resource. */
	public Button loadButton;
	/** Source Choice. */
	public Choice sourceChoice;
	
	//____________________________________________________________________

	/** 
	* React on user input.
	*/
	public void actionPerformed(ActionEvent e) {
		if (info == null)
			return;
		int id = e.getID();
		// Event id 4 stores the edited fields into info. Event id 1 restores the backup taken in
		// setParent.
		if (id == 4){
			accept();
			return;
		}	
		if (id == 1) {
			// Restore first, then update so the panel shows the restored values.
			info.copyFrom(backup);
			info.update(info);
			return;
		}
		if (e.getSource() == loadButton) {
			PsAuthorInfo loadedInfo = null;
			if (sourceChoice.getSelectedIndex() == 0) {
			    // Load from preferences. 
				loadedInfo = PsJavaView.getAuthorInfo();
			} else if (sourceChoice.getSelectedIndex() == 1) {
			    // Load from license file.
				loadedInfo = PsLicense.getLicenseeInfo();
				// Licensee data is shown under a different element name in the notice.
				if (loadedInfo != null)
					loadedInfo.setElementName(Settings.getMessage(24218));
			} else if (sourceChoice.getSelectedIndex() == 2) {
			    // Load from resource file.
				FileChooserDialog chooser = new FileChooserDialog(Settings.getMainFrame(), 
						Settings.getMessage(24391),
						FileDialog.LOAD);
				chooser.setDirectory(PsJavaView.getDirectory(PsJavaView.FILE_RESOURCE));
				chooser.setFile(PsJavaView.getFileName(PsJavaView.FILE_RESOURCE));
				chooser.show();
				// A cancelled file dialog leaves the current info unchanged.
				if (!chooser.isFileSelected())
					return;
				String fileName = chooser.getDirectory() + chooser.getFile();
				
				// Load file into java-view loader.
				if (PsJavaView.read(fileName))
					PsJavaView.setFullFileName(PsJavaView.FILE_RESOURCE, fileName);
				loadedInfo = PsJavaView.getAuthorInfo();
			}
			// Only a loaded set with at least one author replaces the current info.
			if (loadedInfo != null && loadedInfo.getCount() > 0) {
				info.copyFrom(loadedInfo);
				info.update(info);
			} else 
				DebugLog.logLine("Missing author information.", true);
		}
	}

	/** 
	* React upon events from Choice for:
	* current author slot and source choice for info load.
	*/
	public void itemStateChanged(ItemEvent e) {
		if (info == null)
			return;
		if (e.getSource() == slotChoice) {
			// get values from currently edited field.
			for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--)
				values[i][index] = fields[i].getText();
			
			// switch to selected index.
			index = slotChoice.getSelectedIndex();
			// enlarge number of authors to make room for more authors.
			if (index >= count)
				setAuthorCount(index+1);
			for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--)
				setText(fields[i], values[i][index]);
		} 
	}

	/** 
	* Set number of total authors.
	*/
	private void setAuthorCount(int no) { 
		count = no;
		// A count that no longer covers the selected slot resets the selection to the first slot.
		if (index >= count) {
			index = 0;
			slotChoice.select(index);
		}
		for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--) {	
			// Slots beyond the count are cleared up to 10, the size of each values row and of the
			// slot choice.
			for (int k = count; k < 10; k++)
				values[i][k] = "";
		}
	}
	
	/** 
	* Accept input of current fields for all authors and put into info object.
	* All those fields which have no lastname are left empty.
	*/
	public void accept() {
	    // Store the content of the edited fields for the current author.
		for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--)
			values[i][index] = fields[i].getText();
		// Count authors with a nonempty last name.	
		int no = 0;
		for (int i = 0; i < count; i++) {
			 if (!StringUtils.isEmpty(values[1][i]))
				no++;
		}	
		// The count must be set before setValue, which rejects indices at or beyond count.
		info.setCount(no);
		// Assign all fields of all found authors.
		no = 0;
		// Authors are compacted in slot order, skipping slots without a last name. For example,
		// filled slots 1 and 3 become entries 0 and 1.
		for (int i = 0; i < count; i++) {
			if (!StringUtils.isEmpty(values[1][i])) {
				for (int j = PsAuthorInfo.getFieldCount() - 1; j >= 0; j--)
					info.setValue(no, j, values[j][i]);
				no++;
			}
		}
	}

	/**
	* Update dialog with current author info.
	* @param param Object to be updated.
	*/
	public boolean update(Object param) {
	    // Send new info into display fields.
		if (info == null) {
			DebugLog.logWarning("missing display");
			return false;
		}
		if (param == info) {
			// Resetting the count first clears stale values in slots beyond the new count.
			setAuthorCount(info.getCount());
			setText(notice, info.getElementName());
			// A maximum of exactly 1 allows no slot switching.
			slotChoice.setEnabled(info.getMaxCount() != 1);
			if (count > 0) {
				index = info.getCurrentIndex();
				if (index != slotChoice.getSelectedIndex())
					slotChoice.select(index);
				for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--) {
					setText(fields[i], info.getValue(index, i));
					for (int j = 0; j < count; j++) {
					    String text = info.getValue(j, i);
					    // Null becomes "" so that accept and slot switching see empty text.
					    if (text == null)
					        text= "";
						values[i][j] = text;
					}
				}
			} else {
				for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--) {
					setText(fields[i], "");
				}
				// With no authors, one empty slot is still offered for editing.
				setAuthorCount(1);	
			}
		}
		return super.update(param);
	}


	/**
	* Setup object on which this interface panel is working. 
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		info = (PsAuthorInfo)parent;
		// The backup is taken when the panel is bound and is restored by event id 1.
		backup = (PsAuthorInfo)info.clone();
		
        // The load controls are shown only while the info is marked dirty.
        if (!info.isDirty()) {
            // Remove buttons.
            mainPanel.remove(buttonPanel);
            // Make sure panel is updated correctly, otherwise remove space remains at sides.
            mainPanel.validate();
        }
	}

	/**
	* Return windows dialog button flags to select which buttons to display.
	*/
	public int getDialogButtons() {
	    return 5;
	}
	
	/**
	* Returns the desired dialog window size (width, height).
	*/
	public Dimension getDialogSize() {
		return new Dimension(600, 500);
	}

	/**
	* Return title for windows dialog embedding current panel.
	*/
	public String getDialogTitle() {
		return Settings.getMessage(28011);
	}
	
	/**
	* Help Method for display of a notice message in Dialogs.
	*/
	public String getNotice() {
		return Settings.getMessage(28010);
	}
	
	/**
	* Enter all sub comoponents to this panel.
	*/
	public void init() {
		super.init();
		// Five slots: the notice uses one and the main panel uses four.
		setLayout(new SlotLayout(5));
		PsPanel panel;
		
		Panel p = new Panel(new BorderLayout());
		p.add(notice, BorderLayout.NORTH);
		add("1", p);
		
		mainPanel= new PsPanel(new PsGapLayout(1));

		// Name.
		panel = new PsPanel(new SlotLayout(5));
		panel.add("1", new Label(Settings.getMessage(24120)));
		panel.add("2", labels[0]);
		panel.add("2", labels[1]);
		mainPanel.add(panel);
	
		// Slot index choice + edit info fields.
		panel = new PsPanel(new SlotLayout(5));
		panel.add("1", slotChoice);
		panel.add("2", fields[0]);
		panel.add("2", fields[1]);
		mainPanel.add(panel);
		
		// edit rows.
		for (int i = 2; i < PsAuthorInfo.getFieldCount(); i++) {
			panel = new PsPanel(new SlotLayout(5));
			p = new Panel(new BorderLayout());
			p.add(labels[i], BorderLayout.NORTH);
			panel.add("1", p);
			panel.add("4", fields[i]);
			mainPanel.add(panel);
		}
		mainPanel.setRows(1);

		// Load from source panel.
		buttonPanel= new PsPanel(new SlotLayout(5));
		buttonPanel.add("1", loadButton);
		buttonPanel.add("4", sourceChoice);
		mainPanel.add(buttonPanel);
		
		add("4", mainPanel);
	}

	/** 
	* Construct author info panel.
	*/
	public PsAuthorInfo_IP() 
	{
		// Build display fields.
		labels[0] = new Label(Settings.getMessage(24175));//firstname
		// The asterisk marks the last name, which accept requires for an author to be kept.
		labels[1] = new Label(Settings.getMessage(24176)+"*");//lastName
		labels[2] = new Label(Settings.getMessage(24177));//organization
		labels[3] = new Label(Settings.getMessage(24178));//address 
		labels[4] = new Label(Settings.getMessage(24179));//eMail 
		labels[5] = new Label(Settings.getMessage(24180));//URL
		for (int i = PsAuthorInfo.getFieldCount() - 1; i >= 0; i--) {
		    // The address field is a multi-line area because addresses are stored with line
		    // breaks.
		    if (i==3)
				fields[3] = new TextArea(4, 10);
		    else	
				fields[i] = new TextField();
			// Ten slots per field, matching the ten entries of the slot choice.
			values[i] = new String[10];
		}
		
		// Build notice.
		notice = new Label("");
		notice.setFont(Settings.getFont(3));
		
		// Build index selection choice for authors.
		slotChoice = new Choice();
		slotChoice.addItemListener(this);
		for (int i = 0; i < 10; i++)
			slotChoice.addItem(String.valueOf(i + 1));
		index = 0;
		
		// Build choice and button for loading from various sources.
		sourceChoice = new Choice();
		sourceChoice.addItem(Settings.getMessage(true, 24000, "Preferences"));
		sourceChoice.addItem(Settings.getMessage(true, 24000, "License"));
		sourceChoice.addItem(Settings.getMessage(true, 24000, "Resource File (*.jvr)"));
		sourceChoice.addItemListener(this);
		loadButton = new Button(Settings.getMessage(true, 24000, "Load from"));
		loadButton.addActionListener(this);
		// Only the exact class initializes here, subclasses call init themselves.
		if (getClass() == PsAuthorInfo_IP.class)
			init();
	}
}
