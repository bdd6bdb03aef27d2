package galdelin.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;

/**
 * black filled triangle in a fixed 15 by 15 box, its tip pointing one of four ways
 */
public class ArrowHead extends JComponent
{

    /**
     * points the arrow head upward
     */
    public static final int UP = 60;

    /**
     * points the arrow head to the right
     */
    public static final int RIGHT = 61;

    /**
     * points the arrow head downward
     */
    public static final int DOWN = 62;

    /**
     * points the arrow head to the left
     */
    public static final int LEFT = 63;

    /**
     * polygon graphical representation of arrow head
     */
    private Polygon mPolygon;

    public ArrowHead(int type)
    {
        // all points lie in 0..14, so the triangle exactly fills this size
        setSize(15, 15);
        int[] xpoints;
        int[] ypoints;
        // any other value throws
        if (type == UP)
        {
            // tip at (7, 0), base along the bottom edge
            xpoints = new int[] { 0, 14, 7 };
            ypoints = new int[] { 14, 14, 0 };
        }
        else if (type == RIGHT)
        {
            xpoints = new int[] { 0, 0, 14 };
            ypoints = new int[] { 0, 14, 7 };
        }
        else if (type == DOWN)
        {
            xpoints = new int[] { 0, 14, 7 };
            ypoints = new int[] { 0, 0, 14 };
        }
        else if (type == LEFT)
        {
            xpoints = new int[] { 0, 14, 14 };
            ypoints = new int[] { 7, 0, 14 };
        }
        else
        {
            throw new IllegalArgumentException("bad type: " + type);
        }
        mPolygon = new Polygon(xpoints, ypoints, 3);

    }
    
    public void paintComponent(Graphics g)
    {
        g.setColor(Color.black);
        g.fillPolygon(mPolygon);
    }
    
}
