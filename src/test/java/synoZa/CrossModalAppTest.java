/*
 * Builds the cross-modal clustering app on the Swing thread and drives it through its first combo
 * box and its Generate and Step buttons. counts reads the cluster totals of the two slices from
 * the label that starts with "Clusters:", so tests can compare numbers before and after an action.
 * The last test starts JavaFX, creates the wrapper and checks that starting it places the app
 * inside the SwingNode it hands out as its view.
 */
package synoZa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.embed.swing.SwingNode;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import applications6034.FXSynoZa;
import synoZa.gui.ScatterPlot;
import support.Ui;

class CrossModalAppTest {

	private static int[] counts(CrossModalApp app) {
		String text = Ui.onSwing(() -> Ui.findComponents(app, JLabel.class, l -> l.getText().startsWith("Clusters:")).get(0).getText());
		// Example: "Clusters: 12 in slice 1, 9 in slice 2" gives {12, 9}; find fails the test if
		// the label has any other form.
		Matcher m = Pattern.compile("(\\d+) in slice 1, (\\d+) in slice 2").matcher(text);
		assertTrue(m.find());
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	@Test
	void generateThenStepMergesAndPlots() throws Exception {
		CrossModalApp app = Ui.onSwing(CrossModalApp::new);
		Ui.runSwing(() -> Ui.findComponents(app, JComboBox.class, c -> true).get(0).setSelectedIndex(1));
		Ui.press(app, "Generate");
		int[] before = counts(app);
		Ui.press(app, "Step");
		int[] after = counts(app);
		// A step must merge in at least one slice, so at least one count must drop.
		assertTrue(after[0] < before[0] || after[1] < before[1]);
		// points is private in ScatterPlot, so reflection reads it to check that every plot
		// received data.
		Field points = ScatterPlot.class.getDeclaredField("points");
		points.setAccessible(true);
		for (ScatterPlot plot : Ui.onSwing(() -> Ui.findComponents(app, ScatterPlot.class, p -> true)))
			assertFalse(((List<?>) points.get(plot)).isEmpty());
	}

	@Test
	void dataSetOneStartsWithItsOwnRegionCountAfterDataSetSeven() {
		CrossModalApp app = Ui.onSwing(CrossModalApp::new);
		// Index 6 is generated first and index 0 second, so the counts checked come from set 0
		// after set 6 has run.
		for (int set : new int[] { 6, 0 }) {
			Ui.runSwing(() -> Ui.findComponents(app, JComboBox.class, c -> true).get(0).setSelectedIndex(set));
			Ui.press(app, "Generate");
		}
		assertTrue(counts(app)[0] < 20 && counts(app)[1] < 20);
	}

	@Test
	void theWrapperShowsTheApp() {
		Ui.startFx();
		FXSynoZa wrapper = Ui.onFx(FXSynoZa::new);
		// the navigator places the view before it starts the application
		SwingNode view = Ui.onFx(wrapper::getView);
		Ui.runFx(wrapper::start);
		// The SwingNode content is set after start, so the test polls for it for up to 10000 ms.
		Ui.waitUntil(10000, () -> view.getContent() != null);
		Ui.runSwing(() -> assertTrue(SwingUtilities.isDescendingFrom(wrapper.getApplication().getView(), view.getContent())));
		assertTrue(wrapper.getApplication().getView() instanceof CrossModalApp);
	}
}
