/*
 * Bar-chart view built on ProgressDisplay that draws each value as a yellow bar scaled against
 * getMaximum, and includes a small frame for trying it out.
 */
package svm.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JFrame;

import utilities.ProgressDisplay;

public class WeightDisplay
    extends ProgressDisplay
{

@Override
protected void drawData(Graphics g, int l, int tic, int w, int h, int offsetW, int offsetH, int graphW, int graphH)
    {
    double max = this.getMaximum();

    for (int i = 0; i < l; i++)
        {
        double v = numbers.get(i).doubleValue();
        int x1 = offsetW + i * (graphW / l);
        int width = (graphW / l);
        int height = (int) (v * graphH / max);
        int y1 = h - offsetH - height;
        int y2 = h - offsetH;
        g.setColor(Color.yellow);
        g.fillRect(x1, y1, width, height);
        g.setColor(Color.black);
        g.drawRect(x1, y1, width, height);
        // Tick mark of height tic at the left edge of each bar.
        g.drawLine(x1, y2, x1, y2 - tic);
        }
    g.drawString(super.text, 2 * offsetW, 2 * offsetH);
    }

/**
 * For testing purposes. Draw a little bar graph.
 */

public static void main(String[] argv)
    {
    JFrame frame = new JFrame("Svm Demonstration");
    WeightDisplay w = new WeightDisplay();

    Vector values = new Vector();
    values.add(new Double(5));
    values.add(new Double(2.5));

    w.setValues(values);

    frame.setSize(500, 500);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add("Center", w);
    frame.addWindowListener(new LocalWindowListener());
    frame.show();
    }
}
