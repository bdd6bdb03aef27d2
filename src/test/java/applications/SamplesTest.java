/*
 * Each sample is opened through the workbench except TestMe, which gets its own Stage. Controls
 * must write each control's effect into the grid's first child label. Layouts must contain a
 * "Mixed panes" label. Both filterable lists must narrow as text is typed.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import systems.WorkbenchApplicationsTest;

/**
 * The JavaFX samples: Controls, Layouts, Filter test and TestMe.
 */
class SamplesTest {

	/**
	 * Setting the text sends no key event, so a release of A is fired after it. The item count is
	 * read in the same FX task.
	 */
	private int filtered(FXFilterableList list, String text) {
		return Ui.onFx(() -> {
			list.filter.setText(text);
			list.filter.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.A, false, false, false, false));
			return list.getDisplayList().getItems().size();
		});
	}

	@Test
	void controlsWriteIntoTheLabel() throws Exception {
		FXControlsDemonstration controls = (FXControlsDemonstration) WorkbenchApplicationsTest.open("Controls");
		// All steps and assertions run in one FX task, on the FX thread.
		Ui.runFx(() -> {
			GridPane grid = controls.getGrid();
			Label result = (Label) grid.getChildren().get(0);
			Ui.findLabeled(grid, Button.class, "Button").fire();
			assertEquals("Pushed button", result.getText());
			// Choice index 1 writes "Hola".
			Ui.findNodes(grid, ChoiceBox.class, c -> true).get(0).getSelectionModel().select(1);
			assertEquals("Hola", result.getText());
			Ui.findNodes(grid, Slider.class, s -> true).get(0).setValue(50);
			assertEquals("50", result.getText());
			// With the slider at 50, exactly one progress bar shows 0.5, so the bar follows the
			// slider divided by 100.
			assertEquals(1, Ui.findNodes(grid, ProgressBar.class, p -> p.getProgress() == 0.5).size());
		});
	}

	@Test
	void layoutsShowMixedPanes() throws Exception {
		FXLayoutsDemonstration layouts = (FXLayoutsDemonstration) WorkbenchApplicationsTest.open("Layouts");
		// Nothing is asserted here; the test rests on findLabeled finding a label with this text.
		Ui.runFx(() -> Ui.findLabeled(layouts.getView(), Label.class, "Mixed panes"));
	}

	@Test
	void filterTestAndTestMeNarrowThePresidents() throws Exception {
		FXFilterTest filterTest = (FXFilterTest) WorkbenchApplicationsTest.open("Filter test");
		FXFilterableList list = Ui.onFx(() -> Ui.findNodes(filterTest.getView(), FXFilterableList.class, l -> true).get(0));
		// "j" leaves 3 names and "ge wa" leaves 1. The same list must give the same count of 3 in
		// TestMe.
		assertEquals(3, filtered(list, "j"));
		assertEquals(1, filtered(list, "ge wa"));

		// The Stage is created on the FX thread.
		Stage stage = Ui.onFx(Stage::new);
		Ui.runFx(() -> new TestMe().start(stage));
		FXFilterableList testMe = Ui.onFx(() -> Ui.findNodes(stage.getScene().getRoot(), FXFilterableList.class, l -> true).get(0));
		// TestMe's scene must be 200 wide.
		assertEquals(200.0, Ui.onFx(() -> stage.getScene().getWidth()));
		assertEquals(3, filtered(testMe, "j"));
	}
}
