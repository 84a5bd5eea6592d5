package jv.object;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
*PsSeparator is a canvas object which can be used to separate panels.
*/
public class PsSeparator extends Canvas
{
	/**
	 * 0 draws a horizontal line, 1 a vertical line, any other value bars.
	 */
	public int	style							= 0;
	public int		thickness						= 1;
	/**
	 * Returned as both preferred and minimum size, so callers receive this same object.
	 */
	public Dimension	dimension;

	/**
	*query dimensions.
	*@return Wanted size of the canvas, Dimension(10,10) is the default dimension here.
	*/
	public Dimension getPreferredSize()
	{
		return dimension;
	}

	/**
	*query dimensions.
	*@return Minimum size of the canvas, same as Preferred Size.
	*/
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	*set style of drawing, <br>
	*@param style	0=Horizontal, 1=Vertical, otherwise bars
	*/
	public void setStyle(int style)
	{
		this.style	= style;
		// Styles 1 and 2 switch to 7×20. Any other style keeps the current dimension, 10×10 from
		// the constructor.
		if( this.style == 1 ||
			this.style == 2   )
			dimension	= new Dimension( 7, 20 );
	}

	/**
	*Paint method.
	*The method paint draws this canvas in 3D-like manner, centered around the middle
	*of the canvas object.
	*@param g Graphics context which will be used to draw on.
	*/
	public void paint(Graphics g)
	{
		super.paint(g);
		Color back		= getBackground();
		Color fore		= getForeground();
		Dimension size	= getSize();
		int x0 = 0;
		int y0 = 0;
		int x1 = x0 + size.width;
		int y1 = y0 + size.height;
		
		// Determine between horizontal and vertical separator.
		if( style == 0 )	// Horizontal Separator
		{
			// Compute vertical base position
			int y = (y0+y1-thickness)>>1;

			// Paint top shade.
			g.setColor( new Color( Math.max(back.getRed()-64,0), Math.max(back.getGreen()-64,0), Math.max(back.getBlue()-64,0) ) );
			// The base y centres the band; e.g. height 10 and thickness 2 give y=4: dark line at
			// 4, background at 5, light line at 6.
			g.drawLine( x0+1, y, x1-1, y );
			
			// Paint main separator areas if thickness > 0.
			if( thickness > 0 )
			{
				// Paint Rectangle with normal background.
				g.setColor( back );
				// thickness+1 lines are drawn in total. For thickness 0 only the dark line
				// appears.
				for( int i=1; i<thickness; i++ )
					g.drawLine( x0+1, y+i, x1-1, y+i );
				// Paint bottom highlight shade.
				g.setColor( new Color( Math.min(back.getRed()+32,255), Math.min(back.getGreen()+32,255), Math.min(back.getBlue()+32,255) ) );
				g.drawLine( x0+1, y+thickness, x1-1, y+thickness );
				g.setColor( fore );
			}

		}
		else if( style == 1 )	// Vertical Separator
		{
			// Compute horizontal base position
			int x = (x0+x1-thickness)>>1;

			// Paint left shade.
			g.setColor( new Color( Math.max(back.getRed()-64,0), Math.max(back.getGreen()-64,0), Math.max(back.getBlue()-64,0) ) );
			// Same scheme as the horizontal case, turned by 90 degrees.
			g.drawLine( x, y0+1, x, y1-1 );
			
			// Paint main separator areas if thickness > 0.
			if( thickness > 0 )
			{
				// Paint Rectangle with normal background.
				g.setColor( back );
				for( int i=1; i<thickness; i++ )
					g.drawLine( x+i, y0+1, x+i, y1-1 );
				// Paint right highlight shade.
				g.setColor( new Color( Math.min(back.getRed()+32,255), Math.min(back.getGreen()+32,255), Math.min(back.getBlue()+32,255) ) );
				g.drawLine( x+thickness, y0+1, x+thickness, y1-1 );
				g.setColor( fore );
			}

		}
		else	// Other styles - draw bars.
		{
			// Compute horizontal base position
			int x = (x0+x1-thickness)>>1;
			// Light adds 32 and dark subtracts 64 per channel, clamped to 0..255 so Color accepts
			// the values.
			Color light = new Color( Math.min(back.getRed()+32,255), Math.min(back.getGreen()+32,255), Math.min(back.getBlue()+32,255) );
			Color dark = new Color( Math.max(back.getRed()-64,0), Math.max(back.getGreen()-64,0), Math.max(back.getBlue()-64,0) );

			// Paint top and bottom edges.
			g.setColor( light );
			// Bars always use four columns x..x+3 with light and dark alternating. thickness only
			// shifts the start column.
			g.drawLine( x, y0+1, x+3, y0+1 );
			g.setColor( dark );
			g.drawLine( x, y1-1, x+3, y1-1 );
			// Paint highlight shade.
			g.setColor( light );
			g.drawLine( x,   y0+1, x, y1-1 );
			g.drawLine( x+2, y0+1, x+2, y1-1 );
			// Paint dark shade.
			g.setColor( dark );
			g.drawLine( x+1, y0+1, x+1, y1-1 );
			g.drawLine( x+3, y0+1, x+3, y1-1 );
		}
	}

	/**
	*Constructor for a line separator.
	*@param panel Panel in which the separator is used.
	*@param thick Thickness of the separator.
	*/
	public PsSeparator(PsPanel panel, int thick)
	{
		style			= 0;
		thickness		= thick;
		// Every separator starts horizontal with a 10×10 size until setStyle changes it.
		dimension		= new Dimension(10, 10);
		setSize(dimension);
	}
};
