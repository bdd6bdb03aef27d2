/*
 * Draws a solid black rectangle of a caller-given size, filling whatever part of the component is
 * visible when it is painted.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class ArrowTailSegment extends JComponent
{

    public ArrowTailSegment(int width, int height)
    {
        setSize(width, height);
    }
    
    public void paintComponent(Graphics g)
    {
        g.setColor(Color.black);
        Rectangle rect = getVisibleRect();
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
    }
    
}
