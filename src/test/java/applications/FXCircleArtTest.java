/*
 * Starts Circle art in a fresh launcher window and selects it. It then checks that between 2 and
 * 10 circles were drawn and that no two are closer than the sum of their radii.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;

class FXCircleArtTest {

	@Test
	void startDrawsAtMostTenCirclesWithoutOverlap() {
		FXCircleArt art = new FXCircleArt();
		List<Circle> circles = Ui.onFx(() -> {
			new FXApplicationWrapper(new Stage(), "Circle art test").include(art);
			FXFrame.getNavigator().selectApplication("Circle art");
			// The circles are collected in the same FX task as the selection.
			return Ui.findNodes(art, Circle.class, c -> true);
		});
		assertTrue(circles.size() >= 2 && circles.size() <= 10, "" + circles.size());
		for (Circle a : circles)
			for (Circle b : circles)
				assertTrue(a == b || Math.hypot(a.getCenterX() - b.getCenterX(), a.getCenterY() - b.getCenterY())
						>= a.getRadius() + b.getRadius() - 1e-9);
	}
}
