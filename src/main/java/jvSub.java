/*
 * Runs a model submission form either as an applet or from main. init builds a status label and a
 * Show button. In applet mode, where frame is null, init also starts a thread that runs run to
 * create the model info, while main calls run itself. showForm reads the model and builds the
 * workshop dialog once, then shows it modally.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.Settings;

import jvx.project.PjWorkshop_Dialog;
import jvx.rsrc.PsModelInfo;

public class jvSub extends Applet implements ActionListener, Runnable {

	public Frame			frame;

	public Label			statusLabel;
	public Button			showButton;
	public String 			statusText = "Initializing ...";
	
	/**
	 * Volatile because run may write it on the background thread while loadModel reads it on the
	 * event thread; it stays null until run completes.
	 */
	public volatile PsModelInfo	modelInfo;
	public PjWorkshop_Dialog	dialog;



	/**
	 * initialize
	 */

	public 
	void init() {
		repaint();
		Settings.init(this, frame);
		Panel panel = new Panel();
		statusLabel = new Label("Model Submission Form");
		panel.add(statusLabel);
		showButton = new Button("Show");
		showButton.addActionListener(this);
		panel.add(showButton);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		if (frame == null) {
			Thread thread = new Thread(this, "jvSub: inititialize applet");
			thread.setPriority(Thread.NORM_PRIORITY);
			thread.start();
		}
	}

	public void
	run() {
		// The flag is set first, so the event thread never sees a model info without it.
		PsModelInfo.runningInsideJavaView(false);
		modelInfo = new PsModelInfo();
	}


	/**
	 * main
	 */

	public static
	void main(String[] arguments) {
		jvSub jvsub			= new jvSub();
		Frame mainFrame	   	= new Frame(Settings.getProductName()+" v"+Settings.getVersion());
		Settings.parseArguments(arguments, System.getProperties());

		jvsub.frame = mainFrame;
		jvsub.init();
		// init starts no thread once frame is set, so this direct call creates the model info
		// before showForm.
		jvsub.run();
		jvsub.showForm();
	}


	/**
	 * Action listener
	 */

	public
	void actionPerformed(ActionEvent event) {
		if (event.getSource() == showButton) {
			showForm();
		}
	}



	/**
	 * Painting
	 */

	public
	void paint(Graphics g) {
		g.setColor(Color.blue);
		g.drawString(statusText, 20, 20);
	}

	private
	void loadModel() {
		// A click before the background thread finishes returns here, so showForm stops with
		// "Loading form ..." shown and Show must be pressed again.
		if (modelInfo == null || dialog != null) {
			return;
		}

		String fileName = null;
		if (frame == null) {
			fileName = getParameter("model-rsrc");
		}
		else {
			fileName = System.getProperty("model-rsrc");
		}

		if(fileName != null) {
			// The resource name is appended directly to the code base string.
			modelInfo.read(Settings.getCodeBase()+fileName);
		}

		dialog = new PjWorkshop_Dialog();
	}

	private
	void showForm() {
		if (dialog == null) {
			statusLabel.setText("Loading form ...");
		}

		loadModel();

		if (dialog == null) {
			return;
		}

		dialog.setParent(modelInfo);
		dialog.setLocation(5, 5);
		dialog.update(modelInfo);

		dialog.setModal(true);
		dialog.show();

		// Standalone, the process exits as soon as show returns.
		if (Settings.isStandalone()) {
			System.out.println("System.exit");
			System.exit(0);
		} else
			statusLabel.setText("Please, complete form ...");
	}
}
