/*
 * Draws a semicircular gauge with a title, end labels and a pointer for an integer value kept
 * clamped to [minimum, maximum]. Each paint first recomputes the shared geometry fields (center,
 * offset, radius) from the current size, and the tick, text and pointer helpers then read those
 * fields, so they must run after computeKeyValues. getValueAtCoordinates maps a point back onto
 * the scale using the same center rules.
 */
package views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class Meter extends JPanel {
    String  title;
    int     minimum,maximum;
    String minString, maxString;
    int     value;
    /**
     * Pixel margin between the arc and the panel edge; computeKeyValues subtracts twice this from
     * the radius.
     */
    static int  border = 10;
    int     yOffset;
    int     xCenter;
    int     yCenter;
    int     radius;

    public Meter(int min, int max, String title){
        this(min, max);
        setBackground(Color.WHITE);
        setTitle(title);
    }

    public Meter(int min, int max){
        title = "Title to Be Supplied";
        minimum = min;
        maximum = max;
        value = (min + max)/2;
        setOpaque(true);
        this.setBackground(Color.WHITE);
    }

    public void setTitle(String s){
        title = s;
        repaint();
    }

    /**
     * Truncates toward zero before clamping, so 3.9 becomes 3 and -0.5 becomes 0.
     */
    public void setValue(double v){
        setValue((int) v);
    }

    public int getValue(){
        return value;
    }
    /**
     * Out-of-range input is clamped rather than rejected, e.g. with range 0..100 a value of 150 is
     * stored as 100.
     */
    public void setValue(int v){
        if (v < minimum)
            value = minimum;
        else if (v > maximum)
            value = maximum;
        else
            value = v;
        repaint();
    }

    /**
     * Measures the angle of the point around the arc center so that left of center gives minimum,
     * straight above gives the midpoint and right gives maximum. With range 0..100, atan2(0, r) is
     * 0, plus PI/2 gives PI/2, fraction 0.5, value 50. Points below the center line yield values
     * outside the range; setValue clamps them if passed on. The center fields are recomputed here
     * because this may be called before any paint.
     */
    public int getValueAtCoordinates(int x, int y){
        Dimension d = getSize();
        xCenter = d.width/2;
        yOffset = d.height/4;
        yCenter = d.height - yOffset;
        double angle = Math.atan2(x-xCenter, yCenter-y)  + Math.PI/2;
        double fraction = angle / Math.PI;
        return (int) Math.round(fraction * (maximum-minimum) + minimum);
    }

    public void paint(Graphics g){
        super.paint(g);

        // Must run before the draw helpers, which read xCenter, yCenter and radius.
        computeKeyValues();

        Dimension d = getSize();

        drawTics(g);
        drawText(g);
        drawPointer(g);
    }

    /**
     * The arc's center sits a quarter of the height above the bottom. For a 200x200 panel: xCenter
     * 100, yOffset 50, yCenter 150, radius min(100,150) - 20 = 80.
     */
    private void computeKeyValues(){
        Dimension d = getSize();

        xCenter = d.width /2;
        yOffset = d.height/4;
        yCenter = d.height - yOffset;
        radius = Math.min(xCenter, yCenter) - 2*border;
    }

    private void drawTics(Graphics g){
        int i;

        double  angle = 0.0;
        // A step of PI/50 gives 51 ticks from 0 to PI, one per 2% of the scale.
        double angleDelta = 2*Math.PI/100;

        int innerRadius  = radius - radius/10;
        int middleRadius = radius - radius/20;

        // Draws the upper half circle, 0 to 180 degrees.
        g.drawArc(xCenter-radius, yCenter-radius, 2*radius, 2*radius, 0, 180);

        for (i = 0; i <=50; i++){
            double cosAngle = Math.cos(angle);
            double sinAngle = Math.sin(angle);

            int x1 = (int) (radius*cosAngle) + xCenter;
            // Screen y grows downward, so the sine term is subtracted to go up.
            int y1 = yCenter - (int)(radius*sinAngle);
            int x2, y2;
            // Every fifth tick runs in to 90% of the radius, the others only to 95%.
            if (i%5==0) {
                x2 = (int) (innerRadius*cosAngle) + xCenter;
                y2 = yCenter - (int)(innerRadius*sinAngle);
            }
            else {
                x2 = (int) (middleRadius*cosAngle) + xCenter;
                y2 = yCenter - (int)(middleRadius*sinAngle);
            }
            g.drawLine(x1, y1, x2, y2);
            angle += angleDelta;
        }
    }

    private void drawText(Graphics g){
        Dimension d = getSize();

        // Scales text with width but never below 12 points; a 200-wide panel gives 200/30 = 6, so
        // 12 is used.
        int fontSize = Math.max(12, d.width/30);

        g.setFont(new Font("Helvetica",Font.BOLD,fontSize));
        FontMetrics f = g.getFontMetrics();

        int stringWidth = f.stringWidth(title);
        int textXOffset = (d.width-stringWidth)/2;
        // Places the title baseline two line heights below the arc's center line.
        int textYOffset = 3*d.height/4 + 2*f.getHeight();

        g.drawString(title, textXOffset, textYOffset);

        /* we need the height of a string and the descent for the next bit...*/
        int stringHeight = f.getHeight();
        int fontDescent = f.getDescent();

        int middleRadius = radius - radius/20;
        String sval = String.valueOf(minimum);
        if (minString!=null)
        	sval = minString;
        stringWidth = f.stringWidth(sval);

        // Baseline lifted by the descent so the label sits just above the arc's base line, 10
        // pixels inside the tick ends; a null minString falls back to the number.
        g.drawString(sval, xCenter-middleRadius+10, yCenter-fontDescent);

        sval = String.valueOf(maximum);
        if (maxString!=null)
        	sval = maxString;
        stringWidth = f.stringWidth(sval);
        // Right-aligned by subtracting the label width so it mirrors the minimum label.
        g.drawString(sval, xCenter+middleRadius-stringWidth-10, yCenter-fontDescent);

    }

    private void drawPointer(Graphics g){
        // Maps value to 0..PI, then flips it so minimum points left (PI) and maximum right (0).
        // With range 0..100 and value 25: 0.25*PI, flipped to 0.75*PI.
        double angle = ((double) (value-minimum)/(maximum - minimum)) *Math.PI;
        angle = Math.PI - angle;

        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);

        int xPoint = (int) (radius*cosAngle);
        int yPoint = (int)( radius*sinAngle);

        // The pointer is 10% longer than the radius, so its base extends past the center to the
        // opposite side by 0.1 radius.
        int pointerLength = (int) (radius*1.1);
        int pointerHalfWidth = pointerLength/20;
        int ovalRadius = (int) (pointerHalfWidth*1.5);

        // The caller's color is saved and restored at the end so later drawing is unaffected.
        Color colorHandle = g.getColor();
        g.setColor(Color.gray);
        g.fillOval(xCenter-ovalRadius, yCenter-ovalRadius, 2*ovalRadius, 2*ovalRadius);

        int xpoints[] = new int[3];
        int ypoints[] = new int[3];
        xpoints[0] = xPoint + xCenter;
        ypoints[0] = yCenter - yPoint;

        // Base corners step back pointerLength along the pointer and sideways by the half width,
        // using (sin, -cos) as the perpendicular.
        xpoints[1] = xPoint-(int)(pointerLength*cosAngle)-(int)(pointerHalfWidth*sinAngle) + xCenter;
        ypoints[1] = yCenter - (yPoint-(int)(pointerLength*sinAngle)+(int)(pointerHalfWidth*cosAngle));

        xpoints[2] = xPoint-(int)(pointerLength*cosAngle)+(int)(pointerHalfWidth*sinAngle) + xCenter;
        ypoints[2] = yCenter - (yPoint-(int)(pointerLength*sinAngle)-(int)(pointerHalfWidth*cosAngle));

        /* Draw the pointer, a 3 point polygon */
        g.fillPolygon(xpoints, ypoints, 3);

        g.setColor(colorHandle);
    }
    public Dimension getMinimumSize(){
        return new Dimension(200,200);
    }

    public Dimension getPreferredSize(){
        return new Dimension(200,200);
    }
    
    public void setMinString(String minString){
    	this.minString = minString;
    }
    
    public void setMaxString(String maxString){
    	this.maxString = maxString;
    }
}
