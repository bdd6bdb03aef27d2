package games.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.prefs.Preferences;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import applications6034.FXGameTree;
import games.models.GameModel;
import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXGameTreeTest {

	GameTreeApplication application;
	GameModel model;

	/** Starts a search, waits for it to end and Start to be offered again, and returns theoretical / actual / maximum. */
	String search() {
		Ui.press(application.getControlBar(), "Start");
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> model.quiet() && application.startButton.isEnabled()));
		return model.getStaticEvaluationTheoretical() + " / " + model.getStaticEvaluationCount() + " / " + model.getStaticEvaluationMaximum();
	}

	@Test
	void searchesTheClassroomAndQuizTrees() {
		Preferences.userRoot().remove("Games test.application");
		FXGameTree fx = new FXGameTree();
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Games test").include("Search", false, fx));
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Games")));
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		application = Ui.onSwing(fx::getApplication);
		model = application.getModel();
		Ui.runSwing(() -> GameTreeApplication.delaySlider.setValue(0));

		// The quiz, chosen first after launch, starts from its own first value
		Ui.press(application.getChoiceColumn(), "Quiz example");
		Ui.press(application.getChoiceColumn(), "Mini-max with alpha-beta");
		assertEquals("7 / 7 / 16", search());
		assertEquals(37, model.getRoot().getValue());

		Ui.press(application.getChoiceColumn(), "Classroom example");
		Ui.press(application.getChoiceColumn(), "Mini-max only");
		assertEquals("7 / 16 / 16", search());
		assertEquals(8, model.getRoot().getValue());

		// Stop wakes the search from its delay and ends it, so a Start right after runs alone to its end
		Ui.runSwing(() -> GameTreeApplication.delaySlider.setValue(1000));
		Ui.press(application.getControlBar(), "Start");
		Ui.waitUntil(5000, () -> model.getStaticEvaluationCount() > 0);
		Ui.press(application.getControlBar(), "Stop");
		assertEquals(0, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getEnclosingClass() == GameModel.class).count());
		Ui.runSwing(() -> GameTreeApplication.delaySlider.setValue(0));
		assertEquals("7 / 16 / 16", search());
		assertEquals(8, model.getRoot().getValue());

		Ui.press(application.getChoiceColumn(), "Mini-max with alpha-beta");
		assertEquals("7 / 10 / 16", search());
		assertEquals(8, model.getRoot().getValue());
	}
}
