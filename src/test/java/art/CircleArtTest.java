package art;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import applications6034.FXCircleArt;
import support.Ui;

class CircleArtTest {

	@Test
	void createFillsToTheCountWithoutOverlapAndStopEndsARun() throws Exception {
		FXCircleArt art = new FXCircleArt();
		JComponent content = Ui.showWrapped(art);
		Ui.runFx(() -> {
			art.getScene().getWindow().setWidth(1200);
			art.getScene().getWindow().setHeight(1200);
		});
		CircleArt panel = art.getApplication().getCircleArt();
		Ui.waitUntil(10000, () -> panel.getWidth() >= 900 && panel.getHeight() >= 900);
		// The placing is random and may give up before the count (CircleArt.addCircle), about one run
		// in fifteen, so Create is pressed until it reaches the count, ten times at most (all ten short
		// about once in 10^12); no run may overlap.
		int count = 0;
		for (int run = 0; run < 10 && count != 10; run++) {
			click(content, "Create");
			Ui.waitUntil(30000, CircleArtTest::noMiracle);
			Field field = CircleArt.class.getDeclaredField("circles");
			field.setAccessible(true);
			List<CircleArt.Circle> circles = new ArrayList<>((List<CircleArt.Circle>) field.get(panel));
			count = circles.size();
			for (CircleArt.Circle a : circles)
				for (CircleArt.Circle b : circles)
					assertTrue(a == b || Math.hypot(a.centerX - b.centerX, a.centerY - b.centerY) >= a.radius + b.radius - 1e-9,
							a.centerX + " " + a.centerY + " " + a.radius + " " + b.centerX + " " + b.centerY + " " + b.radius);
		}
		assertEquals(10, count);
		// Stop wakes a Run from its pause and ends it, so a Run right after goes alone
		click(content, "Run");
		click(content, "Stop");
		assertTrue(noMiracle());
	}

	@Test
	void createWithACircleSizeAboveHalfThePanelPlacesTheSecondCircle() throws Exception {
		FXCircleArt art = new FXCircleArt();
		JComponent content = Ui.showWrapped(art);
		CircleArt panel = art.getApplication().getCircleArt();
		Ui.waitUntil(10000, () -> panel.getHeight() > 0 && panel.getHeight() < 600);
		Ui.runSwing(() -> Ui.findComponents(panel.getSliders(), JSlider.class, s -> s.getMaximum() == 300).get(0).setValue(300));
		click(content, "Create");
		Ui.waitUntil(30000, CircleArtTest::noMiracle);
		Field field = CircleArt.class.getDeclaredField("circles");
		field.setAccessible(true);
		assertTrue(((List<?>) field.get(panel)).size() >= 2);
	}

	/** The buttons listen for mouse clicks. */
	private static void click(JComponent content, String text) {
		Ui.runSwing(() -> {
			JButton button = Ui.findComponents(content, JButton.class, b -> text.equals(b.getText())).get(0);
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
	}

	private static boolean noMiracle() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof CircleArt.Miracle);
	}
}
