import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the web browser that hosts jvSub as an applet. It places the applet
 * in a window, answers its parameters from the command line's name=value arguments,
 * gives the current directory as code base, shows the status text below the applet,
 * and calls init() and start() as a browser does.
 * <p>
 * Usage: java AppletHost model-rsrc=rsrc/egSample.xml [language=en]
 */
public class AppletHost implements AppletStub, AppletContext {

	public Properties parameters = new Properties();
	public URL codeBase;
	public Applet applet;
	public Label status = new Label();

	public AppletHost(String[] args, Applet applet) throws Exception {
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0)
				parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		codeBase = new File("").getAbsoluteFile().toURI().toURL();
		this.applet = applet;
		applet.setStub(this);
	}

	public static void main(String[] args) throws Exception {
		AppletHost host = new AppletHost(args, new jvSub());
		Frame window = new Frame("jvSub applet");
		window.add(host.applet, BorderLayout.CENTER);
		window.add(host.status, BorderLayout.SOUTH);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		window.setSize(400, 150);
		window.setVisible(true);
		host.applet.init();
		host.applet.start();
		window.validate();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return parameters.getProperty(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public void showStatus(String text) { status.setText(text); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { Vector v = new Vector(); v.addElement(applet); return v.elements(); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
