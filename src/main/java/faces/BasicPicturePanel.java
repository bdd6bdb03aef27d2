package faces;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Shows a picture scaled to fit the panel and centred in it. Scale and offsets are those of the
 * last paint, so subclasses and mouse listeners can map between panel and picture coordinates.
 */
public class BasicPicturePanel extends JPanel {

	protected BufferedImage image;
	protected double scale = 1;
	protected int xOffset;
	protected int yOffset;
	private int circleX, circleY, circleRadius;

	public BasicPicturePanel() {
		setBackground(Color.WHITE);
	}

	/**
	 * Loads an image from the resources beside this class, as a new TYPE_INT_RGB copy on every
	 * call, so pixels drawn into one copy do not show in the next.
	 */
	public static BufferedImage getBufferedImageFromIconFileName(String name) {
		try {
			BufferedImage read = ImageIO.read(BasicPicturePanel.class.getResource(name));
			BufferedImage result = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
			result.getGraphics().drawImage(read, 0, 0, null);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	public void setImage(String name) {
		setImage(getBufferedImageFromIconFileName(name));
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * Circles a point given in panel coordinates; the circle stays until the next call.
	 */
	public void drawACircle(int x, int y, int r) {
		circleX = x;
		circleY = y;
		circleRadius = r;
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (image == null) return;
		scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		int w = (int) (image.getWidth() * scale);
		int h = (int) (image.getHeight() * scale);
		xOffset = (getWidth() - w) / 2;
		yOffset = (getHeight() - h) / 2;
		g.drawImage(image, xOffset, yOffset, w, h, null);
		if (circleRadius > 0) {
			g.setColor(Color.RED);
			g.drawOval(circleX - circleRadius, circleY - circleRadius, 2 * circleRadius, 2 * circleRadius);
		}
	}
}
