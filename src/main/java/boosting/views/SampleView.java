/*
 * A Swing panel that plots samples, stumps and partition rectangles in one square whose side is
 * the panel width. Unit coordinates are scaled by that side, and y is flipped so larger values
 * appear higher. paintComponent layers the drawing: filled partitions first, then stump lines,
 * then sample marks, then the border on top. d0 and d1 pick which sample dimensions map to the
 * horizontal and vertical axes. Each data setter replaces the stored vector and repaints.
 */
package boosting.views;

import boosting.models.Partition;
import boosting.models.Sample;
import boosting.models.Stub;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import logging.Mark;

/** Draw samples into a view */
public class SampleView extends JPanel {
    Vector<Sample> samples = new Vector<Sample>();
    Vector<Stub> stubs = new Vector<Stub>();
    Vector<Partition> partitions = new Vector<Partition>();
    int strokeWidth = 3;
    /**
     * The sample dimension drawn horizontally; d1 below is the vertical one. A change to either
     * shows at the next repaint.
     */
    int d0 = 0;
    int d1 = 1;
    
    public SampleView() {
        setBackground(Color.WHITE);
    }
    
    
    private void drawBox(Graphics g) {
        Dimension d = this.getSize();
        int w = d.width;
        int h = d.height;
        g.setColor(Color.BLACK);
        g.drawRect(0,0, w, h);
    }
    private void drawSamples(Graphics g) {
        g.setColor(Color.black);
        Dimension d = this.getSize();
        int w = d.width;
        int h = d.height;
        for (int i=0; i<samples.size(); i++) {
            Sample ss = samples.get(i);
            this.drawSample(ss, w, 0, 0, g);
        }
    }
    private void drawStubs(Graphics g) {
        g.setColor(Color.black);
        Dimension d = this.getSize();
        int w = d.width;
        int h = d.height;
        for (int i=0; i<stubs.size(); i++) {
            Stub st = stubs.get(i);
            this.drawStub(st, w, 0, 0, g);
        }
    }
    /**
     * A stump on the horizontal feature becomes a vertical line at threshold*side. A stump on the
     * vertical feature becomes a horizontal line at side minus that, because screen y grows
     * downward; for threshold 0.3 and side 500 these are x = 150 and y = 350. A stump on any other
     * feature draws nothing.
     */
    private void drawStub(Stub s, int side, int xOffset, int yOffset, Graphics g) {
        int threshold = (int) (side*s.getThreshold());
        
        int index = s.getIndex();
        if (index == d0) {
            
            
            g.drawLine(threshold+xOffset,
                    yOffset,
                    threshold+xOffset,
                    yOffset + side-1);
        } else if (index == d1) {
            threshold = side-threshold;
            g.drawLine(xOffset,
                    threshold+yOffset,
                    xOffset+side-1,
                    threshold + yOffset);
            
        }
    }
    private void drawPartitions(Graphics g) {
        g.setColor(Color.black);
        Dimension d = this.getSize();
        int w = d.width;
        Mark.say("xxx");
        if (partitions == null) { Mark.say("No partitions");  return; }
        for (int i=0; i<partitions.size(); i++) {
            Partition st = partitions.get(i);
            this.drawPartition(st, w, 0, 0, g);
        }
    }
    /**
     * Partition bounds are scaled by side, and the rectangle's top is side - yMax because screen y
     * grows downward. For example, yMin 0.2 and yMax 0.6 at side 500 fill rows 200 to 400.
     */
    private void drawPartition(Partition s, int side, int xOffset, int yOffset, Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        
        g.setStroke(new BasicStroke(strokeWidth));
        int xMin = (int) (side * s.getXMin());
        int xMax = (int) (side * s.getXMax());
        int yMin = (int) (side * s.getYMin());
        int yMax = (int) (side * s.getYMax());
        Color c = s.getColor();
        
        g.setColor(c);
        Mark.say("ooo");
        g.fillRect(xMin + xOffset,
                side - yMax + yOffset,
                xMax-xMin,
                yMax-yMin);
    }
    private void drawSample(Sample s, int side, int xOffset, int yOffset, Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        g.setStroke(new BasicStroke(strokeWidth));
        Dimension d = this.getSize();
        // The mark radius is a fiftieth of the smaller of width and height, for example 10 pixels
        // for a 500 by 600 panel.
        int radius = Math.min(side/50, d.height/50); // MAGIC
        
        int diameter = 2*radius;
        int x = (int) ((s.get(d0) * side));
        int y = (int) ((s.get(d1) * side));
        y = (side-y);
        Color c = s.getColor();
        // A misclassified sample gets a blue ring only once stubs have been set. The blue also
        // carries over to the noise square below, which is otherwise drawn in black.
        if (s.isMisclassified()) {
            g.setColor(Color.BLUE);
            if (this.stubs.size() >0) {
                g.drawOval(x-radius+xOffset, y-radius+yOffset, diameter, diameter);
            }
        }
        if (s.isNoise()) {
            int newD = diameter*2;
            int newR = radius*2;
            g.drawRect(x-newR+xOffset, y-newR+yOffset, newD, newD);
        }
        // A MINUS sample is the horizontal bar alone; a PLUS sample adds the vertical bar to form
        // a cross.
        g.setColor(Color.BLACK);
        g.drawLine(x-radius+xOffset,
                y       +yOffset,
                x+radius+xOffset,
                y       +yOffset);
        if (s.getType() == Sample.PLUS) {
            g.drawLine(x       +xOffset,
                    y-radius+yOffset,
                    x       +xOffset,
                    y+radius+yOffset);
        }
    }
    
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Mark.say("Draw");
        this.drawPartitions(g);
        this.drawStubs(g);
        this.drawSamples(g);
        this.drawBox(g);
    }
    
    public void setSamples(Vector<Sample> s) {
        samples = s;
        repaint();
    }
    public void setStubs(Vector s) {
        stubs = s;
        repaint();
    }
    /**
     * Demo window with one PLUS sample at the centre and one MINUS sample at (0.25, 0.75); closing
     * the window exits the program.
     */
    public static void main(String[] argv) {
        SampleView sv = new SampleView();
        Sample s1 = new Sample(.5, .5, .5, Sample.PLUS);
        Sample s2 = new Sample(.25, .75, .5, Sample.MINUS);
        Vector samples = new Vector();
        samples.add(s1);
        samples.add(s2);
        JFrame f = new JFrame();
        f.setBounds(100,100,500,600);
        f.getContentPane().add(sv, BorderLayout.CENTER);
        f.show();
        sv.setSamples(samples);
        
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }
    public void setPartitions(Vector partitions) {
        this.partitions = partitions;
        repaint();
        
    }
    public int getD0() {
        return d0;
    }
    public void setD0(int d0) {
        this.d0 = d0;
    }
    public int getD1() {
        return d1;
    }
    public void setD1(int d1) {
        this.d1 = d1;
    }
}
