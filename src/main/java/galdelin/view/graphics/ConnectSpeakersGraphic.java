package galdelin.view.graphics;

import java.awt.Graphics;

/**
 * Graphic representing the connection of two speakers
 */
public class ConnectSpeakersGraphic extends SpeakerGraphic {
	/**
	 * Paints the graphic
	 * 
	 * @param g The graphics object to use for the paint
	 * @param xoffset An integer containing the X offset to be used for the drawing
	 * @param yoffset An integer containing the Y offset to be used for the drawing
	 */
	@Override
	public void paintComponent(Graphics g, int xoffset, int yoffset) {
		// Reuse the speaker painting code for two shifted speakers
		super.paintComponent(g, xoffset - 5, yoffset);
		
		// One speaker spans x 9 to 31. Shifted by 5 each way, the overlapping pair spans 4 to 36
		// and still fits the icon.
		super.paintComponent(g, xoffset + 5, yoffset);
	}
}
