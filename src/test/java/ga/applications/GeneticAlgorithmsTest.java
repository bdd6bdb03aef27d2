/*
 * Drives the genetic algorithms demo through its JavaFX wrapper. The tests run ten generations and
 * check the stored creature sets and the color of the traffic light, check that Reset and Run 10
 * generations leave no EvolveThread running, and check that a model step still crosses over when
 * only partial randomizing is selected. The crossover menu items are static, so tests that set
 * them affect each other.
 */
package ga.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import applications6034.FXGeneticAlgorithms;
import controlsAndChoices.DelaySlider;
import ga.models.PopulationModel;
import ga.views.BirdView;
import support.Ui;

class GeneticAlgorithmsTest {

	@Test
	void tenGenerationsLeaveGenerationSetsAndAnOrangeLight() {
		FXGeneticAlgorithms ga = new FXGeneticAlgorithms();
		JComponent content = Ui.showWrapped(ga);
		GeneticAlgorithmsApplication application = ga.getApplication();
		// A delay of 0 on the first DelaySlider lets ten generations finish within the wait.
		Ui.runSwing(() -> Ui.findComponents(content, DelaySlider.class, s -> true).get(0).setValue(0));
		// Pressing Partially randomize only when crossoverAggressiveItem is off means the run uses
		// that mode whatever an earlier test left selected.
		if (!GeneticAlgorithmsApplication.crossoverAggressiveItem.isSelected())
			Ui.press(content, "Partially randomize");
		Ui.press(content, "Run 10 generations");
		// The run counts as done when no EvolveThread remains among the JVM's live threads.
		Ui.waitUntil(20000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof GeneticAlgorithmsApplication.EvolveThread));
		assertEquals(8, application.getBirdView().creatureSets.size());
		// Partly randomized creatures stay on the landscape.
		for (Object set : application.getBirdView().creatureSets)
			for (Point2D p : (ArrayList<Point2D>) set)
				assertTrue(Math.min(p.getX(), p.getY()) >= 0 && Math.max(p.getX(), p.getY()) <= 1, p.toString());
		// The middle lamp, as the bird view shows it.
		int lamp = Ui.onSwing(() -> {
			BirdView view = application.getBirdView();
			BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
			Rectangle light = view.getTrafficLight().getBounds();
			// The view is painted offscreen and the pixel at the center of the traffic light's
			// bounds is read.
			return image.getRGB(light.x + light.width / 2, light.y + light.height / 2);
		});
		assertEquals(Color.ORANGE.getRGB(), lamp);
	}

	@Test
	void resetEndsTheRunAndStartIsActiveAgain() {
		JComponent content = Ui.showWrapped(new FXGeneticAlgorithms());
		// The Start button is found by its text, so its enabled state can be polled after Reset.
		JButton start = Ui.onSwing(() -> Ui.findComponents(content, JButton.class, b -> b.getText().equals("Start")).get(0));
		Ui.press(content, "Start");
		Ui.press(content, "Reset");
		Ui.waitUntil(10000, () -> Ui.onSwing(start::isEnabled));
	}

	@Test
	void tenGenerationsDuringARunLeaveNoThreadBehind() {
		JComponent content = Ui.showWrapped(new FXGeneticAlgorithms());
		Ui.press(content, "Start");
		Ui.press(content, "Run 10 generations");
		Ui.waitUntil(20000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof GeneticAlgorithmsApplication.EvolveThread));
	}

	@Test
	void partiallyRandomizeAloneStillCrossesOver() {
		boolean[] crossed = {false};
		// The subclass records that crossover was called and then runs the inherited behavior.
		PopulationModel model = new PopulationModel() {
			@Override
			public void crossover() {
				crossed[0] = true;
				super.crossover();
			}
		};
		// These static items are set directly, with no window open, before one step.
		GeneticAlgorithmsApplication.crossoverOnItem.setSelected(false);
		GeneticAlgorithmsApplication.crossoverAggressiveItem.setSelected(true);
		model.step();
		assertTrue(crossed[0]);
	}
}
