/*
 * Draws a stop symbol: a red 30-pixel square with a black outline, inset 5 pixels in the 40 by 40
 * area.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class StopGraphic extends EvolverGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {	
		int x[] = new int[4];
		int y[] = new int[4];
		
		x[0] = 5;
		y[0] = 5;
		
		x[1] = 35;
		y[1] = 5;
		
		x[2] = 35;
		y[2] = 35;
		
		x[3] = 5;
		y[3] = 35;
		
		// Polygon coordinates are absolute, so the offsets are added before the shape is built.
		for(int i = 0; i < 4; i++) {
			x[i] = x[i] + xoffset;
			y[i] = y[i] + yoffset;
		}
		
		Polygon block = new Polygon(x, y, 4);
		
		g.setColor(Color.red);
		g.fillPolygon(block);
		g.setColor(Color.black);
		g.drawPolygon(block);
	}
}
