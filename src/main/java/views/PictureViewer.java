/*
 * setImage loads a picture from a file path through ImageIcon and repaints, and paintComponent
 * draws it at the largest size that fits.
 */
package views;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows one image, scaled to fit the panel with its proportions kept, centred.
 */
public class PictureViewer extends JPanel {

	private Image image;

	public void setImage(String path) {
		image = new ImageIcon(path).getImage();
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) return;
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// A file that could not be read gives sizes of -1, and nothing is drawn.
		if (w <= 0 || h <= 0) return;
		// Example: a 400x300 panel and an 800x400 image give scale min(0.5, 0.75) = 0.5, so the
		// image is drawn 400x200 at y 50.
		double scale = Math.min((double) getWidth() / w, (double) getHeight() / h);
		int width = (int) (w * scale);
		int height = (int) (h * scale);
		g.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, this);
	}

}
