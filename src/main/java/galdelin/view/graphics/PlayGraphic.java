/*
 * Draws an antialiased green play triangle with a black outline.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class PlayGraphic extends EvolverGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {	
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			
		int x[] = new int[3];
		int y[] = new int[3];
		
		// A triangle with its point at (33,20) and an upright edge at x 7, spanning y 5 to 35.
		x[0] = 7;
		y[0] = 5;
		
		x[1] = 33;
		y[1] = 20;
		
		x[2] = 7;
		y[2] = 35;
		
		// Polygon coordinates are absolute, so every corner is shifted by the offsets.
		for(int i = 0; i < 3; i++) {
			x[i] = x[i] + xoffset;
			y[i] = y[i] + yoffset;
		}
		
		Polygon play = new Polygon(x, y, 3);
		
		// The fill comes before the outline, so the black edge stays on top.
		g.setColor(Color.green);
		g.fillPolygon(play);
		g.setColor(Color.black);
		g.drawPolygon(play);
	}
}
