/*
 * Starts the DemonstrationsForWeb frame on the JavaFX thread and drives its navigator by clicking
 * labels. The test checks which screen is shown, which label is selected, the remembered choice in
 * user preferences and the lines printed to System.out. Standard output is swapped for a buffer
 * for the whole test and restored in finally, so count can tell how many times a start or restart
 * message was printed.
 */
package systems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.prefs.Preferences;

import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mcts.FXMCTSSwing;
import support.Ui;
import velnoTro.FXApplication;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class DemonstrationsForWebTest {

	private NavigationLabel label(String text) {
		return Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, text));
	}

	private int count(String text, String output) {
		// Limit -1 keeps trailing empty pieces, so n occurrences always give n + 1 parts, even
		// when the output ends with the text; quote makes the text match literally.
		return output.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void choosingEntriesStartsStopsAndRestarts() throws Exception {
		// Removing the remembered entry makes the frame open without reopening an earlier choice.
		Preferences.userRoot().remove("6034.application");
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(captured, true));
		try {
			Ui.runFx(() -> {
				try {
					new DemonstrationsForWeb().start(new Stage());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			NavigationLabel monteCarlo = label("Monte Carlo");
			FXMCTSSwing mcts = (FXMCTSSwing) monteCarlo.getApplication();
			Ui.click(monteCarlo);
			// The Swing content appears only after the click, so it is polled for up to 10000 ms.
			Ui.waitUntil(10000, () -> mcts.getView().getContent() != null);
			Ui.runSwing(() -> {
				JComponent content = mcts.getView().getContent();
				assertTrue(SwingUtilities.isDescendingFrom(mcts.getApplication().getView(), content));
				assertTrue(SwingUtilities.isDescendingFrom(mcts.getApplication().getControlBar(), content));
				assertTrue(SwingUtilities.isDescendingFrom(mcts.getApplication().getChoiceColumn(), content));
			});
			assertTrue(captured.toString().contains("Activate start Monte Carlo application"));
			// The preference stores group and entry joined by "::".
			assertEquals("Search::Monte Carlo", Preferences.userRoot().get("6034.application", null));

			NavigationLabel web = label("Web");
			Ui.click(web);
			FXApplication browser = (FXApplication) web.getApplication();
			Ui.runFx(() -> {
				// The frame's centre is a BorderPane whose own centre is the chosen screen.
				BorderPane shown = (BorderPane) monteCarlo.getFrame().getCenter();
				assertSame(browser, shown.getCenter());
				assertTrue(web.isSelected());
				assertTrue(!monteCarlo.isSelected());
			});

			Ui.click(monteCarlo);
			Ui.runFx(() -> assertSame(mcts, ((BorderPane) monteCarlo.getFrame().getCenter()).getCenter()));
			String output = captured.toString();
			// Returning to Monte Carlo must restart the search once and not activate the
			// application a second time.
			assertEquals(1, count("Restart Monte Carlo tree search", output));
			assertEquals(1, count("Activate start Monte Carlo application", output));
			assertNotNull(mcts.getView().getContent());
		} finally {
			System.setOut(original);
		}
	}
}
