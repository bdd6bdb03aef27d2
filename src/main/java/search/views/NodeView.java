package search.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws circles, with or without labels, and lines, given in model coordinates with y growing
 * downward, scaled evenly and centred to windowFraction of the panel below the messages. Lines are
 * drawn under the circles; messages are text lines in the upper left corner.
 */
public class NodeView extends JPanel {

	/** The share of the panel the drawing fills */
	protected double windowFraction = 0.9;
	/** In model units */
	protected int circleRadius = 15;

	Vector<Circle> circles = new Vector<Circle>();
	Vector<Line> lines = new Vector<Line>();
	Vector<String> messages = new Vector<String>();

	double scale = 1;
	double originX = 0;
	double originY = 0;
	AffineTransform inverseTransform;

	public NodeView() {
		setBackground(Color.white);
	}

	//----------------------------------------------------------------

	/**
	 * A circle, or in place of it an image, at a model point.
	 */
	public static class Circle {
		String label;
		Color color;
		Color background;
		BufferedImage image;
		int x;
		int y;

		Circle(String label, Color color, Color background, int x, int y) {
			this.label = label;
			this.color = color;
			this.background = background;
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public Color getColor() {
			return color;
		}

		public Color getBackgroundColor() {
			return background;
		}
	}

	static class Line {
		Color color;
		int x1, y1, x2, y2;

		Line(Color color, int x1, int y1, int x2, int y2) {
			this.color = color;
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}
	}

	//----------------------------------------------------------------

	/** Drops the circles and lines */
	public void clear() {
		circles.clear();
		lines.clear();
		repaint();
	}

	public void addCircle(String label, int x, int y) {
		addCircle(label, Color.black, Color.white, x, y);
	}

	/** A plain circle, without label */
	public void addCircle(int x, int y) {
		addCircle(null, Color.black, Color.white, x, y);
	}

	public void addCircle(String label, Color color, Color background, int x, int y) {
		circles.add(new Circle(label, color, background, x, y));
		repaint();
	}

	/** The image in place of a circle; nothing for null */
	public void addCircle(BufferedImage image, int x, int y) {
		if (image == null) return;
		Circle circle = new Circle(null, Color.black, Color.white, x, y);
		circle.image = image;
		circles.add(circle);
		repaint();
	}

	/** A circle filled with the color */
	public void addColoredCircle(Color color, int x, int y) {
		addCircle(null, Color.black, color, x, y);
	}

	public void addLine(int x1, int y1, int x2, int y2) {
		addLine(Color.black, x1, y1, x2, y2);
	}

	public void addLine(Color color, int x1, int y1, int x2, int y2) {
		lines.add(new Line(color, x1, y1, x2, y2));
		repaint();
	}

	public void resetMessages() {
		messages.clear();
		repaint();
	}

	public void addMessage(String message) {
		messages.add(message);
		repaint();
	}

	/**
	 * Maps pixels to model points as last painted; null before the first paint.
	 */
	public AffineTransform getInverseTransform() {
		return inverseTransform;
	}

	//----------------------------------------------------------------

	/** Model to pixels */
	protected int mapX(int x) {
		return (int) Math.round(originX + scale * x);
	}

	protected int mapY(int y) {
		return (int) Math.round(originY + scale * y);
	}

	protected int mapL(int l) {
		return (int) Math.round(scale * l);
	}

	/**
	 * Fits the extent of circles, with their labels, and lines into windowFraction of the panel
	 * below the messages, centred.
	 */
	void computeTransform() {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		Vector<int[]> points = new Vector<int[]>();
		// Labels are drawn in a font sized with the circle, so their width in model units keeps
		// to the one at scale 1.
		FontMetrics metrics = getFontMetrics(new Font("Helvetica", Font.BOLD, circleRadius));
		for (Circle c : circles) {
			int r = Math.max(circleRadius, c.label == null ? 0 : metrics.stringWidth(c.label) / 2);
			points.add(new int[] { c.x - r, c.y - circleRadius });
			points.add(new int[] { c.x + r, c.y + circleRadius });
		}
		for (Line l : lines) {
			points.add(new int[] { l.x1, l.y1 });
			points.add(new int[] { l.x2, l.y2 });
		}
		if (points.isEmpty()) points.add(new int[] { 0, 0 });
		for (int[] p : points) {
			minX = Math.min(minX, p[0]);
			maxX = Math.max(maxX, p[0]);
			minY = Math.min(minY, p[1]);
			maxY = Math.max(maxY, p[1]);
		}
		double w = Math.max(1, maxX - minX);
		double h = Math.max(1, maxY - minY);
		int top = messages.isEmpty() ? 0 : 10 + getFontMetrics(getFont()).getHeight() * messages.size();
		scale = Math.min(getWidth() * windowFraction / w, (getHeight() - top) * windowFraction / h);
		originX = getWidth() / 2.0 - scale * (minX + maxX) / 2;
		originY = top + (getHeight() - top) / 2.0 - scale * (minY + maxY) / 2;
		try {
			inverseTransform = new AffineTransform(scale, 0, 0, scale, originX, originY).createInverse();
		} catch (NoninvertibleTransformException e) {
			inverseTransform = null;
		}
	}

	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		computeTransform();
		for (Line l : lines) {
			g.setColor(l.color);
			g.drawLine(mapX(l.x1), mapY(l.y1), mapX(l.x2), mapY(l.y2));
		}
		drawNodes(g);
		g.setColor(Color.black);
		g.setFont(getFont());
		int height = g.getFontMetrics().getHeight();
		for (int i = 0; i < messages.size(); i++)
			g.drawString(messages.elementAt(i), 10, 10 + height * (i + 1));
	}

	/**
	 * Draws each circle's frame, then its label centred on it, in a font sized with the circle.
	 */
	protected void drawNodes(Graphics2D g) {
		g.setFont(new Font("Helvetica", Font.BOLD, Math.max(1, mapL(circleRadius))));
		FontMetrics metrics = g.getFontMetrics();
		for (Circle c : circles) {
			if (c.image != null) {
				int r = mapL(circleRadius);
				g.drawImage(c.image, mapX(c.x) - r, mapY(c.y) - r, 2 * r, 2 * r, null);
				continue;
			}
			String label = c.label == null ? "" : c.label;
			int xOffset = metrics.stringWidth(label) / 2;
			int yOffset = (metrics.getAscent() - metrics.getDescent()) / 2;
			drawFrame(g, c, xOffset, yOffset);
			g.setColor(c.getColor());
			g.drawString(label, mapX(c.x) - xOffset, mapY(c.y) + yOffset);
		}
	}

	/**
	 * Draws the circle, filled with its background color and outlined with its color; the offsets
	 * are half the label's pixel width and height.
	 */
	protected void drawFrame(Graphics2D g, Circle c, int xOffset, int yOffset) {
		int r = mapL(circleRadius);
		g.setColor(c.getBackgroundColor());
		g.fillOval(mapX(c.getX()) - r, mapY(c.getY()) - r, 2 * r, 2 * r);
		g.setColor(c.getColor());
		g.drawOval(mapX(c.getX()) - r, mapY(c.getY()) - r, 2 * r, 2 * r);
	}

}
