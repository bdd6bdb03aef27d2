package velnoTro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXNavigationPaneTest {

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
		}

		@Override
		public void restart() {
		}
	}

	@Test
	void ungroupedSelectionDeselectsTheOthers() {
		Ui.runFx(() -> {
			FXApplicationWrapper wrapper = new FXApplicationWrapper(new Stage(), "Navigation test");
			wrapper.include(new Plain("First"));
			wrapper.include(new Plain("Second"));
			FXNavigationPane navigator = FXFrame.getNavigator();
			assertTrue(navigator.selectApplication("First"));
			assertTrue(navigator.selectApplication("Second"));
			assertFalse(Ui.findLabeled(navigator, NavigationLabel.class, "First").isSelected());
			assertTrue(Ui.findLabeled(navigator, NavigationLabel.class, "Second").isSelected());
		});
	}
}
