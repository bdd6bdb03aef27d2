/*
 * Draws a solid bar in the colour given at construction. It works both as a Swing component and as
 * an Icon.
 */
package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

public class LineGraphic extends JComponent implements Icon {
	private Color mColor;
	
	public LineGraphic(Color inColor) {
		super();
		
		mColor = inColor;
		
		// The default 20 by 5 size also sets the icon size. Painting reads the size again each
		// time, so a later setSize changes the bar.
		this.setSize(new Dimension(20,5));
	}
	
	@Override
	public int getIconHeight() {
		return this.getSize().height;
	}
	
	@Override
	public int getIconWidth() {
		return this.getSize().width;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Both painting paths come here; a component paint uses offset (0,0).
		paintComponent(g, x, y);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		paintComponent(g, 0, 0);
	}

	public void paintComponent(Graphics g, int xoffset, int yoffset) {
		Dimension dim = this.getSize();
		
		g.setColor(mColor);
		
		// Fills the whole current size starting at the offset.
		g.fillRect(xoffset, yoffset, dim.width, dim.height);
	}
}
