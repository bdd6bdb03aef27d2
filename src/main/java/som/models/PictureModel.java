/*
 * Paints the inherited picture and then draws a 10-pixel circle around each selected point. Each
 * point is mapped from picture coordinates to the screen with the inherited scale and offsets. The
 * most recently added selection is drawn red and all others black.
 */
package som.models;

import faces.BasicPicturePanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

import logging.Mark;

public class PictureModel extends BasicPicturePanel {
	
	public PictureModel() {
	}

	ArrayList<Point> selections = new ArrayList<Point>();
	
	public ArrayList<Point> getSelections() {
		// Recreates an empty list after setSelections(null), so this getter always returns a list.
		if (selections == null) selections = new ArrayList<Point>();
		return selections;
	}
	
	public synchronized void paint(Graphics g) {
		// BasicPicturePanel specifics
		super.paint(g);
		
		int n = getSelections().size();

		// Adds specifics for this subclass
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(2));
		if (image == null) return;

		int i=0, x, y;
		
		// Avoid concurrency exceptions
		ArrayList<Point> c = new ArrayList<Point>();
		c.addAll(getSelections());
		try { 
			for (Point p : c) {
				i++;
				x = (int) (p.x * scale);
				y = (int) (p.y * scale);
				// The counter reaches n only on the final point, so only that point is drawn red.
				if (i==n) g2.setColor(Color.red); else g2.setColor(Color.black);
				g2.drawOval(xOffset + x - 5, yOffset + y - 5 , 10, 10);
			}
		} catch (Exception ex) {
			Mark.err("Concurrency exception");
		}
	}

	public void setSelections(ArrayList<Point> selections) {
		this.selections = selections;
		repaint();
	}
}
