package jvx.rsrc;

/**
 * Labels of the jvx archive: the workshop dialogs and the model submission form.
 * Loaded by jv.object.PsResource when a label is not in the built-in table.
 */
public class PsResource extends jv.object.PsResource
{
	public static final String[]	labels	=
		{
			"54019", "Workshop",
			"54020", "Workshop Operations",

			"58057", "Model Submission",
			"58058", "Title",
			"58059", "Model Name",
			"58060", "References",
			"58061", "Type",
			"58062", "Entry",
			"58063", "Files",
			"58064", "Export",
			"58065", "Role",
			"58066", "File Name",
			"58067", "Extension",
			"58068", "Size",
			"58069", "Comment on the files",
			"58070", "Help",
			"58071", "Template",
			"58072", "Submission of a Geometric Model",
			"58073", "Model Information",
			"58074", "Fill in title, model name, authors, description, files and references, then press Accept.",
			"58075", "References: choose a type, then fill in the values between the braces, e.g.",
			"58076", "author    = {A. Sample and R. Example}",
			"58077", "title     = {Title of the Article}",
			"58078", "year      = {2004}",
			"58079", "Files: choose role and extension of each file; its name follows from the model name:",
			"58080", "<model name>_<role>.<extension>, e.g. torus_Master.jvx",
			"58081", "Accept shows the XML description of the model, OK saves it to a file.",
			"58082", "Load",
		};

	/**
	* @return label ids and the associated strings of this archive.
	*/
	public String[] getMessages()
	{
		return labels;
	}
}
