/*
 * Edits the descriptive data of a PsModelInfo object in an AWT panel: a model title, a base file
 * name, up to twenty model files with role, extension and export flag, up to ten bibliographic
 * references typed as key = {value} text, and the embedded author and geometry panels. setParent
 * binds the data object, and the event handlers and update return early while it is missing.
 * update copies the object's fields into the widgets, and the choice and text listeners keep
 * generated file names and reference templates in step with the user's selections. The accept
 * action writes the widgets back into the object, shows its XML in an export dialog and, depending
 * on the dialog's result, asks the viewer to write each enabled model file; the other actions
 * reset or refresh the object, or load it from an XML template.
 */
package jvx.rsrc;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.loader.FileChooserDialog;
import jv.loader.TextExportDialog;
import jv.number.StringUtils;
import jv.object.DebugLog;
import jv.object.PsGapLayout;
import jv.object.PsKeyHandler;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.object.Settings;
import jv.objectGui.SlotLayout;
import jv.rsrc.PsAuthorInfo_IP;
import jv.rsrc.PsGeometryInfo_IP;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.FileIo;

import jvx.project.PjWorkshop_IP;

public final class PsModelInfo_IP extends PjWorkshop_IP implements ItemListener, TextListener {
		
	// Data fields.........................................................
	public PsModelInfo			modelInfo;				// Dialog data.
	
	// main panels
	public ScrollPane	scrollPane;
	/**
	 * Column of rows inside the scroll pane, filled by init; only this content scrolls, while the
	 * heading and the template load row stay outside it.
	 */
	public PsPanel 		mainPanel;
	public Panel		modelTitleRow;
	/**
	 * Emptied and refilled in setParent with the panel registered on the data object's author
	 * info; the accept action looks that panel up again under the same name.
	 */
	public Panel		authorInfoPanel;
	/**
	 * Host for the geometry info panel, handled the same way as the author panel.
	 */
	public Panel 		geometryInfoPanel;
	
	// model title panel
	public Label		modelTitleLabel;
	public TextField	modelTitleField;
	
	// reference panel
	public Label		bibTitleLabel;

	
	public Label 		entryTypeLabel;
	/**
	 * Ten type choices; choice i types the text in entryTexts[i], and itemStateChanged rebuilds
	 * that area whenever the choice changes.
	 */
	public Choice[]		entryTypes;
	public Label 		entryDataLabel;
	/**
	 * Reference text in lines of the form key = {value}; parseEntries reads it back, so each value
	 * must be closed by '}' and each key must start its line.
	 */
	public TextArea[] 	entryTexts;
	
	// files panel
	public Label		filesLabel;
	public Label 		baseNameLabel;	
	public TextField	baseNameField;
	public Label 		exportLabel;
	/**
	 * These twenty-element arrays are parallel: index i is one table row with its export flag,
	 * role, name, extension and size.
	 */
	public Checkbox[] 	exportCheckboxes;
	public Label		roleLabel;	
	public Choice [] 	fileRoles;
	public Label 		fileNameLabel;	
	/**
	 * Names are generated as base_role.extension; only rows with role Original or Other have an
	 * editable name field.
	 */
	public TextField[]	fileNames;
	public Label 		extensionLabel;	
	public Choice [] 	extensions;
	/**
	 * Sizes are shown from the data object by update and copied back on accept.
	 */
	public TextField[]	fileSizes;
	public Label 		descriptionLabel;	
	public TextArea 	descriptionArea;
	
	// help label
	public Label helpLabel;
	
	// template load panel
	public Label		loadLabel;	
	/**
	 * Path of an XML template; pressing Enter here loads it, and the load button fills it before
	 * loading.
	 */
	public TextField	rsrcField;	
	public Button		loadButton;
	
	// Private methods......................................................
	
	private void parseEntries(TextArea[] entrySet) {
		// Counts the non-empty reference areas seen so far and is the slot written, so entries are
		// packed: if areas 0 and 2 hold text and area 1 is empty, they go to slots 0 and 1.
		int counter = 0;
		// The bound of ten matches the arrays of ten reference widgets built in the constructor.
		for ( int i = 0;  i < 10;  i++) {
			String entry = entrySet[i].getText();
			if ( ! StringUtils.isEmpty(entry)) {
			
				// split entries
				String[] elem = StringUtils.split(entry ,'}');
				if ( elem == null)
					continue;

				for ( int j = 0;  j < elem.length;  j++) {
					if ( StringUtils.isEmpty(elem[j]))
						continue;
					// Only leading newlines are removed, and the length test leaves a lone newline
					// in place; leading spaces stay, so a key indented by spaces matches no prefix
					// below and its value is dropped.
					while ( elem[j].startsWith("\n") && elem[j].length() > 1)
						elem[j] = elem[j].substring(1,elem[j].length());
					elem[j] = elem[j]+"}";
					
					// The row's type is written for every non-empty piece, before the value is
					// checked, so the slot gets the type whenever the area holds text.
					modelInfo.referenceTypes[counter] = entryTypes[i].getSelectedItem();
					String value = StringUtils.substringBetween(elem[j] ,'{','}');
					// A piece without a braced value, or with the text null, is skipped, and that
					// field keeps whatever the slot held before.
					if ( value == null || value.equals("null"))
						continue;
					
					// set reference data
					if ( elem[j].regionMatches(true,0,"author",0, "author".length())) 
						modelInfo.referenceAuthors[counter] = value;
					else if (  elem[j].regionMatches(true,0,"title",0, "title".length()))
						modelInfo.referenceTitles[counter] = value;
					else if (  elem[j].regionMatches(true,0,"booktitle",0, "booktitle".length()))
						modelInfo.referenceBookTitles[counter] = value;
					else if (  elem[j].regionMatches(true,0,"editor",0, "editor".length()))
						modelInfo.referenceEditors[counter] = value;
					else if (  elem[j].regionMatches(true,0,"journal",0, "journal".length()))
						modelInfo.referenceJournals[counter] = value;
					else if (  elem[j].regionMatches(true,0,"pages",0, "pages".length()))
						modelInfo.referencePages[counter] = value;
					else if (  elem[j].regionMatches(true,0,"year",0, "year".length()))
						modelInfo.referenceYears[counter] = value;
					else if (  elem[j].regionMatches(true,0,"volume",0, "volume".length()))
						modelInfo.referenceVolumes[counter] = value;
					else if (  elem[j].regionMatches(true,0,"number",0, "number".length()))
						modelInfo.referenceNumbers[counter] = value;
					else if (  elem[j].regionMatches(true,0,"publisher",0, "publisher".length()))
						modelInfo.referencePublishers[counter] = value;
					else if (  elem[j].regionMatches(true,0,"note",0, "note".length()))
						modelInfo.referenceNotes[counter] = value;
					else if (  elem[j].regionMatches(true,0,"link",0, "link".length()))
						modelInfo.referenceLinks[counter] = value;	
				}	
				// Advances once per non-empty area, even if none of its pieces carried a
				// recognised key.
				counter++;
			}
		}
		// Blanks every field of the slots past the last packed entry, so references removed since
		// the last accept disappear; inside the packed slots, keys absent from the text keep their
		// earlier values.
		for ( int i = counter;  i < 10;  i++) {
			modelInfo.referenceTypes[i] = "";
			modelInfo.referenceAuthors[i] = "";
			modelInfo.referenceTitles[i] = "";
			modelInfo.referenceBookTitles[i] = "";
			modelInfo.referenceEditors[i] = "";
			modelInfo.referenceJournals[i] = "";
			modelInfo.referencePages[i] = "";
			modelInfo.referenceYears[i] = "";
			modelInfo.referenceVolumes[i] = "";
			modelInfo.referenceNumbers[i] = "";
			modelInfo.referencePublishers[i] = "";
			modelInfo.referenceNotes[i] = "";
			modelInfo.referenceLinks[i] = "";
		}
		modelInfo.referenceCount = counter;
	}


