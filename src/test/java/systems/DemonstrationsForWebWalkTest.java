/*
 * Starts the DemonstrationsForWeb frame with "Search::Games" remembered and checks that this entry
 * is shown first. It then walks every entry of every group listed in GROUPS and checks that no
 * uncaught exception was recorded along the way.
 */
package systems;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.prefs.Preferences;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Launchers;
import support.Ui;

class DemonstrationsForWebWalkTest {

	/**
	 * Each row gives a group title first and its entries after it; the texts must match the labels
	 * exactly, and Web, walked last, becomes the remembered choice checked below.
	 */
	static final String[][] GROUPS = { { "Goal trees", "Blocks" },
			{ "Search", "Basic search", "Optimal search", "Games", "Monte Carlo" },
			{ "Constraint satisfaction", "Drawing labeling", "Map coloring", "Scheduling" },
			{ "Biological mimetics", "Gentic algorithms", "Valreria", "Self-organizing maps" },
			{ "Learning", "Nearest neighbors", "Identification trees", "Support-vector machines", "Boosting" },
			{ "Neural nets", "Logistic curve fitting", "Auto coding", "Deep net" },
			{ "Bayes nets", "Sculpture calculations", "Dog barking calculations", "Probability acquistion",
					"Coin modeling", "Parent's party", "Model comparison", "Structure discovery" },
			{ "Miscellaneous", "Web" } };

	@Test
	void opensTheRememberedEntryThenShowsEveryEntry() {
		// Recording starts before the frame is built, so exceptions during start-up are caught
		// too.
		List<Throwable> uncaught = Launchers.recordUncaught();
		Preferences.userRoot().put("6034.application", "Search::Games");
		Ui.runFx(() -> {
			try {
				new DemonstrationsForWeb().start(new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Launchers.assertShown("Search", "Games");
		Launchers.walk(GROUPS);
		assertEquals("Miscellaneous::Web", Preferences.userRoot().get("6034.application", null));
		assertEquals(List.of(), uncaught);
	}
}
