package galdelin.view.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Graphic of a speaker, used to represent icons in the Evolver
 */
public class SpeakerGraphic extends EvolverGraphic {
	/**
	 * Read only when painting, so a change shows on the next paint.
	 */
	private boolean mHighlighted; // Used to determine if should drawn highlighted
	
	/**
	 * Constructor, inits the vars.
	 */
	public SpeakerGraphic() {
		super();
		
		mHighlighted = false;
	}
				
	
	/**
	 * Sets whether the speaker is drawn highlighted
	 * @param inHighlighted A boolean indicating if the Speaker is currently
	 * 			highlighted by a cursor hovering over it
	 */
	public void setHighlighted(boolean inHighlighted) {
		mHighlighted = inHighlighted;
	}

	/**
	 * Returns whether the speaker is currently highlighted (Cursor hovering)
	 * 
	 * @return A boolean indicating if the Speaker is currently hightlighted (Cursor hovering)
	 */
	public boolean isHighlighted() {
		return mHighlighted;
	}
	
	/**
	 * Paints the graphic
	 * 
	 * @param g The graphics object to use for the paint
	 * @param xoffset An integer containing the X offset to be used for the drawing
	 * @param yoffset An integer containing the Y offset to be used for the drawing
	 */
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Cyan marks a speaker under the cursor. Blue is the normal colour.
		if(mHighlighted) g2.setColor(Color.cyan);
		else g2.setColor(Color.blue);
		
		// Head
		g2.fillOval(12 + xoffset, 0 + yoffset, 17, 17);
		
		// Stalk
		g2.drawLine(20 + xoffset, 16 + yoffset, 20 + xoffset, 30 + yoffset);
		
		// Feet
		g2.drawLine(19 + xoffset, 30 + yoffset, 9 + xoffset, 40 + yoffset);
		// The feet start one pixel either side of the stalk and end at the bottom of the 40-pixel
		// icon.
		g2.drawLine(21 + xoffset, 30 + yoffset, 31 + xoffset, 40 + yoffset);
		
		// Arms
		g2.drawLine(10 + xoffset, 22 + yoffset, 31 + xoffset, 22 + yoffset);
	}
}
