/*
 * Plays media files from a folder chosen by the user, showing them in three panes that are built
 * once, on the first getView call. The folder path and the playlist are kept in user Preferences.
 * The path is stored under the persistentChooser key and read back by getFolder. The playlist is
 * stored under a node named after this class. Choosing in the left list or clicking in the
 * playlist goes through play, which disposes of the old player first. playingIndex records which
 * playlist entry is playing, so playNext can advance when a piece ends. start lists the folder and
 * clears or restores the playlist. stop disposes of the player and saves the playlist.
 */
package applications;

import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXControlBar;

import images.ImageAnchor;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.stage.DirectoryChooser;

import notes.applications.WMediaController;

import utilities.Mark;

/**
 * Plays the pieces of a remembered folder: the folder's pieces on the left, the playlist in the
 * middle, and the player with its play bar on the right. Choosing a piece plays it and adds it to
 * the playlist; at the end of a playlist entry the next one plays.
 */
public class FXVideos extends FXApplication {

	/**
	 * Extensions handed to FXFileFilter when the folder is listed. The second constructor replaces
	 * this and the other four settings below.
	 */
	protected List<String> types = Arrays.asList("mp4");
	/**
	 * Used as a Preferences key, not as text shown to the user.
	 */
	protected String persistentChooser = "6034 video directory";
	/**
	 * True makes start empty the playlist; false makes it reload the saved one.
	 */
	protected boolean clearMemory = true;
	protected String navigationBarString = " Video ";
	private String logoString = "bigben.jpg";

	private SplitPane view;
	private ListView<File> pieces = new ListView<>();
	private ListView<File> playlist = new ListView<>();
	private BorderPane player = new BorderPane();
	private MediaPlayer mediaPlayer;
	/**
	 * Stays -1 until something plays, and playNext does nothing while it is negative.
	 */
	private int playingIndex = -1;
	private HBox controls;
	private TextField currentDirectory = new TextField();
	private DirectoryChooser chooser;

	public FXVideos() {
	}

	public FXVideos(boolean clearMemory, List<String> types, String navigationBarString, String chooserString,
			String logoString) {
		this.clearMemory = clearMemory;
		this.types = types;
		this.navigationBarString = navigationBarString;
		this.persistentChooser = chooserString;
		this.logoString = logoString;
	}

	@Override
	public String getNavigationBarItem() {
		return navigationBarString;
	}

	@Override
	public ImageView getLogo() {
		return findLogo(ImageAnchor.class, logoString);
	}

	@Override
	public Node getView() {
		if (view == null) {
			// Each choice appends, so the same file can appear in the playlist more than once. The
			// null check skips the change that clears the selection.
			pieces.getSelectionModel().selectedItemProperty().addListener((o, old, file) -> {
				if (file != null) {
					playlist.getItems().add(file);
					playingIndex = playlist.getItems().size() - 1;
					play(file);
				}
			});
			// A mouse click, not a selection listener, starts play here. Clicking the entry
			// already selected replays it, and playNext's select call does not start a second
			// play.
			playlist.setOnMouseClicked(e -> {
				File file = playlist.getSelectionModel().getSelectedItem();
				if (file != null) {
					playingIndex = playlist.getSelectionModel().getSelectedIndex();
					play(file);
				}
			});
			view = new SplitPane(pieces, playlist, player);
			// The pieces take the first 20% of the width, the playlist the next 20%, and the
			// player the remaining 60%.
			view.setDividerPositions(0.2, 0.4);
		}
		return view;
	}

	/**
	 * Plays the file; where JavaFX cannot make a player the error shows in its place.
	 */
	private void play(File file) {
		// Disposing of the old player first keeps two pieces from sounding at once.
		stopPlaying();
		try {
			mediaPlayer = new MediaPlayer(new Media(file.toURI().toString()));
			// The file argument goes unused; playNext advances from playingIndex.
			mediaPlayer.setOnEndOfMedia(() -> playNext(file));
			mediaPlayer.setAutoPlay(true);
			MediaView mediaView = new MediaView(mediaPlayer);
			mediaView.setPreserveRatio(true);
			// Only the width is bound; with the ratio kept, the height follows from it.
			mediaView.fitWidthProperty().bind(player.widthProperty());
			player.setCenter(mediaView);
			player.setBottom(new WMediaController(mediaPlayer));
		} catch (Exception e) {
			Mark.err("Cannot play", file, e.getMessage());
			player.setCenter(new Label("Cannot play " + file.getName() + ": " + e.getMessage()));
			// Removing the bottom control leaves no play bar for a player that failed.
			player.setBottom(null);
		}
	}

