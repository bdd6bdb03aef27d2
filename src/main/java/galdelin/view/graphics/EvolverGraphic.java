/*
 * Gives each graphic a 40 by 40 size. Icon painting and Swing painting both go to one abstract
 * method that draws at an offset.
 */
package galdelin.view.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class EvolverGraphic extends JComponent implements Icon {
	public EvolverGraphic() {
		this.setSize(new Dimension(40,40));
	}
	
	@Override
	public int getIconHeight() {
		// The icon size is read from the component size, so resizing the component changes what
		// Icon users lay out.
		return this.getSize().height;
	}
	
	@Override
	public int getIconWidth() {
		return this.getSize().width;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The icon position becomes the drawing offset.
		paintComponent(g, x, y);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// As a component, it draws at its own origin.
		paintComponent(g, 0, 0);
	}

	public abstract void paintComponent(Graphics g, int xoffset, int yoffset);
}
