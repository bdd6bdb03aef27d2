/*
 * A single test over the Video and Jukebox screens. It creates media files in a temporary folder,
 * points the screens' directory preferences at that folder, clears their stored state, and writes
 * a titles file on drive c:. It then checks that piece lists filter by extension and that
 * selecting a piece fills the playlist. It also checks that the title strip's menu and page show
 * the titles file, and that newly built screens start with the playlists expected. The private
 * ListViews are read by reflection.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListView;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Ui;
import systems.WorkbenchApplicationsTest;
import titles.Titles;

class FXVideosTest {

	@TempDir
	Path folder;

	/** The screen's "pieces" or "playlist" list. */
	@SuppressWarnings("unchecked")
	private ListView<File> list(FXVideos videos, String name) throws Exception {
		// The field is looked up on FXVideos, so for a FXJukebox, which is passed as an FXVideos,
		// the field found is the one it inherits.
		Field field = FXVideos.class.getDeclaredField(name);
		field.setAccessible(true);
		return (ListView<File>) field.get(videos);
	}

	private List<String> names(FXVideos videos) {
		return Ui.onFx(() -> {
			// Calls getView and then start, the same order that activating a screen uses.
			videos.getView();
			videos.start();
			return list(videos, "playlist").getItems().stream().map(File::getName).toList();
		});
	}

	@AfterAll
	static void clean() throws Exception {
		WorkbenchApplicationsTest.removeC();
	}

	@Test
	void piecesPlaylistsAndTitles() throws Exception {
		for (String name : new String[] { "a.mp4", "b.mp4", "c.txt", "d.mp3" })
			Files.createFile(folder.resolve(name));
		// The two directory keys point both screens at the temporary folder. Titles' remembered
		// "title" and each screen's own preference node are removed so that no earlier run's state
		// is kept.
		Preferences.userRoot().put("6034 video directory", folder.toString());
		Preferences.userRoot().put("Music chooser directory", folder.toString());
		Preferences.userNodeForPackage(Titles.class).remove("title");
		for (Class<?> screen : new Class<?>[] { FXVideos.class, FXJukebox.class })
			Preferences.userRoot().node(screen.getName()).removeNode();
		File titles = new File("c:/phw/6034/titles.txt");
		titles.getParentFile().mkdirs();
		// Two blocks separated by a blank line, which is why the title menu later has 2 items.
		// removeC deletes the file after all tests.
		Files.writeString(titles.toPath(), "First\nA slogan\n\nSecond\n");

		FXVideos video = (FXVideos) WorkbenchApplicationsTest.open(" Video ");
		ListView<File> pieces = list(video, "pieces");
		// Only the .mp4 files are listed; c.txt and d.mp3 are left out.
		assertEquals(List.of("a.mp4", "b.mp4"), Ui.onFx(() -> pieces.getItems().stream().map(File::getName).toList()));
		// Without a sound device or with an empty file no player is made; the screen carries on.
		Ui.runFx(() -> pieces.getSelectionModel().select(0));
		ListView<File> playlist = list(video, "playlist");
		// Selecting a piece adds it to the playlist even when no player can be made.
		assertEquals(1, Ui.onFx(() -> playlist.getItems().size()));

		FXJukebox jukebox = (FXJukebox) WorkbenchApplicationsTest.open("Jukebox");
		Titles strip = jukebox.getTitles();
		// The split pane puts the strip into the window at its next layout.
		Ui.waitUntil(5000, () -> Ui.onFx(() -> strip.getScene() != null));
		// The strip is clicked before its menu items are counted.
		Ui.click(strip);
		assertEquals(2, Ui.onFx(() -> ((ContextMenu) strip.getTitleMenu()).getItems().size()));
		WebView page = strip.getBrowser();
		// The page loads in the background, so the test polls until the document text shows the
		// first title.
		Ui.waitUntil(10000, () -> Ui.onFx(() -> page.getEngine().getDocument() != null
				&& page.getEngine().getDocument().getDocumentElement().getTextContent().contains("First")));
		assertTrue(Ui.onFx(() -> page.getEngine().getDocument().getDocumentElement().getTextContent().contains("A slogan")));
		ListView<File> music = list(jukebox, "pieces");
		Ui.runFx(() -> music.getSelectionModel().select(0));
		WorkbenchApplicationsTest.open(" Video ");
		// Each new screen is built and started through names. Its playlist is checked: a.mp4 for
		// ClassVideos, d.mp3 for the mp3 jukebox, and empty for the screen built with true as its
		// first argument.
		assertEquals(List.of("a.mp4"), names(new ClassVideos()));
		assertEquals(List.of("d.mp3"), names(new FXJukebox(false, List.of("mp3"), "Jukebox", "Music chooser directory", "jukebox.jpg")));
		assertEquals(List.of(), names(new FXVideos(true, List.of("mp4"), "V", "6034 video directory", "bigben.jpg")));
	}
}
