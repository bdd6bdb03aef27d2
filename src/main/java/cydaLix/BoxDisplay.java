/*
 * A Swing panel that draws a box division over the unit square, scaled to the panel's size with y
 * growing upward. paint draws in layers: pastel fills of single-colored boxes, each box's dividing
 * line, the samples as outlined dots, and then a label with the boundary count. The setters keep
 * the caller's lists by reference and repaint, so clear empties those same lists.
 */
package cydaLix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import utilities.Sample;

public class BoxDisplay extends JPanel {

	/**
	 * Each sample is drawn as a circle 2 * radius pixels across, centered on its point.
	 */
	private int radius = 8;

	List<Sample> samples;

	List<Box> boxes;

	public BoxDisplay() {
		setOpaque(true);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.black));
	}


	public List<Sample> getSamples() {
		return samples;
	}

	public void setSamples(List<Sample> samples) {
		this.samples = samples;
		invalidate();
		revalidate();
		validate();
		repaint();
	}


	public List<Box> getBoxes() {
		return boxes;
	}

	public void setBoxes(List<Box> boxes) {
		this.boxes = boxes;
		invalidate();
		revalidate();
		validate();
		repaint();
	}
	
	Font bigFont = new Font("Helvetical", Font.BOLD, 30);

	@Override
	public void paint(Graphics g) {
		// Both lists must be set before the first paint, because they are iterated without a null
		// check.
		super.paint(g);

		// The fills go first so the lines and dots drawn after them stay visible.
		for (Box box : getBoxes()) {
			drawBoxColors(box, g);
		}
		for (Box box : getBoxes()) {
			drawBoxLines(box, g);
		}

		getSamples().stream().forEach(sample -> 
		    drawPoint(sample, g)
				);
		
		g.setFont(bigFont);
		g.setColor(Color.WHITE);
		String message = new StringBuilder("Boundaries:  ").append(boundaries).toString();
		int stringWidth = g.getFontMetrics().stringWidth(message);
	    int fontHeight = g.getFont().getSize();
	    // A white backing rectangle for the label, starting at x 20, with width 20 plus the text
	    // width.
	    g.fillRect(20, 10, 20 + stringWidth, 40);
	    g.setColor(Color.BLACK);
	    g.drawString(message, 25, 40);


	}

	private void drawBoxLines(Box box, Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		g.setColor(Color.BLACK);
		int width = getWidth();
		int height = getHeight();
		Line line = box.getLine();
		if (line != null) {
			// Scaled to pixels with y flipped: on a 400 pixel tall panel, y 0.25 lands on row 300.
			int x1 = (int) (line.x1 * width);
			int x2 = (int) (line.x2 * width);
			int y1 = (int) (height * (1 - line.y1));
			int y2 = (int) (height * (1 - line.y2));
			g.drawLine(x1, y1, x2, y2);
		}
	}
	
	private void drawBoxColors(Box box, Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int xOffset = (int) (box.getXOffset() * (double) width);
		int yOffset = (int) (box.getYOffset() * (double) height);
		int w = (int) (box.getWidth() * (double) width);
		int h = (int) (box.getHeight() * (double) height);
		if (box.isOneColor()) {
			g.setColor(box.getPastelColor());
		    // A box at y 0.25 with height 0.5 on a 400 pixel panel has its top at 400 - 100 - 200
		    // = 100 and spans rows 100 to 300.
		    g.fillRect(xOffset, height - yOffset - h, w, h);
		}
	}

	private void drawPoint(Sample sample, Graphics g) {
        int width = getWidth();
		int height = getHeight();
		// Only components 0 and 1 are drawn, as x and y.
		int xSample = (int) (width * sample.getVector().get(0));
		int ySample = height;
		ySample = ySample - (int) (sample.getVector().get(1) * height);
		g.setColor(sample.getColor());
		g.fillOval(xSample - radius, ySample - radius, 2 * radius,  2 * radius);
		g.setColor(Color.black);
		g.drawOval(xSample - radius, ySample - radius, 2 * radius,  2 * radius);
	}


	/**
	 * Empties the very lists handed to the setters, which the application also holds.
	 */
	public void clear() {
		if (getBoxes() != null) {
			getBoxes().clear();
		}
		if (getSamples() != null) {
			getSamples().clear();
		}
		repaint();
	}

	/**
	 * Shown in the label as the number of splits made so far in the run.
	 */
	int boundaries = 0;
	
	public void setCount(int i) {
		boundaries = i;
		repaint();
	}
	
	
}
