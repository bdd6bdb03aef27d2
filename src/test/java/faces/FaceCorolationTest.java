/*
 * Checks the face correlation demo through its JavaFX wrapper. The fragment's place in the
 * haystack image is found by exact pixel comparison, and moving the pointer there must light up
 * the target. After Where's Morgan, the brightest fragment-sized window of the target must be at
 * that place. The last test checks that loading an image twice gives separate TYPE_INT_RGB images
 * with equal pixels.
 */
package faces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import applications6034.FXFaceCorolation;
import support.Ui;

class FaceCorolationTest {

	@Test
	void theBarsButtonsWrapInsideTheWindow() {
		FXFaceCorolation faces = new FXFaceCorolation();
		Ui.showWrapped(faces);
		// Waits until the one-eye button lies inside the wrapper's view.
		Ui.waitUntil(10000, () -> Ui.inWindow(faces.getView(), faces.getApplication().oneEyeButton));
	}

	@Test
	void pointerAndWheresMorganLightUpTheFragmentInsertedAtFourFifths() {
		FXFaceCorolation faces = new FXFaceCorolation();
		JComponent content = Ui.showWrapped(faces);
		FaceCorolationApplication application = faces.getApplication();
		// Where the fragment went: x is fixed at 4/5 of the width, y is random.
		int[] at = Ui.onSwing(() -> {
			BufferedImage haystack = application.getHaystackImagePanel().getImage();
			BufferedImage fragment = application.getFragmentImagePanel().getImage();
			// With a haystack 500 wide and a fragment 40 wide, x is 400 - 20 = 380.
			int x = haystack.getWidth() * 4 / 5 - fragment.getWidth() / 2;
			// y is scanned from the top while the fragment still fits, and the first exact match
			// is taken; if none is found the result is null.
			for (int y = 0; y + fragment.getHeight() < haystack.getHeight(); y++)
				if (same(haystack, fragment, x, y))
					return new int[] {x, y};
			return null;
		});
		// Moving the pointer over the fragment, as the panel scales it, correlates there.
		Ui.waitUntil(10000, () -> application.getHaystackImagePanel().scale > 1.5);
		Ui.runSwing(() -> {
			BasicPicturePanel panel = application.getHaystackImagePanel();
			// Image coordinates become panel coordinates by scaling and adding the offset; at
			// 380,100 with scale 2 and offsets 10 and 5 the event goes to 770,205.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, (int) (at[0] * panel.scale) + panel.getXOffset(),
					(int) (at[1] * panel.scale) + panel.getYOffset(), 0, false));
			// A point 20 pixels inside the fragment must now have some target intensity.
			assertTrue(application.getCorolationModel().getTargetIntensity(at[0] + 20, at[1] + 20) > 0);
		});

		Ui.press(content, "Where's Morgan");
		// Waits, for up to 120000, until no Find thread is left running.
		Ui.waitUntil(120000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof FaceCorolationApplication.Find));
		BufferedImage target = application.getCorolationModel().getTarget();
		BufferedImage fragment = application.getFragmentImagePanel().getImage();
		long best = -1;
		int[] brightest = null;
		// Every fragment-sized window is tried at steps of 2 in x and y, and the lowest byte of
		// each pixel is summed; the largest sum marks the brightest window.
		for (int x = 0; x + fragment.getWidth() <= target.getWidth(); x += 2)
			for (int y = 0; y + fragment.getHeight() <= target.getHeight(); y += 2) {
				long sum = 0;
				for (int i = 0; i < fragment.getWidth(); i++)
					for (int j = 0; j < fragment.getHeight(); j++)
						sum += target.getRGB(x + i, y + j) & 0xff;
				if (sum > best) {
					best = sum;
					brightest = new int[] {x, y};
				}
			}
		// The tolerance of 2 covers the step of 2 used in the scan.
		assertEquals(at[0], brightest[0], 2);
		assertEquals(at[1], brightest[1], 2);
	}

	private static boolean same(BufferedImage haystack, BufferedImage fragment, int x, int y) {
		// Only the lowest byte of each pixel is compared, and the first mismatch ends the check.
		for (int i = 0; i < fragment.getWidth(); i++)
			for (int j = 0; j < fragment.getHeight(); j++)
				if ((haystack.getRGB(x + i, y + j) & 0xff) != (fragment.getRGB(i, j) & 0xff))
					return false;
		return true;
	}

	@Test
	void loadedImagesAreIntRgbCopies() {
		BufferedImage first = BasicPicturePanel.getBufferedImageFromIconFileName("smallMorgan.jpg");
		BufferedImage second = BasicPicturePanel.getBufferedImageFromIconFileName("smallMorgan.jpg");
		// Two loads of the same file must give separate objects of type TYPE_INT_RGB with the same
		// pixel at 10,10.
		assertEquals(BufferedImage.TYPE_INT_RGB, first.getType());
		assertNotSame(first, second);
		assertEquals(first.getRGB(10, 10), second.getRGB(10, 10));
	}
}
