/*
 * Defines a music player page that reuses the inherited video player and restricts it to mp3
 * files. The page is a vertical split with a titles panel on top and the inherited player view
 * below. Both the split pane and the titles panel are built on first request and reused
 * afterwards. Status messages are shown as centred bold HTML in the titles panel's browser.
 * Playlists are saved and restored under the runtime class name.
 */
package applications;

import images.ImageAnchor;

import java.util.Arrays;
import java.util.List;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Priority;
import javafx.scene.web.WebView;

import titles.Titles;

public class FXJukebox extends FXVideos {
	private SplitPane splitPane;
	private WebView browser;
	private Titles titles;

	/**
	 * Creates the titles panel on first call and returns that same instance afterwards, so getView
	 * and setMessage share one panel.
	 */
	public Titles getTitles() {
		if (titles == null) {
			titles = new Titles();
		}
		return titles;
	}

	public FXJukebox() {
		types = Arrays.asList("mp3");
		persistentChooser = "Music chooser directory";
	}

	public FXJukebox(boolean clearMemory,
			List<String> types, String navigationBarString, String chooserString,
			String logoString) {
		super(clearMemory, types, navigationBarString, chooserString, logoString);
	}

	@Override
	public void start() {
		// Set before delegating so that the inherited start always runs with memory clearing off
		// for this page.
		clearMemory = false;
		super.start();
	}

	@Override
	public String getNavigationBarItem() {
		return navigationBarString;
	}

	@Override 
	public Node getView() {
		// Built once; later calls return the same pane, so the inherited view is added to it only
		// once.
		if (splitPane == null) {
			splitPane = new SplitPane();
			splitPane.setOrientation(Orientation.VERTICAL);
			getTitles();
			// Lets the titles panel's browser take any extra horizontal space in its row.
			Titles.setHgrow(getTitles().getBrowser(), Priority.ALWAYS);
			splitPane.getItems().addAll(getTitles(), super.getView());
			// Places the divider at 10% of the height, giving the titles panel the top tenth and
			// the player the rest.
			splitPane.setDividerPositions(new double[]{0.1});
		}
		return splitPane;
	}

	public WebView getBrowser() {
		if (browser == null) {
			browser = new WebView();
		}
		return browser;
	}

	public void setMessage(String message) {
		String display = new StringBuilder("<br><br><br><center><b>").
				append(message).
				append("</b></center>").toString();
		// Loads into the titles panel's browser, not the one returned by getBrowser.
		getTitles().getBrowser(). getEngine().loadContent(display);
	}

	@Override
	public ImageView getLogo() {
		return findLogo(ImageAnchor.class, "jukebox.jpg");
	}

	@Override
	protected void savePlaylist() {
		// The runtime class name is the key, so a subclass stores its playlist under its own name.
		savePlaylist(getClass().getName());
	}
	
	@Override
	protected void restorePlaylist() {
		restorePlaylist(getClass().getName());
	}
		

}
