package support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.embed.swing.SwingNode;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

import velnoTro.FXApplication;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

/**
 * Walks a launcher's navigator as a user would.
 */
public class Launchers {

	/**
	 * Records every exception that reaches an uncaught-exception handler from now on.
	 */
	public static List<Throwable> recordUncaught() {
		List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			uncaught.add(e);
		});
		return uncaught;
	}

	private static List<TitledPane> groups() {
		return Ui.onFx(() -> Ui.findNodes(FXFrame.getNavigator().getAccordion(), TitledPane.class, p -> true));
	}

	private static List<NavigationLabel> labels(TitledPane group) {
		return Ui.onFx(() -> Ui.findNodes(group.getContent(), NavigationLabel.class, l -> true));
	}

	/**
	 * The remembered entry is shown and its group expanded.
	 */
	public static void assertShown(String group, String label) {
		for (TitledPane pane : groups())
			if (pane.getText().equals(group)) {
				assertTrue(Ui.onFx(pane::isExpanded), group);
				for (NavigationLabel l : labels(pane))
					if (l.getText().equals(label))
						waitForShown(l);
			}
	}

	/**
	 * The navigator holds exactly these groups, each a title followed by its labels, and choosing
	 * each label shows its application: its node in the centre, and a wrapped Swing demonstration's
	 * panel in its SwingNode.
	 */
	public static void walk(String[][] expected) {
		List<TitledPane> groups = groups();
		List<String> titles = new ArrayList<>();
		groups.forEach(g -> titles.add(g.getText()));
		List<String> expectedTitles = new ArrayList<>();
		for (String[] group : expected)
			expectedTitles.add(group[0]);
		assertEquals(expectedTitles, titles);
		for (int i = 0; i < expected.length; i++) {
			List<NavigationLabel> labels = labels(groups.get(i));
			List<String> texts = new ArrayList<>();
			labels.forEach(l -> texts.add(l.getText()));
			assertEquals(List.of(expected[i]).subList(1, expected[i].length), texts, expected[i][0]);
			for (NavigationLabel label : labels) {
				Ui.click(label);
				waitForShown(label);
			}
		}
	}

	private static void waitForShown(NavigationLabel label) {
		FXApplication application = (FXApplication) label.getApplication();
		Ui.waitUntil(20000, () -> Ui.onFx(() -> {
			BorderPane shown = (BorderPane) label.getFrame().getCenter();
			return shown != null && shown.getCenter() == application;
		}));
		if (application.getView() instanceof SwingNode) {
			SwingNode node = (SwingNode) application.getView();
			Ui.waitUntil(20000, () -> Ui.onFx(node::getContent) != null);
		}
		Ui.runFx(() -> assertSame(application, ((BorderPane) label.getFrame().getCenter()).getCenter(),
				label.getText()));
	}
}
