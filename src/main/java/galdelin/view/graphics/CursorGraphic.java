/*
 * Draws a black, antialiased arrow pointer aimed at the top left, shifted by the given offsets.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class CursorGraphic extends EvolverGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {	
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The tip is at (10,10). The left edge runs down to (10,34) and the top edge runs across
		// to (34,10). The points between them form the slanted tail toward the lower right.
		int[] x = new int[7];
		int[] y = new int[7];
		
		x[0] = 10;
		y[0] = 10;
		
		x[1] = 10;
		y[1] = 34;
		
		x[2] = 18;
		y[2] = 26;
		
		x[3] = 26;
		y[3] = 34;
		
		x[4] = 34;
		y[4] = 26;
		
		x[5] = 26;
		y[5] = 18;
		
		x[6] = 34;
		y[6] = 10;
		
		// Polygon takes absolute coordinates, so the offsets are added to every point.
		for(int i = 0; i < 7; i++) {
			x[i] = x[i] + xoffset;
			y[i] = y[i] + yoffset;
		}
		
		Polygon arrow = new Polygon(x, y, 7);
		
		g.setColor(Color.black);
		g.fillPolygon(arrow);
	}
}
