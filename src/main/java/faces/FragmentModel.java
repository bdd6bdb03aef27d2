package faces;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Holds the fragment to search for, as a grey TYPE_INT_RGB copy of the picture it is made from.
 */
public class FragmentModel {

	private BufferedImage target;

	public FragmentModel(BufferedImage picture) {
		target = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				Color color = new Color(picture.getRGB(x, y));
				int grey = (color.getRed() + color.getGreen() + color.getBlue()) / 3;
				target.setRGB(x, y, new Color(grey, grey, grey).getRGB());
			}
		}
	}

	public BufferedImage getTarget() {
		return target;
	}
}
