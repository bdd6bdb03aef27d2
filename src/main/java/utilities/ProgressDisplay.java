/*
 * Draws a line chart of a series of numbers on a white background, with the axes inset by a
 * margin. paintComponent draws the axes and passes the layout sizes to drawData. drawData spaces
 * the points evenly across the width and scales their heights so the largest value reaches the top
 * of the graph area. Values arrive one at a time through addValue or as a whole vector through
 * setValues.
 */
package utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

public class ProgressDisplay extends JComponent {
    protected Vector<Double> numbers = new Vector<Double>();
    protected String text = "";
    public ProgressDisplay() {
        super();
        setBackground(Color.WHITE);
    }
    /**
     * Reports itself opaque because paintComponent fills its whole area.
     */
    public boolean isOpaque() {
        return true;
    }
    public void paintComponent(Graphics g) {
        Dimension d = this.getSize();
        int w = d.width;
        int h = d.height;
        g.setColor(Color.WHITE);
        g.fillRect(0,0, w, h);
        g.setColor(Color.BLACK);
        int l = numbers.size();
        if (l == 0) { return; }
        // The graph takes 90% of each side, offset by 5% from the left and bottom. At the
        // preferred 1000 by 100 size that is 900 by 90 pixels with offsets of 50 and 5.
        int graphW = 9*w/10;
        int graphH = 9*h/10;
        int offsetW = w/20;
        int offsetH = h/20;
        int tic = h/40;
        g.drawLine(offsetW,          h-offsetH,
                offsetW+graphW,  h-offsetH);
        g.drawLine(offsetW,          h-offsetH,
                offsetW,          h-offsetH-graphH);
        drawData(g, l, tic,
                w, h, offsetW, offsetH,
                graphW, graphH);
    }
    
    public  double getMaximum() {
        // Starts at 0, so when every value is zero or negative the maximum is 0 and all points sit
        // on the axis.
        double result = 0;
        for (int i=0; i<numbers.size(); i++) {
            double x = getNumber(i, numbers);
            result = Math.max(result, x);
        }
        return result;
    }
    private double getNumber(int i, Vector<Double> v) {
        Object n0 = v.get(i);
        double x0 = 0;
        if (n0 instanceof Integer) {
            x0 = ((Integer) n0).doubleValue();
        } else if (n0 instanceof Double) {
            x0 = ((Double) n0).doubleValue();
        }
        return x0;
    }
    protected void drawData(Graphics g,
            int l,
            int tic,
            int  w,
            int  h,
            int  offsetW,
            int  offsetH,
            int  graphW,
            int  graphH) {
        int[] xArray = new int[l];
        int[] yArray = new int[l];
        // A single value draws nothing, since a line needs two points and the x step divides by
        // l-1.
        if (l < 2) { return; }
        for (int i=0; i<l; i++) {
            int x = offsetW + i*graphW/(l-1);
            
            g.drawLine(x,    h-offsetH, 
                    x,    h-offsetH-tic);
        }
        double max = this.getMaximum();
        for (int i=0; i<l; i++) {
            double x0 = getNumber(i, numbers);
            
            int xMax = offsetW + i*graphW/(l-1);
            int yMax  = h-offsetH - (max == 0 ? 0 : (int) (x0*graphH/max));
            xArray[i] = xMax;
            yArray[i] = yMax;
        }
        g.drawPolyline(xArray, yArray, xArray.length);
        g.drawString(text, 2*offsetW, h-2*offsetH);
    }
    
    public void clear() {
        numbers.clear();
        repaint();
    }
    
    public void addValue(double n) {
        numbers.add(new Double(n));
        this.repaint();
    }
    /**
     * The new text shows only at the next repaint.
     */
    public void setText(String s) {
        text = s;
    }
    
    public  Dimension getPreferredSize() {
        return new Dimension(1000,100);
    }
    
    public void setValues(Vector<Double> values) {
        // Keeps the caller's vector, so later changes to it appear at the next repaint.
        numbers = values;
        repaint();
    }
    
    public void tickle() {
        revalidate();
        repaint();
    }
}
