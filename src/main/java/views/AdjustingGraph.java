/*
 * Plots a growing series of doubles as a connected line in a Swing panel, rescaling the vertical
 * axis to a rounded ceiling on each paint. add, addValue and setValues record values and the
 * running max and min, then request a repaint. paint recomputes the plot box into fields that the
 * drawing helpers read, picks the ceiling, and uses a positive-only layout unless a negative value
 * has been seen. If one has, zero is drawn as a middle line.
 */
package views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AdjustingGraph extends JPanel {
	private ArrayList<Double> valueList = new ArrayList<Double>();
	/**
	 * max and min start at 0 and only widen, so min stays 0 until a negative value arrives; paint
	 * uses that to choose the layout.
	 */
	private double max = 0;
	private double min = 0;
	private double graphMax = 0;

	private int width = 0;
	private int height = 0;

	private int gWidth = 0;
	private int gHeight = 0;
	private int xOffset = 0;
	private int yOffset = 0;
	private String name;

	public void setName(String name) {
		this.name = name;
		repaint();
	}

	public AdjustingGraph() {
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(300, 300));
	}

	public void add(double value) {
		max = Math.max(max, value);
		min = Math.min(min, value);
		valueList.add(new Double(value));
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		int border = 5;

		width = getWidth();
		height = getHeight();

		if (width == 0 || height == 0)
			return;

		int nameSpace = 20;
		height -= nameSpace;
		// The margin is 5 percent of the smaller side: a 300 by 300 panel leaves height 280,
		// offsets of 14, and a 272 by 252 plot box.
		xOffset = border * Math.min(height, width) / 100;
		yOffset = xOffset;
		gWidth = width - 2 * xOffset;
		gHeight = height - 2 * yOffset;
		g.drawRect(xOffset, yOffset, gWidth, gHeight);

		// DRAW
		if (valueList.size() < 2)
			return;

		// Reached only with at least two values; with fewer, only the frame is drawn. The scale
		// uses the larger magnitude of max and min.
		double log = Math.log(Math.max(max, -min)) / Math.log(10);
		int characteristic = (int) Math.floor(log);

		// Round up to the next power of ten when there is a fractional part
		if (log - Math.floor(log) != 0)
			characteristic++;

		graphMax = Math.pow(10, characteristic);

		// For a peak of 13931 the ceiling starts at 100000; the ratio 0.139 is under .25, so it
		// becomes 25000. A peak of 9 gives 10, and 10 is kept.
		if (Math.max(max, -min) / graphMax < .25)
			graphMax /= 4;
		else if (Math.max(max, -min) / graphMax < .5)
			graphMax /= 2;

		// Both labels are drawn before drawBoth halves height and gHeight, so they use the
		// full-size values.
		drawMax(g, graphMax);

		if (name != null)
			drawName(g, name);

		if (min == 0) {
			drawPositiveOnly(g);
		} else {
			drawAbscissa(g);
			drawBoth(g);
		}
	}

	private void drawName(Graphics g, String name) {
		g.drawString(name, (getWidth() - g.getFontMetrics().stringWidth(name))
				/ 2, height - 20 + g.getFontMetrics().getHeight());
	}

	/**
	 * The label shows the rounded ceiling passed in, not the data peak: data peaking at 13931 is
	 * labelled 25000.0.
	 */
	private void drawMax(Graphics g, double max) {
		g.drawString("Maximum = " + max, 2 * xOffset, 20
				+ g.getFontMetrics().getHeight());
	}

	private void drawPositiveOnly(Graphics g) {
		for (int i = 1; i < valueList.size(); i++)
			drawPositiveSegment(g, i - 1, valueList.get(i - 1), i, valueList
					.get(i));
	}

	private void drawPositiveSegment(Graphics g, int i, double d, int j,
			double e) {
		int max = valueList.size() - 1;

		// Points are spread over size minus one intervals, so the first sits on the left edge and
		// the last on the right; zero maps to the bottom and graphMax to the top.
		int x1 = xOffset + i * gWidth / max;
		int x2 = xOffset + j * gWidth / max;

		int y1 = gHeight + yOffset - (int) (d * gHeight / graphMax);
		int y2 = gHeight + yOffset - (int) (e * gHeight / graphMax);
		g.drawLine(x1, y1, x2, y2);
	}

	private void drawAbscissa(Graphics g) {
		int x1 = xOffset;
		int x2 = xOffset + gWidth;
		int y = gHeight / 2 + yOffset;
		g.drawLine(x1, y, x2, y);
	}

	private void drawBoth(Graphics g) {
		// Halving gHeight moves zero to gHeight/2 + yOffset, the line drawAbscissa drew, so
		// graphMax reaches the top and -graphMax the bottom. The fields are recomputed on the next
		// paint.
		height /= 2;
		gHeight /= 2;

		for (int i = 1; i < valueList.size(); i++)
			drawBothSegment(g, i - 1, valueList.get(i - 1), i, valueList.get(i));
	}

	private void drawBothSegment(Graphics g, int i, double d, int j, double e) {
		int max = valueList.size() - 1;

		int x1 = xOffset + i * gWidth / max;
		int x2 = xOffset + j * gWidth / max;

		int y1 = gHeight + yOffset - (int) (d * gHeight / graphMax);
		int y2 = gHeight + yOffset - (int) (e * gHeight / graphMax);
		g.drawLine(x1, y1, x2, y2);

	}

	public static void main(String[] args) {
		AdjustingGraph graph = new AdjustingGraph();

		graph.add((double) 8129.23076923077);
		graph.add((double) 8961.307692307697);
		graph.add((double) 8900.153846153848);
		graph.add((double) 9525.346153846154);
		graph.add((double) 13931.0);
		graph.add((double) 11279.884615384619);
		graph.add((double) 13687.76923076923);

		graph.add((double) 0);
		graph.add((double) 5);
		graph.add((double) 3);
		graph.add((double) 9);

		JFrame frame = new JFrame();
		frame.getContentPane().add(graph);
		frame.setSize(500, 350);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.show();
	}

	/**
	 * Convenience method for add
	 */
	public void addValue(double msec) {
		add(msec);
	}

	/**
	 * Resets the extremes to 0 without repainting; setValues repaints after refilling.
	 */
	public void clear() {
		this.min = 0;
		this.max = 0;
		valueList.clear();
	}

	/**
	 * Replace values on graph
	 */
	public void setValues(ArrayList<Double> scores) {
		clear();
		
		for (Double d : scores) {
			this.max = Math.max(max, d);
			this.min = Math.min(min, d);
			valueList.add(d);
		}
		repaint();
		
	}
}
