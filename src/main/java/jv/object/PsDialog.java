package jv.object;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import jv.vecmath.FileIo;

/**
* PsDialog is the base class for the viewer's dialogs.
* It supports standard buttons (see createButtons), notifies its results
* to action listeners (see fireAction), and registers itself as container
* listener and key listener at all its subcomponents.
*/
public class PsDialog extends Dialog
	implements ActionListener, ContainerListener, KeyListener, PsUpdateIf,
			   WindowListener
{
	// Results and button options share the same bit values.
	public ActionDispatcher actionListeners = null;
	public PsUpdateIf parent = null;
	/**
	 * Results and createButtons options use the same bits: 1 ok, 2 cancel, 4 done, 8 details, 16
	 * close, 32 extra, 64 clear, 128 reset, 256 apply.
	 */
	public int		result = 1;
	public Button okButton;
	public Button cancelButton;
	public Button doneButton;
	public Button detailsButton;
	public Button closeButton;
	public Button resetButton;
	public Button extraButton;	
	public Button clearButton;
	public Button applyButton;
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	/** keyReleased closes the dialog when Esc key is released.
	*/
	public void keyReleased(KeyEvent e)
	{
		if( e.getKeyCode()==KeyEvent.VK_ESCAPE )
		{
			setResult( 1 );
			// Esc is handled on release. keyPressed drops it, so the viewer never receives it.
			dispose();
		}
	}
	
	/** keyPressed forwards all keys except Esc to the viewer.
	*/
	public void keyPressed(KeyEvent e)
	{
		// Ignore Esc key, since it is taken for dispose by keyReleased.
		if( e.getKeyCode()==KeyEvent.VK_ESCAPE )
			return;
		
		// send key to viewer keypress.		
		KeyListener viewer = Settings.getViewer();
		if( viewer != null )
			viewer.keyPressed( e );
	}
	
	private void removeListeners( Component comp )
	{
		comp.removeKeyListener(this);
		if( comp instanceof Container )
		{
			Container c = (Container)comp;
			c.removeContainerListener(this);
			Component[] cpts = c.getComponents();
			for( int i=0; i<cpts.length; i++ )
				removeListeners( cpts[i] );
		}
	}

	private void addListeners( Component comp )
	{
		// Removing first keeps repeated calls from registering this dialog twice on a component.
		comp.removeKeyListener(this);
		comp.addKeyListener(this);
		if( comp instanceof Container )
		{
			Container c = (Container)comp;
			c.removeContainerListener(this);
			c.addContainerListener(this);
			Component[] cpts = c.getComponents();
			for( int i=0; i<cpts.length; i++ )
				addListeners( cpts[i] );
		}
	}
	
	/** 
	* componentRemoved removes the listeners from the removed component and its children.
	* @param e			ContainerEvent.
	*/
	public void componentRemoved( ContainerEvent e )
	{
		removeListeners( e.getChild() );
	}
	
	/**
	* componentAdded adds the listeners to the added component and its children.
	* @param e			ContainerEvent.
	*/
	public void componentAdded( ContainerEvent e )
	{
		addListeners( e.getChild() );
	}
	
	/** 
	* fireAction notify an action to all ActionListeners.
	* @param code		ID of the event to be notified.
	* @param s			Additional string specifing event, will be passed to receiver.
	*/
	public void fireAction( int code, String s )
	{
		if( actionListeners == null )
			return;
		// The action id is the result code and the command string is s.
		actionListeners.fireActionPerformed( new ActionEvent(this, code, s) );
	}

	public void removeActionListener( ActionListener l )
	{
		if( actionListeners == null )
			return;
		actionListeners.removeActionListener( l );
	}
	
	public void addActionListener( ActionListener l )
	{
		if( actionListeners == null )
			actionListeners = new ActionDispatcher();
		actionListeners.addActionListener(l);
	}
	
	public void windowClosing(WindowEvent e)
	{
		setResult(1);
		dispose();
	}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
	public void setResult(int result)
	{
		this.result = result;
		fireAction( this.result, "" );
	}
	
	public int getResult()
	{
		return result;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// cancel only hides the dialog; ok, done and close dispose it; the remaining buttons leave
		// it open.
		if( source == doneButton )
		{
			setResult(4);
			dispose();
		}
		else if( source == clearButton )
		{
			setResult(64);
		}
		else if( source == okButton )
		{
			setResult(1);
			dispose();
		}
		else if( source == detailsButton )
		{
			setResult(8);
			onDetails();
		}
		else if( source == cancelButton )
		{
			setResult(2);
			setVisible( false );
		}
		else if( source == closeButton )
		{
			setResult(16);
			dispose();
		}
		else if( source == resetButton )
		{
			setResult(128);
		}
		else if( source == extraButton )
		{
			setResult(32);
		}
		else if( source == applyButton )
		{
			setResult(256);
		}
	}
	
	public void onDetails()
	{
	}
	
	public boolean update(Object source)
	{
		// Only null and the parent are accepted as update sources. Anything else is logged and
		// rejected.
		if( source == null )
			return true;
		else if( source == parent )
			return true;
		else
		{
			DebugLog.logWarning("could not handle event = "+source.toString()+"\n\tmissing implementation of update(Object)");
			return false;
		}
	}
	
	/**
	* setParent sets the parent update handler for this dialog.
	*/
	public void setParent( PsUpdateIf parent )
	{
		this.parent	= parent;
	}

	/**
	* Check whether class name ends with "s".
	*/
	public final boolean isClassNamed( String s )
	{
		// Any class whose name ends with s matches, not only an exact class name.
		return( getClass().getName().endsWith(s) );
	}
	
	/**
	* createButtons creates a Panel with the buttons given by the option bits.
	* @param options flag containing options (which buttons to show)
	* @return Panel containing these buttons.
	*/
	public Panel createButtons( int options )
	{
		// Buttons are added in a fixed order: done, ok, details, cancel, close, reset, extra,
		// clear, apply, independent of bit order.
		Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
		// add done button.
		if( FileIo.isFlagSet( options, 4) )
		{
			doneButton = new Button(Settings.getMessage(24137));
			doneButton.addActionListener(this);
			panel.add(doneButton);
		}
		// add ok button.
		if( FileIo.isFlagSet( options, 1) )
		{
			okButton = new Button(Settings.getMessage(24138));
			okButton.addActionListener(this);
			panel.add(okButton);
		}		
		// add details button.
		if( FileIo.isFlagSet( options, 8) )
		{
			detailsButton = new Button(Settings.getMessage(24104));
			detailsButton.addActionListener(this);
			panel.add(detailsButton);
		}		
		// add cancel button.
		if( FileIo.isFlagSet( options, 2) )
		{
			cancelButton = new Button(Settings.getMessage(24139));
			cancelButton.addActionListener(this);
			panel.add(cancelButton);
		}
		// add close button.
		if( FileIo.isFlagSet( options, 16) )
		{
			closeButton = new Button(Settings.getMessage(24140));
			closeButton.addActionListener(this);
			panel.add(closeButton);
		}
		// add reset button.
		if( FileIo.isFlagSet( options, 128) )
		{
			resetButton = new Button(Settings.getMessage(24094));
			resetButton.addActionListener(this);
			// The reset button is enabled only in standalone mode.
			resetButton.setEnabled(Settings.isStandalone());
			panel.add(resetButton);
		}
		// add extra button.
		if( FileIo.isFlagSet( options, 32) )
		{
			extraButton = new Button(Settings.getMessage(24141));
			extraButton.addActionListener(this);
			panel.add(extraButton);
		}		
		// add clear button.
		if( FileIo.isFlagSet( options, 64) )
		{
			clearButton = new Button(Settings.getMessage(24136));
			clearButton.addActionListener(this);
			panel.add(clearButton);
		}
		// add apply button.
		if( FileIo.isFlagSet( options, 256) )
		{
			applyButton = new Button(Settings.getMessage(true, 24000, "Apply"));
			applyButton.addActionListener(this);
			panel.add(applyButton);
		}
		return panel;
	}
	
	/** Padding added to the insets of the dialog. */
	public int	horizontalPadding						= 5;
	public int	verticalPadding							= 5;

	public Insets getInsets()
	{
		// The padding is added on each side; e.g. a system top inset of 25 becomes 30.
		Insets inset = super.getInsets();
		return new Insets(inset.top+verticalPadding, inset.left+horizontalPadding,
						  inset.bottom+verticalPadding, inset.right+horizontalPadding);
	}
		
	public void init()
	{
		setFont( Settings.getFont(0) );
	}

	/**
	* Constructor with frame parent, title and modal/non-modal flag.
	* @param parent		Parent frame of the dialog
	* @param title		Dialog title
	* @param modal		Flag to indicate modal dialog or not.
	*/
	public PsDialog( Frame parent, String title, boolean modal )
	{
		super(parent, title, modal);
		// Registering on the dialog itself also reaches children added later, through
		// componentAdded.
		addListeners( this );
		addWindowListener( this );
		this.setLayout( new PsGapLayout(5) );
		
		// Only initialize here if this is not a subclass.
		if( isClassNamed("PsDialog") )
			init();
	}
};
