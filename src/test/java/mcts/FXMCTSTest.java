package mcts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.prefs.Preferences;

import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXMCTSTest {

	@Test
	void initializeAndStepGrowTenNodes() {
		Preferences.userRoot().remove("Canvas Monte Carlo test.application");
		FXMCTS fx = new FXMCTS();
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Canvas Monte Carlo test").include("Search", false, fx));
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Monte Carlo")));
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Initialize").fire());
		Ui.runFx(() -> Ui.findLabeled(fx.getControlBar(), Button.class, "Step").fire());
		assertEquals(10, fx.getDrawing().getRoot().getTotal());
		assertFalse(Ui.onFx(() -> fx.getLogo().getImage().isError()));
	}
}
