/*
 * Tests the navigation pane with Plain applications, which do nothing but add their name to the
 * static stopped list when stopped. A wrapper includes three of them, and the first test selects
 * them by name in turn, checking label selection and which screens were stopped. The second test
 * builds two frames and checks that the default logo's parent holds that logo alone.
 */
package velnoTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXNavigationPaneTest {

	/**
	 * Only Plain.stop adds to this list, and the first test expects exactly its own two entries.
	 */
	static List<String> stopped = new ArrayList<>();

	static class Plain extends FXApplication {
		private final String name;

		Plain(String name) {
			this.name = name;
		}

		@Override
		public String getNavigationBarItem() {
			return name;
		}

		@Override
		public void start() {
		}

		@Override
		public void stop() {
			stopped.add(name);
		}

		@Override
		public void restart() {
		}
	}

	@Test
	void ungroupedSelectionDeselectsTheOthers() {
		// Clearing the remembered entry for "Navigation test" keeps an earlier choice from being
		// reopened.
		Preferences.userRoot().remove("Navigation test.application");
		Ui.runFx(() -> {
			FXApplicationWrapper wrapper = new FXApplicationWrapper(new Stage(), "Navigation test");
			wrapper.include(new Plain("First"));
			wrapper.include(new Plain("Second"));
			wrapper.include(new Plain("Third"));
			FXNavigationPane navigator = FXFrame.getNavigator();
			// Each selection stops the screen being left, so after Third the list holds First and
			// then Second.
			assertTrue(navigator.selectApplication("First"));
			assertTrue(navigator.selectApplication("Second"));
			assertFalse(Ui.findLabeled(navigator, NavigationLabel.class, "First").isSelected());
			assertTrue(Ui.findLabeled(navigator, NavigationLabel.class, "Second").isSelected());
			navigator.selectApplication("Third");
		});
		// Only the screen left is stopped, once.
		assertEquals(List.of("First", "Second"), stopped);
	}

	@Test
	void aSecondFrameShowsTheDefaultLogoOnce() {
		Ui.runFx(() -> {
			FXFrame.setDefaultLogo(this, "upArrow.gif");
			new FXFrame("Navigation test");
			new FXFrame("Navigation test");
			// After two frames, the logo's parent HBox must hold just that one logo.
			assertEquals(List.of(FXFrame.getDefaultLogo()), ((HBox) FXFrame.getDefaultLogo().getParent()).getChildren());
		});
	}
}
