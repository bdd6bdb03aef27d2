/*
 * Gives other tests a way to start the Workbench with its chooser folders pointed at a given
 * folder and to open an entry by clicking its navigator label. The test walks two groups, clicking
 * each entry and checking that the frame's centre shows that screen, that its control bar sits in
 * the top VBox and that the remembered choice becomes "group::entry".
 */
package systems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Ui;
import velnoTro.FXApplication;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

public class WorkbenchTest {

	/**
	 * Points the folder preferences at the folder and starts the Workbench as its main does, with no
	 * remembered choice.
	 */
	public static void start(File folder) {
		Preferences root = Preferences.userRoot();
		// Removing the remembered choice makes the Workbench open without reopening an earlier
		// entry.
		root.remove("Workbench.application");
		// These three choosers start in the given folder instead of any folder remembered earlier.
		for (String key : new String[] { "FX notes chooser directory", "Picture chooser directory", "emacs default directory" })
			root.put(key, folder.getPath());
		Ui.runFx(() -> {
			try {
				new Workbench().start(new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Chooses the label in the navigator and returns its screen.
	 */
	public static FXApplication open(String text) {
		// The node lookup runs on the FX thread; the label's application is read after the click.
		NavigationLabel label = Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, text));
		Ui.click(label);
		return (FXApplication) label.getApplication();
	}

	@Test
	void eachLabelShowsItsScreenInItsGroup(@TempDir File folder) {
		start(folder);
		String[][] groups = { { "Notes and editing", "Notes", "Time tracker", "Mini Emacs" }, { "Pictures", "Light table" } };
		for (String[] group : groups)
			for (int i = 1; i < group.length; i++) {
				String text = group[i];
				// The label is looked up inside its own group's TitledPane, so the check uses the
				// label of that group.
				NavigationLabel label = Ui.onFx(() -> Ui.findLabeled(
						Ui.findLabeled(FXFrame.getNavigator(), TitledPane.class, group[0]).getContent(), NavigationLabel.class, text));
				FXApplication application = open(text);
				Ui.runFx(() -> {
					BorderPane shown = (BorderPane) label.getFrame().getCenter();
					assertSame(application, shown.getCenter());
					assertTrue(((VBox) shown.getTop()).getChildren().contains(application.getControlBar()));
				});
				assertEquals(group[0] + "::" + text, Preferences.userRoot().get("Workbench.application", null));
			}
	}
}
