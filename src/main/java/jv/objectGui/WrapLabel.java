package jv.objectGui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

import jv.number.StringUtils;

/**
* Component class enables the multi-line display of text with given font that is wrapped at the
* right window/panel border.  <br>
* NOTE: The wrap mode requires take over of the text string by this label. <br>
*
*/

public class WrapLabel extends Component 
{
    public String 	text;         // text to display, is wrapped into several lines at right border if needed.
    public int alignment;	  	// alignment of text within the label (0 left, 1 center, 2 right), left justified by default.
    public String lines[];           // the lines in which the text is wrapped.
    public int wrapWidth= -1;        // width for which the wrap was performed.
    public boolean dirty= false;     // flag for changes in text/font.
    public Color color= null;        // color of text.

    /**
    * Verify that this container and all of its subcomponents have
    * valid sizes, and repaint the label.
    */
    public void validate() {
         super.validate();
         // Validation may change the width and so the wrapping, hence the repaint.
         repaint(); // Repaint here due to wrapping issues of label.
    }
 
    /**
    * Obtain preferred size of multiline text label.
    */
    public Dimension getPreferredSize() {
        wrapLines();
        // Set minimum size for flexible label.
        FontMetrics fm= getFontMetrics(getFont());
        if (lines != null) {
            // Width 0 leaves the width to the parent layout. The height is one font line per
            // wrapped line plus one descent.
            return new Dimension(0, fm.getHeight()*lines.length + fm.getDescent());
        }
        else {
            return new Dimension(0, fm.getHeight() + fm.getDescent());
        }
    }

    /** 
    * Wrap text of given window width.
    */
    private boolean wrapLines() {
        int width= getSize().width;
        // No wrapping happens before the label has a usable width, so lines keeps its previous
        // value.
        if (width-2 <= 0)
            return false;
        // Rewrap only when the width changed, no lines exist yet, or text or alignment changed.
        if (width == wrapWidth && lines != null && !dirty)
            return false;
        dirty= false;
        FontMetrics fm= getFontMetrics(getFont());
        // Two pixels narrower, matching the one-pixel margin on each side used in paint.
        lines= StringUtils.wrapText(text, width-2, fm);
        wrapWidth= width;
        
        // Redo layout of all hierarchically higher windows.
        Component c= this;
        // Invalidate up to the first window or applet, or the root, so that a changed line count
        // can change the height of every ancestor. Then revalidate from there.
        while (true) { 
            if (c.getParent() == null)
                break;
            if (c instanceof Dialog || c instanceof Frame || c instanceof Applet)
                break;
            c.invalidate();
            c= c.getParent();
        }
        c.validate();
        return true;
    }
    
    /**
    * Paint the label entering the wrapping at the current width of the label.
    * 
    * @param g  graphics context in which to paint
    */
    public void paint(Graphics g) {
        wrapLines();
        
        // Paint lines.
        FontMetrics fm= getFontMetrics(getFont());
        int posY= fm.getAscent()+1;
        // Nothing is painted before the label has been wide enough to wrap.
        for (int i=0; lines != null && i<lines.length; i++) {
            int posX= 1;
            switch(alignment) {
            case 0:   posX= 1; break;
            // Centers the line within the width used for wrapping.
            case 1: posX= (wrapWidth-fm.stringWidth(lines[i]))/2; break;
            // Right-aligns the line, keeping a one-pixel margin.
            case 2:  posX= wrapWidth- 1- fm.stringWidth(lines[i]); break;
            }
            if (color != null) // Not to override default color of parent.
                g.setColor(color);
            g.setFont(getFont());
            g.drawString(lines[i], posX, posY);
            posY += fm.getHeight();
        }
        
        super.paint(g);
    }
    
    public void setText(String text) {
        dirty= true;
        // Null is stored as an empty string so that wrapping always has text.
        if (text == null)
            this.text= "";
        else
            this.text= text;
    }
    
    public void setAlignment(int align) {
        // Marks the label dirty so a new alignment forces a rewrap and repaint.
        dirty= true;
        this.alignment= align;
    }
    
    public WrapLabel(String text, int alignment) {
        setText(text);
        setAlignment(alignment);
    }
    
    public WrapLabel(String text) {
        this(text,0);
    }
}
