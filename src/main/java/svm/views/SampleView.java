/*
 * Swing panel that plots labelled two-dimensional training samples inside a centred square and, on
 * request, shades that square by the output of the application's current model. Every drawing
 * method derives the same square: its side is 90% of the panel's smaller dimension, and it is
 * centred by the offsets. Sample coordinates and probe points run from 0 to 1 across that side,
 * with the vertical axis flipped so that larger values sit higher. Shading is a one-shot request:
 * showShading sets a flag, and the next paint consumes it. Later repaints show only the samples
 * and the frame until shading is requested again.
 */
package svm.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import svm.applications.SupportVectorMachineApplication;
import svm.models.Sample;
import svm.models.Unknown;

public class SampleView
    extends JPanel
{
/**
 * Samples drawn on every paint; setSamples replaces this reference with the caller's vector rather
 * than copying it.
 */
Vector<Sample> samples = new Vector();
/**
 * Set by showShading and cleared by paint, so shading is drawn for one paint only.
 */
boolean shadingSwitch = false;
SupportVectorMachineApplication supportVectorMachineApplication;

/**
 * Approximate number of shading cells along one side; the cell size in pixels is side /
 * resolution.
 */
int resolution = 60;
int strokeWidth = 3;

/**
 * Both grids are rebuilt on every shading pass, indexed by cell column and row.
 */
Color[][] colors;
double[][] values;

public SampleView(SupportVectorMachineApplication s)
    {
    this.supportVectorMachineApplication = s;
    setBackground(Color.WHITE);
    setOpaque(true);
    }

public void setShadingSwitch(boolean b)
    {
    shadingSwitch = b;
    }

public void showShading()
    {
    shadingSwitch = true;
    repaint();
    }

/**
 * Evaluates the model once per cell and stores the outputs, then colours the cells by the sign and
 * relative size of each output, then draws the samples on top. For example, a 500x400 panel gives
 * side 360, offsets 70 and 20, and cell size 6, so each loop runs 59 times, for i from 0 to 348.
 */
private void drawShading(Graphics g)
    {
    Dimension d = getSize();
    int w = d.width;
    int h = d.height;

    int xOffset = 0;
    int yOffset = 0;

    int side = w;

    if (w < h)
        side = (int) (0.9 * w);
    else
        side = (int) (0.9 * h);

    yOffset = (h - side) / 2;
    xOffset = (w - side) / 2;

    int size = Math.max(side / resolution, 1);
    int length = side / size;
    colors = new Color[length][length];
    values = new double[length][length];

    // min and max start at 0, so after the scan min is at most 0 and max is at least 0.
    double min = 0;
    double max = 0;
    int u = 0;
    for (int i = 0; (i + size) < (side - 1); i += size)
        {
        int v = 0;
        for (int j = 0; (j + size) < (side - 1); j += size)
            {
            // Probe at the cell's top-left corner, scaled to 0..1; side - j flips the row so that
            // j = 0 maps to x2 = 1.
            Unknown probeVector = new Unknown( (double) i / side, (double) (side - j) / side);
            double result = supportVectorMachineApplication.getModel().output(probeVector);
            values[u][v] = result;
            if (result < min)
                min = result;
            else if (result > max)
                max = result;
            v += 1;
            }
        u += 1;
        }
    // max becomes the largest absolute output, so output / max lies in -1..1.
    max = Math.max(max, -min);

    u = 0;
    for (int i = 0; (i + size) < (side - 1); i += size)
        {
        int v = 0;
        for (int j = 0; (j + size) < (side - 1); j += size)
            {
            double output = values[u][v];

            double result = (output / max);
            // For example, output 0.5 with max 2 gives 0.25, so color is 63, and the cell is
            // painted (192, 192, 255).
            int color = (int) (result * 255);

            Color c = null;
            // Outputs within 0.2 of +1 or -1 are painted gray, which marks the two margin bands
            // regardless of their magnitude.
            if (Math.abs(output - 1) < 2.0 / 10.0 || Math.abs(output + 1) < 4.0 / 20.0)
                {
                c = Color.GRAY;
                g.setColor(c);
                }
            else if (color > 0)
                {
                c = new Color(255 - color, 255 - color, 255);
                g.setColor(c);
                }
            else
                {
                c = new Color(255, 255 + color, 255 + color);
                g.setColor(c);
                }
            colors[u][v] = c;
            g.fillRect(i + xOffset, j + yOffset, size, size);
            v += 1;
            }
        u += 1;
        }

    g.setColor(Color.BLACK);
    drawSamples(g);
    }

/**
 * Draws the black outline of the same centred square that the shading and samples use.
 */
private void drawBox(Graphics g)
    {
    Dimension d = getSize();
    int w = d.width;
    int h = d.height;

    int xOffset = 0;
    int yOffset = 0;

    int side = w;

    if (w < h)
        side = (int) (0.9 * w);
    else
        side = (int) (0.9 * h);

    yOffset = (h - side) / 2;
    xOffset = (w - side) / 2;

    g.setColor(Color.BLACK);
    g.drawRect(xOffset, yOffset, side - 1, side - 1);
    }

/**
 * Recomputes the square geometry so that samples line up with the shading and the box.
 */
private void drawSamples(Graphics g)
    {
    g.setColor(Color.black);
    Dimension d = getSize();
    int w = d.width;
    int h = d.height;

    int xOffset = 0;
    int yOffset = 0;

    int side = w;

    if (w < h)
        side = (int) (0.9 * w);
    else
        side = (int) (0.9 * h);

    yOffset = (h - side) / 2;
    xOffset = (w - side) / 2;

    int size = Math.max(side / resolution, 1);

    for (Iterator<Sample> i = samples.iterator(); i.hasNext();)
        {
        drawSample(i.next(), side, xOffset, yOffset, g);
        }
    }

/**
 * Draws one sample as a minus sign, or as a plus sign when y() is 1. A sample flagged wrong also
 * gets a filled red disc with a black ring, and a sample flagged as support gets a circle. The
 * radius is 1/50 of the smaller of side and panel height.
 */
private void drawSample(Sample s, int side, int xOffset, int yOffset, Graphics graphics)
    {
    Graphics2D g = (Graphics2D) graphics;
    g.setStroke(new BasicStroke(strokeWidth));

    Dimension d = getSize();
    int radius = Math.min(side / 50, d.height / 50);
    int x = (int) (s.x1() * side);
    int y = (int) (s.x2() * side);
    // Screen y grows downward, so x2 is flipped to put larger values at the top.
    y = side - y;

    double alpha = Math.abs(s.alpha());

    if (s.getWrong())
        {
        int diameter = 2 * radius;
        g.setColor(Color.red);
        g.fillOval(x - radius + xOffset, y - radius + yOffset, diameter, diameter);
        g.setColor(Color.black);
        g.drawOval(x - radius - strokeWidth + xOffset, y - radius - strokeWidth + yOffset, diameter + strokeWidth, diameter + strokeWidth);
        }

    // The horizontal stroke is always drawn; y() == 1 adds the vertical stroke.
    g.drawLine(x - radius + xOffset, y + yOffset, x + radius + xOffset, y + yOffset);
    if (s.y() == 1)
        {
        g.drawLine(x + xOffset, y - radius + yOffset, x + xOffset, y + radius + yOffset);
        }
    if (s.getSupport())
        {
        int diameter = 2 * radius;
        g.drawOval(x - radius + xOffset, y - radius + yOffset, diameter, diameter);
        }
    }

/**
 * drawShading already draws the samples, so the else branch draws them only when there is no
 * shading; the box is drawn last in both cases so it stays on top.
 */
@Override
public void paint(Graphics g)
    {
    super.paint(g);

    if (shadingSwitch)
        {
        shadingSwitch = false;
        drawShading(g);
        }
    else
        {
        drawSamples(g);
        }
    drawBox(g);
    }

public void addSample(Sample s)
    {
    samples.addElement(s);
    repaint();
    }

public void setSamples(Vector<Sample> s)
    {
    samples = s;
    repaint();
    }
}
