package systems;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Launchers;
import support.Ui;
import velnoTro.FXApplication;

/**
 * The Workbench's groups and screens; other test classes open their screen through it.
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

	static final String[][] GROUPS = { { "Notes and editing", "Notes", "Time tracker", "Mini Emacs" },
			{ "Pictures", "Light table" }, { "Web", "Browser", "Dictionaries" }, { "Clocks", "Clock", "Small clock" },
			{ "Media", " Video ", "Jukebox", "Streamer" }, { "Charts", "Weight" },
			{ "JavaFX samples", "Layouts", "Controls", "Filter test", "Circle art" },
			{ "Text tools", "Find Quotes", "Make Email list" },
			{ "More demonstrations", "Admission XXX", "Circle art", "Eliza", "Faces", "Kirby XXX", "Lattice learning",
					"Cross-model clustering", "Under construction", "Monte Carlo" } };

	/**
	 * With the remembered folders and data files in place, the Workbench opens on the remembered
	 * entry, and every entry of every group shows its screen.
	 */
	@Test
	void opensTheRememberedEntryThenShowsEveryEntry(@TempDir File folder) throws Exception {
		for (String name : new String[] { "a.txt", "b.tex", "a.mp4", "a.mp3" })
			Files.writeString(new File(folder, name).toPath(), "x");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"png", new File(folder, "a.png"));
		DIET.getParentFile().mkdirs();
		Files.copy(new File("examples/DietData.txt").toPath(), DIET.toPath());
		File titles = new File("c:/phw/6034/titles.txt");
		titles.getParentFile().mkdirs();
		Files.copy(new File("examples/titles.txt").toPath(), titles.toPath());
		Preferences root = Preferences.userRoot();
		for (String key : new String[] { "FX notes chooser directory", "Picture chooser directory",
				"emacs default directory", "6034 video directory", "Music chooser directory" })
			root.put(key, folder.getPath());
		root.put("Workbench.application", "Pictures::Light table");
		List<Throwable> uncaught = Launchers.recordUncaught();
		Ui.runFx(() -> {
			try {
				new Workbench().start(new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Launchers.assertShown("Pictures", "Light table");
		Launchers.walk(GROUPS);
		assertEquals("More demonstrations::Monte Carlo", root.get("Workbench.application", null));
		assertEquals(List.of(), uncaught);
	}
}
