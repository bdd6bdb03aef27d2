/*
 * Checks the Eliza chat screen in two ways. One test appends lines to its text area and sends an
 * Enter key release. The other opens the screen in the workbench and uses a JavaFX Robot to click
 * it and type into it.
 */
package eliza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import javafx.geometry.Bounds;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import applications6034.FXEliza;
import support.Ui;
import systems.WorkbenchTest;

class ElizaApplicationTest {

	@Test
	void enterAnswersTheLastLine() {
		FXEliza eliza = new FXEliza();
		JComponent content = Ui.showWrapped(eliza);
		String[][] lines = {{"I am worried about the exam", "How long have you been worried about THE EXAM"},
				{"Do you like latke?", "I eat them often, how about you"}, {"Ok", "Please do not be so short with me"}};
		// Each line is appended and a KEY_RELEASED for Enter is sent straight to the area, all in
		// one Swing task.
		for (String[] line : lines) {
			String text = Ui.onSwing(() -> {
				JTextArea area = Ui.findComponents(content, JTextArea.class, a -> true).get(0);
				area.append(line[0] + "\n");
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				return area.getText();
			});
			assertTrue(text.endsWith("> " + line[0] + "\n" + line[1] + "\n\n> "), text);
		}
	}

	@Test
	void aClickInTheWorkbenchGivesTheTextAreaTheKeyboard(@TempDir File folder) {
		// The workbench is started with a temporary folder that the test framework provides.
		WorkbenchTest.start(folder);
		FXEliza eliza = (FXEliza) WorkbenchTest.open("Eliza");
		// The content is read only after the view has a width, which shows the screen has been
		// placed.
		Ui.waitUntil(10000, () -> Ui.onFx(() -> eliza.getView().getLayoutBounds().getWidth() > 0));
		JComponent content = Ui.onFx(eliza.getView()::getContent);
		// Choosing the screen shown again leaves it taking clicks and keys.
		WorkbenchTest.open("Eliza");
		Ui.runFx(() -> {
			Robot robot = new Robot();
			Bounds b = eliza.getView().localToScreen(eliza.getView().getBoundsInLocal());
			// The pointer moves 30 pixels in from the view's top-left corner on screen, a point
			// inside the Swing content.
			robot.mouseMove(b.getMinX() + 30, b.getMinY() + 30);
			robot.mouseClick(MouseButton.PRIMARY);
		});
		JTextArea area = Ui.onSwing(() -> Ui.findComponents(content, JTextArea.class, a -> true).get(0));
		// Focus is awaited before typing, so the key goes to the area; a lower-case q in its text
		// shows the key arrived.
		Ui.waitUntil(10000, () -> Ui.onSwing(area::isFocusOwner));
		Ui.runFx(() -> new Robot().keyType(KeyCode.Q));
		Ui.waitUntil(10000, () -> Ui.onSwing(area::getText).contains("q"));
	}
}