	/**
	 * Handles choice changes: a reference type choice rewrites its text area, a file role or
	 * extension choice regenerates that row's file name; the first row whose widget is the source
	 * handles the event and returns.
	 */
	public void itemStateChanged(ItemEvent e) { 
		if ( modelInfo == null)
			return;
	
		// determine source of event
		Object source = e.getSource();
		
		// update reference entry
		for ( int i = 0;  i < 10;  i++) {
			if ( source == entryTypes[i]) {
				String type = entryTypes[i].getSelectedItem();
				// The area is cleared and the template is filled from modelInfo slot i, not from
				// the text shown, so edits made since the last accept are replaced; selecting
				// "---" matches no branch and leaves the area empty.
				PsPanel.setText( entryTexts[i],"");
				
				// insert type template retaining old data
				if ( type.equals("Article")) {
					// Every template line but the last ends in a newline, which parseEntries
					// strips again, and every value is wrapped in braces so it can be parsed back.
					appendField( entryTexts[i], "author    = {",modelInfo.referenceAuthors[i],"}\n");
					appendField( entryTexts[i], "title     = {",modelInfo.referenceTitles[i],"}\n");
					appendField( entryTexts[i], "journal   = {",modelInfo.referenceJournals[i],"}\n");
					appendField( entryTexts[i], "pages     = {",modelInfo.referencePages[i],"}\n");
					appendField( entryTexts[i], "year      = {",modelInfo.referenceYears[i],"}\n");
					appendField( entryTexts[i], "volume    = {",modelInfo.referenceVolumes[i],"}\n");
					appendField( entryTexts[i], "number    = {",modelInfo.referenceNumbers[i],"}\n");
					appendField( entryTexts[i], "link      = {",modelInfo.referenceLinks[i],"}");
				}
				else if ( type.equals("Book")) {
					appendField( entryTexts[i], "author    = {",modelInfo.referenceAuthors[i],"}\n");
					appendField( entryTexts[i], "booktitle = {",modelInfo.referenceBookTitles[i],"}\n");
					appendField( entryTexts[i], "publisher = {",modelInfo.referencePublishers[i],"}\n");
					appendField( entryTexts[i], "year      = {",modelInfo.referenceYears[i],"}\n");
					appendField( entryTexts[i], "link      = {",modelInfo.referenceLinks[i],"}");
				}
				else if ( type.equals("InCollection")) {
					appendField( entryTexts[i], "author    = {",modelInfo.referenceAuthors[i],"}\n");
					appendField( entryTexts[i], "title     = {",modelInfo.referenceTitles[i],"}\n");
					appendField( entryTexts[i], "booktitle = {",modelInfo.referenceBookTitles[i],"}\n");
					appendField( entryTexts[i], "editor    = {",modelInfo.referenceEditors[i],"}\n");
					appendField( entryTexts[i], "publisher = {",modelInfo.referencePublishers[i],"}\n");
					appendField( entryTexts[i], "pages     = {",modelInfo.referencePages[i],"}\n");
					appendField( entryTexts[i], "year      = {",modelInfo.referenceYears[i],"}\n");
					appendField( entryTexts[i], "link      = {",modelInfo.referenceLinks[i],"}");
				}
				else if ( type.equals("Misc")) {
					appendField( entryTexts[i], "author    = {",modelInfo.referenceAuthors[i],"}\n");
					appendField( entryTexts[i], "title     = {",modelInfo.referenceTitles[i],"}\n");
					appendField( entryTexts[i], "year      = {",modelInfo.referenceYears[i],"}\n");
					appendField( entryTexts[i], "note      = {",modelInfo.referenceNotes[i],"}\n");
					appendField( entryTexts[i], "link      = {",modelInfo.referenceLinks[i],"}");
				}
				else if ( type.equals("URL")) {
					appendField( entryTexts[i], "author    = {",modelInfo.referenceAuthors[i],"}\n");
					appendField( entryTexts[i], "title     = {",modelInfo.referenceTitles[i],"}\n");
					appendField( entryTexts[i], "note      = {",modelInfo.referenceNotes[i],"}\n");
					appendField( entryTexts[i], "link      = {",modelInfo.referenceLinks[i],"}");
				}
				return;
			}
		}
		
		// update file entry
		for ( int i = 0;  i < 20;  i++) {
			// A role change regenerates the row's name from the current base name.
			if ( source == fileRoles[i]) {
				String modelName = baseNameField.getText();
				// Generated names are not editable; only Original and Other enable the field again
				// below so the user can type a name.
				if ( fileNames[i].isEnabled())
					fileNames[i].setEnabled(false);
					
				// read current entries and update characteristics
				String role = fileRoles[i].getSelectedItem();
				// "---" marks an unused row: the name is cleared, and on accept a row with an
				// empty name is left out of the packed file list.
				if ( role.equals("---")) {					
					PsPanel.setText( fileNames[i],"");
					return;
				}
				else if ( role.equals("Original") || role.equals("Other"))
					fileNames[i].setEnabled(true);
				
				// set new file name
				String format = extensions[i].getSelectedItem().toLowerCase();
				if ( format != null && ! format.equals("---"))
					PsPanel.setText( fileNames[i],modelName+"_"+role+"."+format);
				else
					PsPanel.setText( fileNames[i],modelName+"_"+role);
				return;
			}
			else if ( source == extensions[i]) {
				// An extension change keeps the role and rebuilds or edits the name according to
				// it.
				String modelName = baseNameField.getText();
				String name = fileRoles[i].getSelectedItem();
				String format = extensions[i].getSelectedItem().toLowerCase();
				// Choosing either "---" separator leaves the current name as it is.
				if ( format != null && format.equals("---"))
					return;
				
				// update entry
				if ( name.equals("Original") || name.equals("Other")) {
								
					// change only extension of file name
					String filename = fileNames[i].getText();
					int index;
					if ( filename.length()== 0)
						return;
					// Original and Other rows keep the typed stem and only swap what follows the
					// last dot: scan.txt with OBJ becomes scan.obj, scan becomes scan.obj, and an
					// empty name stays empty.
					if ( (index = filename.lastIndexOf(".")) > -1)
						PsPanel.setText(fileNames[i],filename.substring(0,index)+"."+format);
					else
						PsPanel.setText(fileNames[i],filename+"."+format);
				}
				// determine new file name
				else if ( format != null && ! format.equals("---")) {
					// Every other role gets its name rebuilt from the base name, as in the role
					// branch above.
					PsPanel.setText( fileNames[i],modelName+"_"+name+"."+format);
				}
				else 
					PsPanel.setText( fileNames[i],modelName+"_"+name);
				return;
			}
		}
	}


