/*
 * Draws a pause symbol as two gray bars with black outlines.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class PauseGraphic extends EvolverGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {	
		// The base bar spans x 17 to 23. Shifting by +5 and -5 places the bars at x 22 to 28 and x
		// 12 to 18, leaving a 4-pixel gap.
		paintBar(g, xoffset+5, yoffset);
		paintBar(g, xoffset-5, yoffset);
	}
	
	public void paintBar(Graphics g, int xoffset, int yoffset) {
		int x[] = new int[4];
		int y[] = new int[4];
		
		x[0] = 23;
		y[0] = 5;
		
		x[1] = 17;
		y[1] = 5;
		
		x[2] = 17;
		y[2] = 35;
		
		x[3] = 23;
		y[3] = 35;
		
		for(int i = 0; i < 4; i++) {
			x[i] = x[i] + xoffset;
			y[i] = y[i] + yoffset;
		}
		
		Polygon block = new Polygon(x, y, 4);
		
		// Filling first and outlining second keeps the black edge visible.
		g.setColor(Color.gray);
		g.fillPolygon(block);
		g.setColor(Color.black);
		g.drawPolygon(block);
	}
}
