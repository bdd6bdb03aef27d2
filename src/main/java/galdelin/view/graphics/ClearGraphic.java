/*
 * Draws a white 30-pixel square with a black outline, inset 5 pixels inside the 40 by 40 icon
 * area.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;

public class ClearGraphic extends EvolverGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {		
		g.setColor(Color.white);
		g.fillRect(5 + xoffset, 5 + yoffset, 30, 30);
		g.setColor(Color.black);
		g.drawRect(5 + xoffset, 5 + yoffset, 30, 30);
	}
}
