/*
 * Shows the wrapped FXSOM demo and takes two Steps, the second after choosing alpha 0.25. After
 * each, it finds the cell that was closest to the sample before the step and checks that its red
 * and blue moved alpha of the way toward the sample, truncated to int. Finally it paints view2
 * into an image and checks the corner is white.
 */
package som.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import applications6034.FXSOM;
import support.Ui;

class SelfOrganizingMapTest {

	@Test
	void lighthouseStepMovesTheMatchedCellByAlpha() {
		FXSOM som = new FXSOM();
		JComponent content = Ui.showWrapped(som);
		SelfOrganizingMapApplication application = som.getApplication();
		for (double alpha : new double[] {1, .25}) {
			if (alpha != 1)
				Ui.press(content, "Alpha = 0.25");
			// Each row is cloned so the step cannot change the copy that holds the colours from
			// before it.
			Color[][] before = Arrays.stream(application.model2.getColors()).map(Color[]::clone).toArray(Color[][]::new);
			Ui.press(content, "Step");
			// The sample is the image pixel at the newest selected point.
			Point p = application.getSampleGenerator().getSelections().get(application.getSelections().size() - 1);
			Color sample = new Color(application.getSampleGenerator().getImage().getRGB(p.x, p.y));
			int[] best = null;
			long shortest = -1;
			// Scans the grid as square, before.length on each side, keeping the first cell of
			// least squared RGB distance.
			for (int x = 0; x < before.length; x++)
				for (int y = 0; y < before.length; y++) {
					long d = square(before[x][y].getRed() - sample.getRed()) + square(before[x][y].getGreen() - sample.getGreen())
							+ square(before[x][y].getBlue() - sample.getBlue());
					// A negative shortest means no cell has been seen yet.
					if (shortest < 0 || d < shortest) {
						shortest = d;
						best = new int[] {x, y};
					}
				}
			Color old = before[best[0]][best[1]];
			Color moved = application.model2.getColors()[best[0]][best[1]];
			// With alpha 0.25, an old red of 200 and a sample red of 100 give 0.75 * 200 + 0.25 *
			// 100 = 175; with alpha 1 the cell takes the sample's value.
			assertEquals((int) ((1 - alpha) * old.getRed() + alpha * sample.getRed()), moved.getRed());
			assertEquals((int) ((1 - alpha) * old.getBlue() + alpha * sample.getBlue()), moved.getBlue());
		}
		// Two Steps add two selections.
		assertEquals(2, application.getSampleGenerator().getSelections().size());
		// The map is painted over its background, not over what was there.
		int corner = Ui.onSwing(() -> {
			BufferedImage image = new BufferedImage(application.view2.getWidth(), application.view2.getHeight(), BufferedImage.TYPE_INT_RGB);
			application.view2.paint(image.getGraphics());
			return image.getRGB(0, 0);
		});
		assertEquals(Color.WHITE.getRGB(), corner);
	}

	private static long square(long x) {
		return x * x;
	}
}
