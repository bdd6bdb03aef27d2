package mcts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXMCTSTest {

	@Test
	void initializeAndStepGrowTenNodesAndStopEndsARun() throws Exception {
		Preferences.userRoot().remove("Canvas Monte Carlo test.application");
		FXMCTS fx = new FXMCTS();
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Canvas Monte Carlo test").include("Search", false, fx));
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Monte Carlo")));
		// Step before any root is set leaves the screen as it is
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Step").fire());
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Initialize").fire());
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Step").fire());
		assertEquals(10, fx.getDrawing().getRoot().getTotal());
		// Stop wakes the run from its sleep and ends it, so a Start right after runs alone
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Start").fire());
		Ui.waitUntil(5000, () -> fx.getDrawing().getRoot().getTotal() == 1);
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Stop").fire());
		Field task = FXMCTS.class.getDeclaredField("task");
		task.setAccessible(true);
		assertTrue(((Future<?>) task.get(fx)).isDone());
		// Continue resumes after Stop, and a Stop before the new run's thread begins still ends it
		int total = fx.getDrawing().getRoot().getTotal();
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Continue").fire());
		Ui.waitUntil(5000, () -> fx.getDrawing().getRoot().getTotal() > total);
		Ui.runFx(() -> {
			for (int i = 0; i < 10; i++) {
				Ui.findLabeled(fx.getControlBar(), Button.class, "Continue").fire();
				Ui.findLabeled(fx.getControlBar(), Button.class, "Stop").fire();
			}
		});
		assertTrue(((Future<?>) task.get(fx)).isDone());
		// A run grows the tree on the window thread, which also draws it on a resize
		List<Boolean> onWindowThread = new ArrayList<>();
		Ui.runFx(() -> fx.getDrawing().setRoot(new MCTSNode(0, 0) {
			@Override
			public void addChild(MCTSNode n) {
				onWindowThread.add(Platform.isFxApplicationThread());
				super.addChild(n);
			}
		}));
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Continue").fire());
		Ui.waitUntil(5000, () -> fx.getDrawing().getRoot().getTotal() > 0);
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Stop").fire());
		assertEquals(List.of(true), onWindowThread);
		assertFalse(Ui.onFx(() -> fx.getLogo().getImage().isError()));
	}
}
