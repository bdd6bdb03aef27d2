/*
 * Tests the Browser and Dictionaries screens. Each test writes small HTML pages into a temporary
 * folder, types their file URIs into the location field, and waits until the WebView's title
 * matches. The wait is needed because the engine loads pages in the background.
 */
package applications;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Ui;
import systems.WorkbenchApplicationsTest;
import velnoTro.FXApplication;

/**
 * Browser and Dictionaries load a local page typed into the location field.
 */
class FXBrowserTest {

	@TempDir
	Path folder;

	private String page(String title) throws Exception {
		// The file is named after the title and its body repeats the title. Its file: URI is
		// returned, and that URI is what gets typed into the field.
		Path page = folder.resolve(title + ".html");
		Files.writeString(page, "<html><head><title>" + title + "</title></head><body>" + title + "</body></html>");
		return page.toUri().toString();
	}

	/** Types the address, presses Go and waits for the page's title. */
	private void go(FXApplication screen, String address, String title) {
		Ui.runFx(() -> {
			// The screen's first TextField is taken as the location field.
			Ui.findNodes(screen, TextField.class, f -> true).get(0).setText(address);
			Ui.findLabeled(screen, Button.class, "Go").fire();
		});
		waitForTitle(screen, title);
	}

	private void waitForTitle(FXApplication screen, String title) {
		// Polls for up to 10 s, reading the title on the FX thread each time.
		Ui.waitUntil(10000, () -> title.equals(Ui.onFx(
				() -> Ui.findNodes(screen, WebView.class, w -> true).get(0).getEngine().getTitle())));
	}

	@Test
	void localPagesLoadAndPreviousReturns() throws Exception {
		FXApplication browser = WorkbenchApplicationsTest.open("Browser");
		go(browser, page("Local"), "Local");
		go(browser, page("Second"), "Second");
		// Previous is looked up in the control bar, not in the view. Pressing it should bring back
		// the first page's title.
		Ui.click(Ui.onFx(() -> Ui.findLabeled(browser.getControlBar(), Button.class, "Previous")));
		waitForTitle(browser, "Local");

		// Dictionaries gets the same page, rewritten with the same content.
		FXApplication dictionaries = WorkbenchApplicationsTest.open("Dictionaries");
		go(dictionaries, page("Local"), "Local");
	}
}
