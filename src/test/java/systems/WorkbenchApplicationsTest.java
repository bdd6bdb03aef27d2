package systems;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;

import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXApplication;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

/**
 * The screens of the browser, clock, charts and media issue in the Workbench.
 */
public class WorkbenchApplicationsTest {

	/** The weight chart's data file, relative to the working folder off Windows. */
	public static final File DIET = new File("c:/" + System.getProperty("user.name") + "/calendars/DietData.txt");

	private static boolean started;

	/**
	 * Starts the Workbench once in this JVM, the folder preferences on an empty folder, chooses the
	 * label and returns its screen.
	 */
	public static synchronized FXApplication open(String text) throws Exception {
		if (!started) {
			started = true;
			WorkbenchTest.start(Files.createTempDirectory("workbench").toFile());
		}
		return WorkbenchTest.open(text);
	}

	/** Removes the c:/ folder made under the working folder (never on Windows, where it is the drive). */
	public static void removeC() throws Exception {
		File c = new File("c:");
		if (File.separatorChar == '/' && c.exists())
			Files.walk(c.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
	}

	@AfterAll
	static void clean() throws Exception {
		removeC();
	}

	@Test
	void everyNewLabelSitsInItsGroupAndShowsItsView() throws Exception {
		DIET.getParentFile().mkdirs();
		Files.copy(new File("examples/DietData.txt").toPath(), DIET.toPath());
		String[][] groups = { { "Web", "Browser", "Dictionaries" }, { "Clocks", "Clock", "Small clock" },
				{ "Media", " Video ", "Jukebox", "Streamer" }, { "Charts", "Weight" },
				{ "JavaFX samples", "Layouts", "Controls", "Filter test" },
				{ "Text tools", "Find Quotes", "Make Email list" } };
		for (String[] group : groups)
			for (int i = 1; i < group.length; i++) {
				String text = group[i];
				FXApplication application = open(text);
				NavigationLabel label = Ui.onFx(() -> Ui.findLabeled(
						Ui.findLabeled(FXFrame.getNavigator(), TitledPane.class, group[0]).getContent(), NavigationLabel.class, text));
				Ui.runFx(() -> assertSame(application, ((BorderPane) label.getFrame().getCenter()).getCenter()));
			}
	}
}
