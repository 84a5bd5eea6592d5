package jv.object;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
*PsGapLayout lays out a container in either a column or a row. 
*It will keep all components at their preferrably size, but will put a gap between 
*the components, which is adjustable.
*/
public final class PsGapLayout implements LayoutManager, Serializable
{
	/**
	 * Pixels between neighbouring components only, not before the first or after the last. The
	 * constructor sets vertical to true.
	 */
	public int		gap;
	public boolean	vertical;
	
	public void addLayoutComponent(String s, Component c)
	{
	}

	public void removeLayoutComponent(Component c)
	{
	}

	public void layoutContainer(Container container)
	{
		Insets insets = container.getInsets();
		int count = container.getComponentCount();
		// An empty container is left alone. This also keeps the horizontal branch from asking for
		// component -1.
		if( count == 0 )
			return;
		if( vertical ) 
		{
			// In a column every component is stretched to the inner width and keeps its preferred
			// height.
			final int width = container.getSize().width - (insets.left + insets.right);
			int yBase = insets.top;
			for( int k = 0; k < count; k++)
			{
				Component comp = container.getComponent(k);
				final Dimension dim = comp.getPreferredSize();
				comp.setBounds(insets.left, yBase, width, dim.height);
				yBase += dim.height + gap;
			}
		} 
		else
		{
			final int height = container.getSize().height - (insets.top+insets.bottom);
			final int width = container.getSize().width - (insets.left + insets.right);
			int xBase = insets.left;
			// In a row all but the last keep their preferred width and are centred vertically;
			// e.g. inner height 30 and preferred height 20 give an offset of 5.
			for( int k = 0; k < count-1; k++)
			{
				Component comp = container.getComponent(k);
				final Dimension dim = comp.getPreferredSize();
				comp.setBounds(xBase, insets.top + ((height-dim.height)>>1), dim.width, dim.height);
				xBase += dim.width + gap;
			}
			// Give last component all available space.
			Component comp = container.getComponent(count-1);
			final Dimension dim = comp.getPreferredSize();
			// The last component spans from xBase to the right inset. Its width becomes zero or
			// negative when the earlier components already exceed it.
			comp.setBounds(xBase, insets.top + ((height-dim.height)>>1), insets.left+width-xBase, dim.height);
		}
	}

	public Dimension minimumLayoutSize(Container container)
	{
		return computeLayoutSize(container, false);
	}

	public Dimension preferredLayoutSize(Container container)
	{
		return computeLayoutSize(container, true);
	}

	/**
	 * preferred chooses preferred (true) or minimum (false) sizes, but only for rows; columns always
	 * use preferred sizes. E.g. three rows of height 20 with gap 5 give 70 plus insets.
	 */
	private Dimension computeLayoutSize(Container container, boolean preferred)
	{
		final int componentCount = container.getComponentCount();
		if( vertical )
		{
			int finalWidth = 0;
			int finalHeight = 0;
			for( int k = 0; k < componentCount; k++ )
			{
				Dimension d = container.getComponent(k).getPreferredSize();

				finalWidth = Math.max(finalWidth, d.width);
				finalHeight += d.height;
				if( k != 0 )
					finalHeight += gap;
			}
			Insets insets = container.getInsets();
			return new Dimension( insets.left+insets.right+finalWidth, insets.top+insets.bottom+finalHeight );
		} 
		else
		{
			int finalWidth = 0;
			int finalHeight = 0;
			for( int k = 0; k < componentCount; k++ )
			{
				Component component = container.getComponent(k);
				Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
				finalHeight = Math.max(finalHeight, d.height);
				finalWidth += d.width;
				if( k != 0 )
					finalWidth += gap;
			}
			Insets insets = container.getInsets();
			return new Dimension( insets.left+insets.right+finalWidth, insets.top+insets.bottom+finalHeight );
		} 
	}

	public PsGapLayout(int gap)
	{
		this.gap = gap;
		this.vertical = true;
	}
}
