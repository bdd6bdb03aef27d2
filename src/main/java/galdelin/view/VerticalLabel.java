/*
 * Paints its text turned a quarter turn, so it reads bottom to top near the component's left edge.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class VerticalLabel extends JComponent {
	private String mText;
	
	public VerticalLabel() {}
	
	public VerticalLabel(String text) {
		super();
		this.setBorder(BorderFactory.createLineBorder(Color.red));
		mText = text;
	}
	
	@Override
	public void paintComponent(Graphics g) {
	  Graphics2D g2 = (Graphics2D)g.create();
	  
	  // Moving the origin to x 16 at the bottom, then rotating by minus a quarter turn, runs the
	  // baseline upward with the glyphs rising to its left. The copy keeps this turn off the
	  // caller's Graphics.
	  g2.translate(16, getSize().height);
	  
	  g2.rotate(-Math.PI/2);
	  
	  if(mText != null) g2.drawString(mText, 0, 0);
	  
	  super.paintComponent(g2);
	  g2.dispose();
	}
}