	/**
	 * Appends prefix, value and postfix to the text area, a null value is appended as empty string.
	 */
	private void appendField( TextArea field, String prefix, String value, String post) {
		if (value == null)
			value = "";
		field.append(prefix+value+post);
	}
	
	/**
	 * Invoked when a panel button is pressed, processes button commands.
	 * @param ae java.awt.event.ActionEvent.
	 */
	public void actionPerformed(ActionEvent ae) {
		if ( modelInfo == null)
			return;
		
		// The small ids tested below never equal ActionEvent.ACTION_PERFORMED, which AWT uses for
		// button clicks and Enter in a text field, so events from loadButton and rsrcField pass
		// these tests and reach the source checks at the end.
		Object source = ae.getSource();
		// Regenerates the file names with the same rules as textValueChanged: rows set to "---"
		// are skipped, an Other row with a typed name is kept, and Original rows are overwritten.
		if ( source == baseNameField) {
			String modelName = baseNameField.getText();
			for ( int i = 0;  i < 20;  i++) {
				String role = fileRoles[i].getSelectedItem();
				String format = extensions[i].getSelectedItem().toLowerCase();

				// determine new file names
				if (role.equals("---"))
					continue;
				else if (role.equals("Other") &&
						(fileNames[i].getText().length() != 0))
					continue;
				if ( format != null && ! format.equals("---"))
					PsPanel.setText( fileNames[i],modelName+"_"+role+"."+format);
				else
					PsPanel.setText( fileNames[i],modelName+"_"+role);
			}
			return;
		}
		
		// accept values
		else if ( ae.getID() == 32) {
			// All widget values are written into modelInfo first; the XML dialog and the file
			// export that follow only read modelInfo.
			modelInfo.title = modelTitleField.getText();
			modelInfo.modelName = baseNameField.getText();			
			
			// update author info
			PsObject obj = modelInfo.getAuthorInfo();
			// The embedded panel is told to accept only if setParent registered it; the name
			// string must match the one used there.
			if ( obj != null && obj.hasPanel("model: author info")) {
				PsAuthorInfo_IP panel = (PsAuthorInfo_IP) 
					obj.getPanel("model: author info");
				panel.accept();
			}
			
			// update geometry info
			obj = modelInfo.getGeometryInfo();
			if ( obj != null && obj.hasPanel("model: geometry info")) {
				PsGeometryInfo_IP panel = (PsGeometryInfo_IP) 
					obj.getPanel("model: geometry info");
				panel.accept();
			}
			
			// update bibliographic entries
			parseEntries( entryTexts);			
			// Packs the file rows: only rows with a non-empty name are copied, so rows 0, 3 and 5
			// filled land in slots 0, 1 and 2, and the export flag travels with its row.
			int counter = 0;
			
			// update file entries
			for ( int i = 0;  i < 20;  i++) {					
				String filename = fileNames[i].getText();
				if ( ! StringUtils.isEmpty(filename)) {
					modelInfo.fileUsages[counter] = fileRoles[i].getSelectedItem();	
					// Formats are stored in lower case; update turns them back to upper case to
					// match the choice items.
					modelInfo.fileFormats[counter] = extensions[i].getSelectedItem().toLowerCase();
					modelInfo.fileNames[counter] = filename;
					modelInfo.fileSizes[counter] = fileSizes[i].getText();
					modelInfo.fileEnabled[counter] = exportCheckboxes[i].getState();
					// Preview and Image rows record 240 as width and height, the same size passed
					// to the image exports below.
					if ( fileRoles[i].getSelectedItem().equalsIgnoreCase("Preview") ||
						fileRoles[i].getSelectedItem().equalsIgnoreCase("Image")) {
						modelInfo.imageWidths[counter] = String.valueOf(240);
						modelInfo.imageHeights[counter] = String.valueOf(240);
					}
					counter++;
				}
			}
			// Blanking covers usage, format, name and size; the export flags and image sizes of
			// trailing slots keep older values, while fileCount limits every later loop to the
			// packed slots.
			for ( int i = counter;  i < 20;  i++) {
				modelInfo.fileUsages[i] = "";
				modelInfo.fileFormats[i] = "";
				modelInfo.fileNames[i] = "";
				modelInfo.fileSizes[i] = "";
			}
			modelInfo.fileCount = counter;
			modelInfo.fileComment = descriptionArea.getText();
							
			// generate xml string 
			String xml = PsXmlSrc.toXmlString(modelInfo.getXml());
			// On failure modelInfo has already been updated, but no XML dialog is shown and no
			// file is written.
			if ( xml == null) {
				DebugLog.logWarning("error during export xml.");
				return;
			}
			
			// export xml description as well
			Rectangle dlgBounds = new Rectangle(5,5,750,550);
			// The dialog shows the XML text, with the base name, or myModel when it is empty, and
			// the xml extension as defaults.
			TextExportDialog dlg = new TextExportDialog(Settings.getMainFrame(),
				"JavaView Export XML",true);
			String name = baseNameField.getText();
			if ( ! StringUtils.isEmpty(name))
				dlg.setFileName(name);
			else
				dlg.setFileName("myModel");
			dlg.setFileExtension("xml");
			dlg.setText(xml);
			dlg.setBounds( dlgBounds);
	        dlg.setVisible(true);
		 	// Only a result of 4 continues into the model file export; any other result ends here
		 	// and keeps the changes already written into modelInfo.
		 	if ( dlg.getResult() != 4)
		 	 	return;	
		 	 	
			// The directory chosen for the XML file is also the target for every model file: each
			// stored name is appended to it as is.
			String directory  = dlg.getDirectory();
			String filename = dlg.getFileName();
			if ( directory == null || filename == null) {
				DebugLog.logWarning("missing file name.");
				return;
			}
			
			// get viewer
			if ( modelInfo.getViewer() == null)
				return;
			// The viewer performs every file write; without one the XML dialog is the only effect
			// of accept.
			PsKeyHandler viewer = modelInfo.getViewer();
			// The loop runs over the packed file slots filled above, each with the checkbox state of
			// its row.
			for ( int i = 0;  i < modelInfo.fileCount;  i++) {

				// skip if not selected for export
				if ( modelInfo.fileEnabled[i] == false)
					continue;
					
				// check if filename is missing
				if ( StringUtils.isEmpty(modelInfo.fileNames[i])) {
					DebugLog.logWarning("missing file name.");
					continue;
				}
				
				// export depending on file extension
				String docName = directory+modelInfo.fileNames[i];
				// Formats are compared without case; the image formats pass 240 and -1 as extra
				// arguments, while POLY, FE, HTML, MGS and TXT, though offered in the extension
				// lists, only reach the warning at the end.
				if ( modelInfo.fileFormats[i].equalsIgnoreCase("byu"))
					viewer.handleSimpleCommand( 44, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("obj"))
					viewer.handleSimpleCommand( 52, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("off"))
					viewer.handleSimpleCommand( 53, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("jvx"))
					viewer.handleSimpleCommand( 47, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("wrl"))
					viewer.handleSimpleCommand( 58, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("gif"))
					viewer.handleCommand( 60, docName, 240, -1);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("jpg"))
					viewer.handleCommand( 62, docName, 240, -1);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("png"))
					viewer.handleCommand( 66, docName, 240, -1);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("ppm"))
					viewer.handleCommand( 64, docName, 240, -1);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("eps"))
					viewer.handleSimpleCommand( 68, docName);
				else if ( modelInfo.fileFormats[i].equalsIgnoreCase("ps"))
					viewer.handleSimpleCommand( 69, docName);
				else
					DebugLog.logWarning("JavaView does not export\n\tfile with extension = "+
						modelInfo.fileFormats[i]+".\n\tMust be generated with a different program.");
			}
			return;
		}
		
		// reset values
		else if ( ae.getID() == 64) {
			// Re-initialises the data object and then calls its update with the object itself as
			// subject, the subject this panel's update tests for before refilling the widgets.
			modelInfo.init();	
			modelInfo.update(modelInfo);
			return;
		}
		
		// update values
		else if ( ae.getID() == 8) {
			// Refreshes from the current data without resetting it.
			modelInfo.update(modelInfo);
			return;
		}

		// close this dialog
		else if (ae.getID() == 16)
			super.actionPerformed(ae);
			
		// rsrc: external template 
		else if ( ae.getSource() == loadButton) {
			// The chooser starts in the rsrc folder below the code base with a sample file name
			// preset; a null file name ends the action with nothing changed.
			FileChooserDialog fcd = new FileChooserDialog(Settings.getMainFrame(),
				"Load Template",FileDialog.LOAD);
			fcd.setDirectory(Settings.getCodeBase()+"rsrc");
			fcd.setFileExtension("xml");
			fcd.setFile("egSample.xml");
			fcd.show();
			String fileName = fcd.getFile();
			if ( fileName == null)
				return;
			// The full path goes into rsrcField first and is read back from it, so this branch and
			// the Enter branch below load in the same way; a failed read empties the field again.
			PsPanel.setText( rsrcField,fcd.getFullPath());
			
			// read xml file
			PsXmlSrc xml = FileIo.readXmlFile( rsrcField.getText());
			if ( xml == null) {
				DebugLog.logWarning("loading of rsrc failed, rsrc = "+rsrcField.getText());
				PsPanel.setText( rsrcField,"");
				return;
			}
			// The parsed template is handed to modelInfo, and update is then called with modelInfo
			// as subject, as in the reset branch.
			modelInfo.setXml(xml);
			modelInfo.update(modelInfo);
		}
		
		else if ( ae.getSource() == rsrcField) {
			// read xml file
			PsXmlSrc xml = FileIo.readXmlFile( rsrcField.getText());
			// Pressing Enter loads whatever path has been typed into the field.
			if ( xml == null) {
				DebugLog.logWarning("loading of rsrc failed, rsrc = "+rsrcField.getText());
				PsPanel.setText( rsrcField,"");
				return;
			}
			modelInfo.setXml(xml);
			modelInfo.update(modelInfo);
		}
	}
	
	/**
	 * Invoked when text value changes. Adjusts the output text field according to
	 * the current settings.
	 * @param e TextEvent affecting the text values.
	 */
	public void textValueChanged (TextEvent e) {
		if ( modelInfo == null)
			return;
			
		// determine source of event
		Object source = e.getSource();
		// A TextListener is told of each change to the text, so the file names follow the base
		// name as it is typed: after tor the Master row of format JVX reads tor_Master.jvx.
		if ( source == baseNameField) {
			String modelName = baseNameField.getText();
			// A null text is treated as empty, giving names such as _Master.jvx.
			if ( modelName == null)
				modelName = "";
			for ( int i = 0;  i < 20;  i++) {
				String role = fileRoles[i].getSelectedItem();
				String format = extensions[i].getSelectedItem().toLowerCase();

				// determine new file names
				if ( role.equals("---"))
					continue;
				else if ( role.equals("Other") &&
						(fileNames[i].getText().length() != 0))
					continue;
				// Rows set to "---" get no name, and an Other row with a non-empty name keeps it;
				// Original rows are regenerated here, unlike in the extension handler.
				if ( format != null && ! format.equals("---"))
					PsPanel.setText( fileNames[i],modelName+"_"+role+"."+format);
				else
					PsPanel.setText( fileNames[i],modelName+"_"+role);
			}
		}
	}
	
	// Update Methods.......................................................
	
	/**
	 * This method will be called in the update mechanism of the subject.
	 * @param subject object which causes the update.
	 */
	public boolean update(Object subject) {
		// Without a data object nothing is shown and the caller gets false.
		if ( modelInfo == null) {
			DebugLog.logWarning("missing modelInfo");
			return false;
		}
			
		// Only modelInfo as subject refills the widgets; any other subject is passed on to the
		// superclass.
		if (subject == modelInfo) {
			PsPanel.setText( modelTitleField,modelInfo.title);
			PsPanel.setText( baseNameField,modelInfo.modelName);

			// set references
			for ( int i = 0;  i < 10;  i++) {
				PsPanel.setText( entryTexts[i],"");
				// A row whose stored author is empty is shown as "---" with an empty area, even if
				// other fields of that slot hold values.
				if ( StringUtils.isEmpty(modelInfo.referenceAuthors[i]))
					entryTypes[i].select( "---");
				else {
					// The stored type string is selected directly, so it must equal one of the
					// type items for its template to be built below.
					entryTypes[i].select( modelInfo.referenceTypes[i]);
						
					// insert type template with filled in values
					if ( modelInfo.referenceTypes[i].equals("Article")) {
						// These templates match those in itemStateChanged, so text shown here
						// parses back through parseEntries unchanged.
						appendField( entryTexts[i],"author    = {",modelInfo.referenceAuthors[i],"}\n");
						appendField( entryTexts[i],"title     = {",modelInfo.referenceTitles[i],"}\n");
						appendField( entryTexts[i],"journal   = {",modelInfo.referenceJournals[i],"}\n");
						appendField( entryTexts[i],"pages     = {",modelInfo.referencePages[i],"}\n");
						appendField( entryTexts[i],"year      = {",modelInfo.referenceYears[i],"}\n");
						appendField( entryTexts[i],"volume    = {",modelInfo.referenceVolumes[i],"}\n");
						appendField( entryTexts[i],"number    = {",modelInfo.referenceNumbers[i],"}\n");
						appendField( entryTexts[i],"link      = {",modelInfo.referenceLinks[i],"}");
					}
					else if ( modelInfo.referenceTypes[i].equals("Book")) {
						appendField( entryTexts[i],"author    = {",modelInfo.referenceAuthors[i],"}\n");
						appendField( entryTexts[i],"booktitle = {",modelInfo.referenceBookTitles[i],"}\n");
						appendField( entryTexts[i],"publisher = {",modelInfo.referencePublishers[i],"}\n");
						appendField( entryTexts[i],"year      = {",modelInfo.referenceYears[i],"}\n");
						appendField( entryTexts[i],"link      = {",modelInfo.referenceLinks[i],"}");
					}
					else if ( modelInfo.referenceTypes[i].equals("InCollection")) {
						appendField( entryTexts[i],"author    = {",modelInfo.referenceAuthors[i],"}\n");
						appendField( entryTexts[i],"title     = {",modelInfo.referenceTitles[i],"}\n");
						appendField( entryTexts[i],"booktitle = {",modelInfo.referenceBookTitles[i],"}\n");
						appendField( entryTexts[i],"editor    = {",modelInfo.referenceEditors[i],"}\n");
						appendField( entryTexts[i],"publisher = {",modelInfo.referencePublishers[i],"}\n");
						appendField( entryTexts[i],"pages     = {",modelInfo.referencePages[i],"}\n");
						appendField( entryTexts[i],"year      = {",modelInfo.referenceYears[i],"}\n");
						appendField( entryTexts[i],"link      = {",modelInfo.referenceLinks[i],"}");
					}
					else if ( modelInfo.referenceTypes[i].equals("Misc")) {
						appendField( entryTexts[i],"author    = {",modelInfo.referenceAuthors[i],"}\n");
						appendField( entryTexts[i],"title     = {",modelInfo.referenceTitles[i],"}\n");
						appendField( entryTexts[i],"year      = {",modelInfo.referenceYears[i],"}\n");
						appendField( entryTexts[i],"note      = {",modelInfo.referenceNotes[i],"}\n");
						appendField( entryTexts[i],"link      = {",modelInfo.referenceLinks[i],"}");
					}
					else if ( modelInfo.referenceTypes[i].equals("URL")) {
						appendField( entryTexts[i],"author    = {",modelInfo.referenceAuthors[i],"}\n");
						appendField( entryTexts[i],"title     = {",modelInfo.referenceTitles[i],"}\n");
						appendField( entryTexts[i],"note      = {",modelInfo.referenceNotes[i],"}\n");
						appendField( entryTexts[i],"link      = {",modelInfo.referenceLinks[i],"}");
					}
				}
			}
				
			// set files
			for ( int i = 0;  i < 20;  i++) {
				
				// enable/disable fileexport
				exportCheckboxes[i].setState(modelInfo.fileEnabled[i]);
				// The checkboxes can be changed only when insideJavaView is set, the same flag
				// that makes init place the export column.
				exportCheckboxes[i].setEnabled(PsModelInfo.insideJavaView);
				
				// set usage
				if ( ! StringUtils.isEmpty(modelInfo.fileUsages[i])) {
					// The stored usage is selected directly and must equal one of the role items.
					fileRoles[i].select( modelInfo.fileUsages[i]);
										
					// set filename
					if ( modelInfo.fileNames[i] != null)
						PsPanel.setText( fileNames[i],modelInfo.fileNames[i]);
					else
						PsPanel.setText( fileNames[i],"");
						
					// set fileExtension: the list items are upper case, and accept stores lower case
					if ( modelInfo.fileFormats[i] != null)
						extensions[i].select( modelInfo.fileFormats[i].toUpperCase());
											
					// set file size
					if ( modelInfo.fileSizes[i] != null)
						PsPanel.setText( fileSizes[i],modelInfo.fileSizes[i]);
				}
				// default 
				else if ( i == 0) {
					// An empty slot 0 gives row 0 the Master role with extension JVX; the roles of
					// rows 0 to 2 cannot be changed by the user, as the constructor disabled those
					// choices.
					fileRoles[0].select("Master");
					PsPanel.setText( fileNames[i],""); 
					extensions[0].select("JVX");
					PsPanel.setText( fileSizes[i],"");
				}
				else if ( i == 1) {
					// When slot 1 is empty, row 2 receives Preview with GIF while the name and
					// size cleared are those of row 1; the next branch does the reverse, giving
					// row 1 Applet with OBJ and clearing row 2.
					fileRoles[2].select("Preview");
					PsPanel.setText( fileNames[i],"");
					extensions[2].select("GIF");
					PsPanel.setText( fileSizes[i],"");
				}
				else if ( i==2) {
					fileRoles[1].select("Applet");
					PsPanel.setText( fileNames[i],"");
					extensions[1].select("OBJ");
					PsPanel.setText( fileSizes[i],"");
				}
				else {
					fileRoles[i].select( "---");
					PsPanel.setText( fileNames[i],"");
					extensions[i].select( "---"); 
					PsPanel.setText( fileSizes[i],""); 
				}
				// A row that shows "---" never keeps a name, even if its stored slot had one.
				String role = fileRoles[i].getSelectedItem();
				if ( role != null && role.equals("---"))
					PsPanel.setText( fileNames[i],"");
			}
			
			// set description text
			PsPanel.setText( descriptionArea,modelInfo.fileComment);
			// The template path is shown only when the object has one; otherwise the field keeps
			// its previous text.
			if ( modelInfo.getRsrcFile() != null)					
				PsPanel.setText( rsrcField,modelInfo.getRsrcFile());
			return true;
		}
		return super.update(subject);
	}
	
	
	// Overwrites PjWorkshop_IP section ............................................
	
	/**
	 * Notify the object which contains the dialog parameters.
	 * @param parent object which contains the model information.
	 */
	public void setParent( PsUpdateIf parent) {
		// The superclass is told of the parent first; a parent that is not a PsModelInfo makes the
		// cast throw ClassCastException.
		super.setParent( parent);
		modelInfo = (PsModelInfo) parent;
		
		// update author info
		PsObject obj = modelInfo.getAuthorInfo();
		if ( obj != null) {
			authorInfoPanel.removeAll();
			// The sub-panel is created once per info object and reused on later calls, and the
			// removeAll above keeps repeated calls from stacking panels.
			if ( ! obj.hasPanel("model: author info"))
				obj.addPanel("model: author info", new PsAuthorInfo_IP());	
			authorInfoPanel.add( obj.getPanel("model: author info"), "Center");
			// Validation makes the container lay out the panel just added.
			authorInfoPanel.validate();		
		}
		
		// update geometry info
		obj = modelInfo.getGeometryInfo();
		if ( obj != null) {
			geometryInfoPanel.removeAll();
			if ( ! obj.hasPanel("model: geometry info"))
				obj.addPanel("model: geometry info", new PsGeometryInfo_IP());	
			geometryInfoPanel.add( obj.getPanel("model: geometry info"), "Center");
			geometryInfoPanel.validate();		
		}	
	}
	

	/**
	 * Dialog button definition.
	 * @return assigned buttons as integer mask.
	 */
	public int getDialogButtons() 										{ return 120; }

	/**
	 * Dialog dimension.
	 * @return specified dialog dimension.
	 */
	public Dimension getDialogSize() 									{ return new Dimension(780,550); }

	/**
	 * Dialog title.
	 * @return specified dialog title.
	 */
	public String getDialogTitle() 										{ return Settings.getMessage(58057); }

	/**
	 * Builds the panel layout.
	 */
	public void init() {
		// The layout uses the widgets the constructor created, so it has to run after they exist,
		// which the constructor ensures by calling init as its last step.
		super.init();
		
		// model title panel
		Panel titlePanel = new Panel();
		Label headingLabel = new Label( Settings.getMessage(58072),Label.CENTER);
		headingLabel.setFont( Settings.getFont(3));
		titlePanel.add(headingLabel);
		add( titlePanel, BorderLayout.NORTH);			
		
		// add scrollpane
		scrollPane = new ScrollPane();
		// Rows are stacked one below another, with a 10 pixel inset.
		mainPanel = new PsPanel(new PsGapLayout(1));
		mainPanel.setInsetSize(10);
		scrollPane.add(mainPanel);

		// panel for model info.......................................
		Label modelInfoLabel = new Label( Settings.getMessage(58073));
		mainPanel.add(modelInfoLabel);
			
		// label and textfield for the model title
		modelTitleRow = new Panel(new SlotLayout(5));
		modelTitleRow.add("1",modelTitleLabel);
		modelTitleRow.add("4",modelTitleField);
		mainPanel.add(modelTitleRow);
		
		// author info from template
		authorInfoPanel = new Panel( new BorderLayout());
		mainPanel.add(authorInfoPanel);
		
		// table layout of all model files
		Container filesRow = new Panel(new SlotLayout(5));
		Container filesTitlePanel = new Panel(new BorderLayout());
		filesTitlePanel.add( filesLabel, BorderLayout.NORTH);
		filesRow.add("1",filesTitlePanel);
		PsPanel filesTable = new PsPanel(new PsGapLayout(3));
		Container baseNamePanel = new Panel(new GridLayout(2,1));
		baseNamePanel.add(baseNameLabel);
		baseNamePanel.add(baseNameField);
		filesTable.add(baseNamePanel);
		Container fileColumns = new Panel(new SlotLayout(5));
		// Header plus twenty rows; the role, name and extension grids all have 21 rows, so row i
		// of each column holds the widgets of index i.
		Container roleColumn = new Panel(new GridLayout(21,1));
		roleColumn.add(roleLabel);
		for ( int i = 0;  i < 20;  i++)
			roleColumn.add(fileRoles[i]);
		fileColumns.add("1",roleColumn);
		Container nameAndExtensionColumns = new Panel(new SlotLayout(3));
		Container nameColumn = new Panel(new GridLayout(21,1));
		nameColumn.add(fileNameLabel);
		for ( int i = 0;  i < 20;  i++)
			nameColumn.add(fileNames[i]);
		nameAndExtensionColumns.add("2",nameColumn);
		Container extensionColumn = new Panel();
		if ( PsModelInfo.insideJavaView) {
			// The grid fills row by row: the two labels first, then each extension choice followed
			// by its checkbox cell, so row i shows extension i beside checkbox i.
			extensionColumn.setLayout(new GridLayout(21,2));
			extensionColumn.add(extensionLabel);
			extensionColumn.add(exportLabel);
			for ( int i = 0;  i < 20;  i++) {
				extensionColumn.add(extensions[i]);
				Container checkboxCell = new Panel(new BorderLayout());
				checkboxCell.add(exportCheckboxes[i],BorderLayout.EAST);
				extensionColumn.add(checkboxCell);
			} 
		}
		else {
			// Outside JavaView the checkboxes are not placed at all, and update disables them as
			// well.
			extensionColumn.setLayout(new GridLayout(21,1));
			extensionColumn.add(extensionLabel);
			for ( int i = 0;  i < 20;  i++)
				extensionColumn.add(extensions[i]);
		}
		nameAndExtensionColumns.add("1",extensionColumn);
		fileColumns.add("4",nameAndExtensionColumns);
		filesTable.add(fileColumns);
		Container descriptionPanel = new Panel(new PsGapLayout(3));
		descriptionPanel.add(descriptionLabel);
		descriptionPanel.add(descriptionArea);
		filesTable.add(descriptionPanel);
		filesTable.addLine(1);
		filesRow.add( "4",filesTable);
		mainPanel.add( filesRow);
		
		// geometry info from template
		geometryInfoPanel = new Panel( new BorderLayout());
		mainPanel.add(geometryInfoPanel);
			
		// table layout of all bibliographic entries
		Container referencesRow = new Panel(new SlotLayout(5));
		Container referencesTitlePanel = new Panel(new BorderLayout());
		referencesTitlePanel.add( bibTitleLabel, BorderLayout.NORTH);
		referencesRow.add("1",referencesTitlePanel);
		Container referencesTable = new PsPanel(new PsGapLayout(3));
		Container referencesHeader = new Panel(new SlotLayout(5));
		referencesHeader.add("1",entryTypeLabel);
		referencesHeader.add("4",entryDataLabel);
		referencesTable.add(referencesHeader);
		for ( int i = 0;  i < 10;  i++) {
			Container referenceRow = new Panel(new SlotLayout(5));
			referenceRow.add("1",entryTypes[i]);
			referenceRow.add("4",entryTexts[i]);
			referencesTable.add(referenceRow);
		}
		referencesRow.add( "4",referencesTable);
		mainPanel.add( referencesRow);
		
		mainPanel.addLine(1);
		
		// help label
		Container helpRow = new Panel(new SlotLayout(5));
		Container helpTitlePanel = new Panel(new BorderLayout());
		helpTitlePanel.add( helpLabel, BorderLayout.NORTH);
		helpRow.add("1",helpTitlePanel);
		Container helpLines = new PsPanel(new PsGapLayout(1));
		helpLines.add( new Label( Settings.getMessage(58074)));
		helpLines.add( new Label( Settings.getMessage(58075)));
		helpLines.add( new Label( "      "+Settings.getMessage(58076)));
		helpLines.add( new Label( "      "+Settings.getMessage(58077)));
		helpLines.add( new Label( "      "+Settings.getMessage(58078)));
		helpLines.add( new Label( Settings.getMessage(58079)));
		helpLines.add( new Label( "      "+Settings.getMessage(58080)));
		helpLines.add( new Label( Settings.getMessage(58081)));
		helpRow.add( "4",helpLines);
		mainPanel.add( helpRow);
		// The scroll pane goes to the centre, between the heading and the template load row.
		add( scrollPane, BorderLayout.CENTER);
		 
		// rsrc row
		Container loadRow = new Panel(new SlotLayout(5));
		Container loadPanel = new Panel();
		loadPanel.add(loadLabel);
		// The load button is built here rather than in the constructor and is enabled only in
		// standalone mode; its clicks reach the last branches of actionPerformed.
		loadButton = new Button( Settings.getMessage(58082));
		loadButton.setEnabled(Settings.isStandalone());
		loadButton.addActionListener(this);
		loadPanel.add( loadButton);
		loadRow.add("1",loadPanel);
		loadRow.add("4",rsrcField);
		add( loadRow, BorderLayout.SOUTH);	
	}

	// Constructor..........................................................
	
	/** 
	 * Default constructor.
	 */
	public PsModelInfo_IP() {
		// Border layout is needed because init adds the heading, scroll pane and load row to its
		// north, centre and south areas.
		setLayout( new BorderLayout());
		
		// main labels
		modelTitleLabel = new Label( Settings.getMessage(58058));
		modelTitleLabel.setFont( Settings.getFont(3));
		modelTitleField = new TextField();
		baseNameLabel = new Label( Settings.getMessage(58059));
		baseNameField = new TextField("");
		// This listener drives the live renaming in textValueChanged.
		baseNameField.addTextListener( this);
		
		// references
		bibTitleLabel = new Label( Settings.getMessage(58060));
		bibTitleLabel.setFont( Settings.getFont(3));
		entryTypeLabel = new Label( Settings.getMessage(58061));
		entryTypes = new Choice[10];
		entryDataLabel = new Label( Settings.getMessage(58062));
		entryTexts = new TextArea[10];
		for ( int i = 0;  i < 10;  i++) {
			entryTypes[i] = new Choice();
			entryTypes[i].addItem( "Article");
			entryTypes[i].addItem( "Book");
			entryTypes[i].addItem( "InCollection");
			entryTypes[i].addItem( "Misc");
			entryTypes[i].addItem( "URL");
			entryTypes[i].addItem( "---");
			// "---" is the starting type, the same one update shows for rows without an author.
			entryTypes[i].select( "---"); 
			entryTexts[i] = new TextArea(5,30);
			entryTexts[i].setFont( Settings.getFont(1));
		}			
		for ( int i = 0;  i < 10;  i++) {
			// Each type choice reports to itemStateChanged, which finds the row by comparing the
			// source with this array.
			entryTypes[i].addItemListener( this);
		}
		
		// files
		filesLabel = new Label( Settings.getMessage(58063));
		filesLabel.setFont( Settings.getFont(3));
		exportLabel = new Label( Settings.getMessage(58064),Label.CENTER);
		exportCheckboxes = new Checkbox[20];
		roleLabel = new Label( Settings.getMessage(58065));
		fileRoles = new Choice[20];
		fileNameLabel = new Label( Settings.getMessage(58066));
		fileNames = new TextField[20];
		extensionLabel = new Label( Settings.getMessage(58067));
		extensions = new Choice[20];
		// label is created but not kept
		new Label( Settings.getMessage(58068));
		fileSizes = new TextField[20];
		for ( int i = 0;  i < 20;  i++) {
			exportCheckboxes[i] = new Checkbox("  ");
			fileRoles[i] = new Choice();
			fileRoles[i].addItem( "Master");
			fileRoles[i].addItem( "Preview");
			fileRoles[i].addItem( "Applet");
			fileRoles[i].addItem( "Print");
			fileRoles[i].addItem( "Readme");
			fileRoles[i].addItem( "Image");
			fileRoles[i].addItem( "Original");
			fileRoles[i].addItem( "Other");
			fileRoles[i].addItem( "---");
			fileRoles[i].select( "---");
			// Each role starts at "---", so its row is unused and keeps an empty name until a role
			// is chosen.
			fileRoles[i].addItemListener( this);
			fileNames[i] = new TextField();
			extensions[i] = new Choice();
			extensions[i].addItem( "BYU");
			extensions[i].addItem( "JVX");
			extensions[i].addItem( "OBJ");
			extensions[i].addItem( "POLY");
			extensions[i].addItem( "---");
			extensions[i].addItem( "GIF");
			extensions[i].addItem( "JPG");
			extensions[i].addItem( "EPS");
			extensions[i].addItem( "PS");
			extensions[i].addItem( "---");
			extensions[i].addItem( "FE");
			extensions[i].addItem( "HTML");
			extensions[i].addItem( "MGS");
			extensions[i].addItem( "OFF");
			extensions[i].addItem( "TXT");
			extensions[i].addItem( "WRL");
			// The list holds "---" twice as a separator between groups; selecting by text picks
			// the first, and since both read "---" either one means no extension to the handlers.
			extensions[i].select( "---");
			extensions[i].addItemListener( this);
			fileSizes[i] = new TextField();
			// The size fields cannot be edited. Their text is stored as the file size on accept.
			fileSizes[i].setEnabled(false);
		}	
		// set standard roles and extensions
		fileRoles[0].select("Master");
		// Rows 0 to 2 get fixed roles whose choices are disabled: Master with JVX, Applet with JVX
		// and Preview with GIF; their names stay empty until the base name changes or a choice
		// event fires.
		fileRoles[0].setEnabled(false);
		extensions[0].select("JVX");
		fileRoles[1].select("Applet");
		fileRoles[1].setEnabled(false);
		extensions[1].select("JVX");
		fileRoles[2].select("Preview");
		fileRoles[2].setEnabled(false);
		extensions[2].select("GIF");
		
		// description
		descriptionLabel = new Label( Settings.getMessage(58069));
		descriptionArea = new TextArea(2,30);
				
		// help label
		helpLabel  = new Label( Settings.getMessage(58070));
		helpLabel.setFont( Settings.getFont(3));
					
		// rsrc
		loadLabel = new Label( Settings.getMessage(58071));
		rsrcField = new TextField();
		// Pressing Enter in the template path field loads that file in actionPerformed.
		rsrcField.addActionListener(this);
		
		// initialize panel
		init();
	}
}
