package jv.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
* PsPanel is the base class of the panels which show and edit an object.
* It takes part in the update mechanism: the edited object is its parent,
* and a panel that was hidden while its parent changed catches up when it is shown.
* It may carry a title label at its top, separator lines and a border.
* @see PsObject#addPanel(String, PsPanel)
*/
public class PsPanel extends Panel implements PsUpdateIf, HierarchyListener
{
	/** Object edited by this panel. */
	public PsUpdateIf	parent			= null;
	/** Set while the parent changed and this panel was hidden. */
	public boolean		updatePending	= false;
	/** Border: 0 none, 4 raised, 5 sunken, any other value a line. */
	public int			borderType		= 0;
	/** Room kept inside the border. */
	public int			insetSize		= 0;
	/** Number of rows the panel is meant to show. */
	public int			rows			= 0;
	/** Title label at the top of the panel, null if none. */
	public Label		titleLabel		= null;

	/**
	 * Set the object edited by this panel.
	 */
	public void setParent(PsUpdateIf parent)
	{
		this.parent = parent;
	}

	/**
	 * Base answer to an update: null and the parent are handled, anything else is
	 * logged and refused.
	 */
	public boolean update(Object event)
	{
		if( event == null )
			return true;
		else if( event == parent )
			return true;
		else
		{
			DebugLog.logWarning("could not handle event = "+event.toString()+"\n\tmissing implementation of update(Object)");
			return false;
		}
	}

	/**
	 * Mark that the parent changed while this panel was hidden.
	 */
	public void setUpdatePending(boolean pending)
	{
		updatePending = pending;
	}

	/**
	 * A panel shown again with a pending update is updated with its parent.
	 */
	public void hierarchyChanged(HierarchyEvent e)
	{
		if( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
			&& isShowing() && updatePending && parent != null )
		{
			updatePending = false;
			update(parent);
		}
	}

	public void setBorderType(int type)
	{
		borderType = type;
	}

	public void setInsetSize(int size)
	{
		insetSize = size;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	/**
	 * The border takes two pixels on each side, the inset size is kept inside it.
	 */
	public Insets getInsets()
	{
		int size = insetSize + (borderType == 0 ? 0 : 2);
		return new Insets(size, size, size, size);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if( borderType == 0 )
			return;
		Dimension size	= getSize();
		Color back		= getBackground();
		Color light		= back.brighter();
		Color dark		= back.darker();
		if( borderType != 4 && borderType != 5 )
			light = dark;
		// Raised borders are light at top and left, sunken ones dark.
		g.setColor( borderType == 5 ? dark : light );
		g.drawLine(0, 0, size.width-1, 0);
		g.drawLine(0, 0, 0, size.height-1);
		g.setColor( borderType == 5 ? light : dark );
		g.drawLine(0, size.height-1, size.width-1, size.height-1);
		g.drawLine(size.width-1, 0, size.width-1, size.height-1);
	}

	/**
	 * Add a title label at the top of the panel.
	 */
	public void addTitle(String title)
	{
		titleLabel = new Label(title);
		titleLabel.setFont(Settings.getFont(3));
		add(titleLabel, 0);
	}

	/**
	 * Set the text of the title label, adding the label if there is none.
	 */
	public void setTitle(String title)
	{
		if( titleLabel == null )
			addTitle(title);
		else
			titleLabel.setText(title);
	}

	public Label getTitleLabel()
	{
		return titleLabel;
	}

	/**
	 * Add a separator line of given thickness.
	 */
	public void addLine(int thickness)
	{
		add(new PsSeparator(this, thickness));
	}

	/**
	 * Set the text of a label or text component, null shows as empty.
	 */
	public static void setText(Component comp, String text)
	{
		if( text == null )
			text = "";
		if( comp instanceof Label )
			((Label)comp).setText(text);
		else if( comp instanceof TextComponent )
			((TextComponent)comp).setText(text);
	}

	/**
	 * End of the name under which PsObject.createPanel registers a panel.
	 */
	public static String getNameSuffix()
	{
		return "";
	}

	public void init()
	{
		setFont( Settings.getFont(0) );
	}

	/**
	* Constructor of a panel which lays out its components in a column.
	*/
	public PsPanel()
	{
		this(new PsGapLayout(3));
	}

	/**
	* Constructor with layout manager.
	* Only the exact class initializes here, subclasses call init themselves.
	*/
	public PsPanel(LayoutManager layout)
	{
		super(layout);
		addHierarchyListener(this);
		if( getClass() == PsPanel.class )
			init();
	}
};
