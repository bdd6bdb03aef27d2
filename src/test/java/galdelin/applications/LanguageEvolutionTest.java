package galdelin.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javafx.embed.swing.SwingNode;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import applications6034.FXLanguageLearning;
import galdelin.model.MeaningsRepository;
import galdelin.view.ErrorDialog;
import galdelin.view.MainLoopScrollPane;
import galdelin.view.ResultsGraph;
import galdelin.view.SpeakerGraphSplitPane;
import galdelin.view.UtteranceScrollPane;
import support.Ui;

/**
 * Builds the language evolution panel and runs a short ring simulation, checking the results data
 * it fills. It also checks that pressing begin/continue with empty fields shows the error dialog,
 * and that the JavaFX wrapper shows the menu bar inside its SwingNode. find, button and item
 * search the component tree by type, by tooltip, or by menu text through nested menus.
 */
class LanguageEvolutionTest {

	/**
	 * Returns the first component of the type, in the order Ui.findComponents gives.
	 */
	private static <T extends Component> T find(Component root, Class<T> type) {
		return Ui.findComponents(root, type, c -> true).get(0);
	}

	private static AbstractButton button(Component root, String tip) {
		return Ui.findComponents(root, AbstractButton.class, b -> tip.equals(b.getToolTipText())).get(0);
	}

	/**
	 * Searches menu items depth-first, and a JMenu is itself a JMenuItem, so a submenu whose text
	 * matches is returned before items inside it.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			if (c instanceof JMenu && item((JMenu) c, text) != null)
				return item((JMenu) c, text);
		}
		return null;
	}

	@Test
	void playRunsTheRingAndFillsTheResults() throws Exception {
		// The meanings repository is initialized before the panel is built.
		MeaningsRepository.init();
		EvolverPanel panel = Ui.onSwing(EvolverPanel::new);
		Ui.runSwing(() -> {
			// Menu 1 is searched for the Ring (Kirby) item; then the parameters are set and
			// begin/continue is pressed, all in one Swing task.
			item(panel.getEvolverMenuBar().getMenu(1), "Ring (Kirby)").doClick();
			find(panel, MainLoopScrollPane.class).setGenerationsValue(3);
			find(panel, MainLoopScrollPane.class).setLengthValue(40);
			find(panel, UtteranceScrollPane.class).setNoiseValue(0.001);
			find(panel, UtteranceScrollPane.class).setInventionValue(0.5);
			button(panel, "begin/continue").doClick();
		});
		// The private mData array is read by reflection, since the test needs the raw series.
		Field field = galdelin.view.ResultsView.class.getDeclaredField("mData");
		field.setAccessible(true);
		double[][] data = (double[][]) field.get(find(panel, ResultsGraph.class).getResultsView());
		// The first series has 121 values, one per slot from 0 to 120.
		assertEquals(121, data[0].length);
		// A non-negative value in the last slot of series 2 is taken as the sign that the run has
		// filled the data, for up to 30000.
		Ui.waitUntil(30000, () -> data[2][120] >= 0);
		for (double[] series : data)
			assertTrue(Arrays.stream(series).allMatch(v -> v >= 0));
		assertTrue(find(panel, SpeakerGraphSplitPane.class).getSpeakerGraph().getAvgMeanings() > 0);
	}

	@Test
	void emptyFieldsBringUpTheErrorDialog() {
		MeaningsRepository.init();
		EvolverPanel panel = Ui.onSwing(EvolverPanel::new);
		// The click is posted with invokeLater, so the test thread is free to poll for the dialog
		// even if the click does not return until the dialog closes.
		SwingUtilities.invokeLater(() -> button(panel, "begin/continue").doClick());
		Ui.waitUntil(10000, () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ErrorDialog && w.isShowing()));
		Ui.runSwing(() -> {
			Window dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof ErrorDialog).findFirst().get();
			// The dialog must hold a label with exactly this text.
			List<JLabel> labels = Ui.findComponents(dialog, JLabel.class, l -> "Noise value did not".equals(l.getText()));
			assertFalse(labels.isEmpty());
			dialog.dispose();
		});
	}

	@Test
	void theWrapperShowsTheMenuBar() {
		// The FX toolkit is started before the wrapper is built on the FX thread.
		Ui.startFx();
		FXLanguageLearning wrapper = Ui.onFx(FXLanguageLearning::new);
		// the navigator places the view before it starts the application
		SwingNode view = Ui.onFx(wrapper::getView);
		Ui.runFx(wrapper::start);
		Ui.waitUntil(10000, () -> view.getContent() != null);
		Ui.runSwing(() -> {
			JMenuBar bar = find(view.getContent(), JMenuBar.class);
			assertEquals("Parameters", bar.getMenu(1).getText());
			// The application's own view must sit inside the SwingNode's content.
			assertTrue(SwingUtilities.isDescendingFrom(wrapper.getApplication().getView(), view.getContent()));
		});
	}
}
