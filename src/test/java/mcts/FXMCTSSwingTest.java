package mcts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Future;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXMCTSSwingTest {

	LegacyMCTS application;

	/** Checks that every non-root node's total is the size of its subtree, and returns that size. */
	int subtree(MCTSNode node) {
		int size = 1;
		for (MCTSNode child : node.getChildren())
			size += subtree(child);
		if (node.getParent() != null)
			assertEquals(size, node.getTotal());
		return size;
	}

	int rootTotal() {
		return Ui.onSwing(() -> application.getDrawing().getRoot().getTotal());
	}

	@Test
	void growsStepsAndBiasesTheTree() throws Exception {
		Preferences.userRoot().remove("Monte Carlo test.application");
		FXMCTSSwing fx = new FXMCTSSwing();
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Monte Carlo test").include("Search", false, fx));
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Monte Carlo")));
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		application = Ui.onSwing(fx::getApplication);

		Ui.press(application.getControlBar(), "Reset");
		Ui.press(application.getChoiceColumn(), "Hundred");
		Ui.press(application.getControlBar(), "Step");
		assertEquals(100, rootTotal());
		Ui.runSwing(() -> assertEquals(101, subtree(application.getDrawing().getRoot())));

		Ui.runSwing(() -> LegacyMCTS.basicDelaySlider.setValue(300));
		Ui.press(application.getControlBar(), "Start");
		Field task = LegacyMCTS.class.getDeclaredField("task");
		task.setAccessible(true);
		Future<?> run = (Future<?>) task.get(application);
		Ui.waitUntil(5000, () -> rootTotal() > 2);
		// Stop, paused or in a delay, ends the run before a Start can follow, so the tree grows no more
		Ui.press(application.getControlBar(), "Pause");
		Ui.press(application.getControlBar(), "Stop");
		assertTrue(run.isDone());
		// A Stop released before the new run's thread begins, as clicks queued behind a busy Swing
		// thread are, still ends that run
		Ui.runSwing(() -> {
			for (AbstractButton button : List.of(application.getControlBar().getStart(), application.getControlBar().getStop())) {
				button.getModel().setArmed(true);
				button.getModel().setPressed(true);
				button.getModel().setPressed(false);
			}
		});
		assertTrue(((Future<?>) task.get(application)).isDone());

		Ui.runSwing(() -> application.level2.doClick());
		Ui.press(application.getChoiceColumn(), "Bias on left");
		Ui.press(application.getControlBar(), "Reset");
		Ui.press(application.getControlBar(), "Step");
		Ui.runSwing(() -> {
			MCTSNode left = application.getDrawing().getRoot().getChildren().get(0).getChildren().get(0);
			assertTrue(left.getTotal() > 0);
			assertEquals(left.getTotal(), left.getWins());
		});
	}
}