	private void playNext(File file) {
		// For example, with three entries and playingIndex 1, entry 2 is selected and played. When
		// entry 2 ends, nothing more plays.
		int index = playingIndex;
		if (index >= 0 && index + 1 < playlist.getItems().size()) {
			playingIndex = index + 1;
			playlist.getSelectionModel().select(index + 1);
			play(playlist.getItems().get(index + 1));
		}
	}

	private void stopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.dispose();
			mediaPlayer = null;
		}
	}

	@Override
	public HBox getControlBar() {
		if (controls == null) {
			controls = new FXControlBar();
			Button button = new Button("Select directory");
			button.setOnAction(e -> {
				// showDialog waits until the dialog closes and returns null on cancel, in which
				// case nothing is stored.
				File directory = getChooser().showDialog(FXApplicationWrapper.STAGE);
				if (directory != null) {
					Preferences.userRoot().put(persistentChooser, directory.getAbsolutePath());
					listPieces();
				}
			});
			controls.getChildren().addAll(button, currentDirectory);
			HBox.setHgrow(currentDirectory, Priority.ALWAYS);
		}
		return controls;
	}

	private DirectoryChooser getChooser() {
		if (chooser == null)
			chooser = new DirectoryChooser();
		// The stored folder is read again on each call, so the dialog opens at the latest choice.
		// A stored path that is no longer a folder leaves the earlier initial directory.
		File folder = getFolder();
		if (folder.isDirectory())
			chooser.setInitialDirectory(folder);
		return chooser;
	}

	private File getFolder() {
		// When nothing is stored, the fallback path is only a folder on Windows; elsewhere
		// listFiles returns null.
		return new File(Preferences.userRoot().get(persistentChooser, "c:\\"));
	}

	/**
	 * Lists the folder's pieces, those whose extension is one of the types.
	 */
	private void listPieces() {
		File folder = getFolder();
		currentDirectory.setText(folder.getPath());
		File[] files = folder.listFiles(new FXFileFilter(types));
		// listFiles gives null when the folder is missing or unreadable, which shows as an empty
		// list.
		pieces.getItems().setAll(files == null ? new File[0] : files);
		// A null comparator sorts by File's natural order, which compares pathnames with the
		// system's case rules.
		pieces.getItems().sort(null);
	}

	@Override
	public void start() {
		listPieces();
		if (clearMemory)
			playlist.getItems().clear();
		else
			restorePlaylist();
	}

	@Override
	public void stop() {
		stopPlaying();
		savePlaylist();
	}

	@Override
	public void restart() {
		listPieces();
	}

	protected void savePlaylist() {
		// The class literal is the key, so every instance shares one node unless the keyed
		// overload is called.
		savePlaylist(FXVideos.class.getName());
	}

	protected void restorePlaylist() {
		restorePlaylist(FXVideos.class.getName());
	}

	/**
	 * Keeps the playlist in a preferences node named by the key, one entry per piece.
	 */
	protected void savePlaylist(String key) {
		try {
			Preferences node = Preferences.userRoot().node(key);
			// Clearing first keeps the entries of an earlier, longer list, which restorePlaylist
			// would otherwise read back as extra pieces.
			node.clear();
			for (int i = 0; i < playlist.getItems().size(); i++)
				node.put(Integer.toString(i), playlist.getItems().get(i).getPath());
			node.flush();
		} catch (BackingStoreException e) {
			Mark.err("Could not save playlist", key);
		}
	}

	protected void restorePlaylist(String key) {
		Preferences node = Preferences.userRoot().node(key);
		playlist.getItems().clear();
		// Keys are read as 0, 1, 2 and so on, up to the first missing one. Stored keys 0, 1 and 3
		// restore only two entries.
		for (int i = 0; node.get(Integer.toString(i), null) != null; i++)
			playlist.getItems().add(new File(node.get(Integer.toString(i), null)));
	}
}
