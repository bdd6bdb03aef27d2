/*
 * Draws the two side-by-side speakers from the parent class, then crosses them with a red X
 * spanning (5,5) to (36,36).
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;

public class DisconnectSpeakersGraphic extends ConnectSpeakersGraphic {
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {
		super.paintComponent(g, xoffset, yoffset);
		
		g.setColor(Color.red);
		
		g.drawLine(5 + xoffset, 5 + yoffset, 36 + xoffset, 36 + yoffset);
		g.drawLine(5 + xoffset, 36 + yoffset, 36 + xoffset, 5 + yoffset);
	}
}
