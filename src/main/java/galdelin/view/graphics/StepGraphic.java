/*
 * Draws a step symbol: a gray bar at x 32 to 38, with the play triangle to its left.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class StepGraphic extends PlayGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {	
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
	
		int x[] = new int[4];
		int y[] = new int[4];
		
		x[0] = 38;
		y[0] = 5;
		
		x[1] = 32;
		y[1] = 5;
		
		x[2] = 32;
		y[2] = 35;
		
		x[3] = 38;
		y[3] = 35;
		
		for(int i = 0; i < 4; i++) {
			x[i] = x[i] + xoffset;
			y[i] = y[i] + yoffset;
		}
		
		Polygon block = new Polygon(x, y, 4);
		
		g.setColor(Color.gray);
		g.fillPolygon(block);
		g.setColor(Color.black);
		g.drawPolygon(block);
		// Shifting the parent's triangle 5 pixels left moves it to x 2 to 28. This leaves a
		// 4-pixel gap before the bar.
		super.paintComponent(g, xoffset-5, yoffset);
	}
}
