/*
 * Drives eight demonstrations inside one launcher. The launcher is built once before all tests,
 * from static instances listed under "Bayes nets". Each test picks its application with choose,
 * which clicks the navigator and waits for the Swing content. It then presses buttons, answers
 * virtue panels or ticks check boxes, and reads the joint tables, meters, net tables and labels
 * back through Ui.onSwing or Ui.runSwing. The instances are shared by every test, so two tests
 * that choose the same application work on the same object.
 */
package applications6034;

import static bayes.models.BayesModelsTest.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import java.util.stream.IntStream;

import javafx.embed.swing.SwingNode;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bayes.applications.ArtShowApplication;
import bayes.applications.BayesianModelSearchApplication;
import bayes.applications.CoinModelingApplication;
import bayes.applications.ProbabilityAcquisitionApplication;
import bayes.views.ConditionalView;
import bayes.views.NetView;
import bayes.views.JointView;
import support.Ui;
import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

/**
 * The "Bayes nets" demonstrations and the admissions calculator, each chosen in a launcher's
 * navigator and worked through its own buttons.
 */
class BayesNetsTest {

	/**
	 * Built once and shared by every test, because the launcher made in open includes these same
	 * objects.
	 */
	static FXBayesianArtShow artShow = new FXBayesianArtShow();
	static FXBayesianDogBarking dogBarking = new FXBayesianDogBarking();
	static FXCoinModeling coinModeling = new FXCoinModeling();
	static FXParentsParty parentsParty = new FXParentsParty();
	static FXAdmission admission = new FXAdmission();
	static FXProbabilityAcquisition acquisition = new FXProbabilityAcquisition();
	static FXBayesianModelComparison comparison = new FXBayesianModelComparison();
	static FXBayesianModelSearch search = new FXBayesianModelSearch();

	@BeforeAll
	static void open() {
		// Removes the launcher's stored choice of application, whose key is the wrapper's name
		// followed by ".application", so each run begins without one.
		Preferences.userRoot().remove("Bayes test.application");
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Bayes test").include("Bayes nets", false, artShow,
				dogBarking, acquisition, coinModeling, parentsParty, comparison, search, admission));
	}

	/**
	 * Chooses the application in the navigator and waits until its Swing panel is built and started.
	 */
	private JComponent choose(FXApplication application) {
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class,
				application.getNavigationBarItem())));
		// The view is a SwingNode whose content is null until the application has built its panel,
		// which is why the wait precedes reading it.
		SwingNode node = (SwingNode) application.getView();
		Ui.waitUntil(10000, () -> node.getContent() != null);
		return Ui.onSwing(() -> node.getContent());
	}

	/**
	 * The P column, then the bottom row's tally sum and selected sum, as the joint table shows them.
	 */
	private ArrayList<String> joint(ArtShowApplication application) {
		return Ui.onSwing(() -> {
			JointView view = application.getJointView();
			int columns = view.getLayout().getNumColumn();
			int rows = view.getLayout().getNumRow();
			ArrayList<String> shown = new ArrayList<String>();
			// Data rows run from row 1 to the row above the last, and their probability column is
			// the second-to-last column.
			for (int row = 1; row < rows - 1; row++) {
				shown.add(cell(view.getTable(), columns - 2, row));
			}
			// The bottom row holds the tally sum three columns from the right and the selected sum
			// in the last column. The tally sum is trimmed of surrounding spaces, while the
			// selected sum is taken as it is.
			shown.add(cell(view.getTable(), columns - 3, rows - 1).trim());
			shown.add(cell(view.getTable(), columns - 1, rows - 1));
			return shown;
		});
	}

	private void answer(JPanel panel, String text) {
		Ui.press(panel, text);
	}

	private void tick(ArtShowApplication application, int row) {
		Ui.runSwing(() -> ((JCheckBox) application.getJointModel().getCheckBoxes().get(row)).doClick());
	}

	@Test
	void sculptureAnswersKeepTheMatchingRows() {
		choose(artShow);
		ArtShowApplication application = artShow.getApplication();
		// With no answers, the eight rows share one tally each, so every P is 1/8 = 0.125 of a sum
		// of 8, and nothing is ticked yet.
		assertEquals("[0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 8, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(0), "Yes");
		tick(application, 4);
		tick(application, 5);
		// Yes on the first panel keeps rows 4 to 7, the four whose first variable is true. Each
		// becomes 1/4 = 0.250 of a sum of 4, and ticking rows 4 and 5 selects 0.250 + 0.250 =
		// 0.500.
		assertEquals("[0.000, 0.000, 0.000, 0.000, 0.250, 0.250, 0.250, 0.250, 4, 0.500]",
				joint(application).toString());
	}

	/**
	 * Scrolls the component into view as the window's scroll bars would, and says whether it is then
	 * inside the window.
	 */
	private boolean reachable(FXApplication application, JComponent c) {
		// The rectangle is the component's own bounds in its own coordinates, so
		// scrollRectToVisible asks each enclosing scroll pane to bring the whole component into
		// view.
		Ui.runSwing(() -> c.scrollRectToVisible(new Rectangle(c.getSize())));
		return Ui.inWindow((SwingNode) application.getView(), c);
	}

	@Test
	void sculpturesConditionButtonsCanBeReached() {
		choose(artShow);
		Ui.waitUntil(10000, () -> reachable(artShow, artShow.getApplication().getJointModel().getVirtuePanels().get(0)));
	}

	@Test
	void dogBarkingShowsItsProblem() {
		choose(dogBarking);
		ArtShowApplication application = dogBarking.getApplication();
		// The dog-barking tallies are 405, 225, 0, 0, 45, 225, 40 and 60, which add up to 1000.
		// Each P is its tally over 1000, so 405 gives 0.405.
		assertEquals("[0.405, 0.225, 0.000, 0.000, 0.045, 0.225, 0.040, 0.060, 1000, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(1), "Yes");
		// Yes on the second panel keeps only rows 6 and 7 (40 and 60, since rows 2 and 3 are
		// empty), giving 0.400 and 0.600 of 100.
		assertEquals("[0.000, 0.000, 0.000, 0.000, 0.000, 0.000, 0.400, 0.600, 100, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(1), "No");
		answer(application.getJointModel().getVirtuePanels().get(2), "Yes");
		tick(application, 5);
		// No on the second panel and Yes on the third keeps rows 1 and 5, which hold 225 each.
		// That makes a sum of 450 at 0.500 each, and ticking row 5 selects 0.500.
		assertEquals("[0.000, 0.500, 0.000, 0.000, 0.000, 0.500, 0.000, 0.000, 450, 0.500]",
				joint(application).toString());
	}

	@Test
	void coinFlipsRuleOutTheSureCoins() {
		JComponent content = choose(coinModeling);
		// As many flips as about nine minutes of Run 0.5.
		Ui.runSwing(() -> Ui.findComponents(content, JButton.class, b -> b.getText().matches("Head|Tail"))
				.forEach(b -> IntStream.range(0, 550).forEach(i -> b.doClick(0))));
		ArrayList<Double> posteriors = Ui.onSwing(() -> coinModeling.getApplication().getCoins()
				.getPosteriors(coinModeling.getApplication().getData()));
		assertEquals(0.0, posteriors.get(0));
		assertEquals(0.0, posteriors.get(6));
		// After that many of both faces, the coins at indices 0 and 6 have posterior 0 and the
		// coin at index 3 holds all of the mass, within rounding.
		assertEquals(1.0, posteriors.get(3), 1e-9);
		assertEquals(1.0, posteriors.stream().mapToDouble(Double::doubleValue).sum(), 1e-9);
	}

	@Test
	void aCoinRunRecordsItsFlipsOnTheEventThread() throws Exception {
		JComponent content = choose(coinModeling);
		CoinModelingApplication application = coinModeling.getApplication();
		// While the event thread is busy, as when Head, Tail or Clear runs, the record stays as it is
		int recorded = Ui.onSwing(() -> {
			Ui.findComponents(content, JButton.class, b -> b.getText().equals("Clear")).get(0).doClick(0);
			Ui.findComponents(content, JButton.class, b -> b.getText().equals("Run 0.5")).get(0).doClick(0);
			// The sleep holds the event thread for 1.2 s after Run starts, and the record is read
			// before the thread is let go.
			Thread.sleep(1200);
			return application.getData().size();
		});
		assertEquals(0, recorded);
		// Once the event thread is free, the run's flips reach the record.
		Ui.waitUntil(5000, () -> Ui.onSwing(() -> application.getData().size()) > 0);
		Ui.press(content, "Stop");
		Thread simulator = application.getSimulator();
		// Joining waits for the simulator thread to end after Stop, so the Clear that follows is
		// not undone by a late flip.
		simulator.join();
		Ui.press(content, "Clear");
	}

	@Test
	void coinModelingsClearCanBeReached() {
		JComponent content = choose(coinModeling);
		// A notch of the wheel moves the panel about a line
		assertTrue(Ui.notch((SwingNode) coinModeling.getView(), content, (JScrollPane) content));
		Ui.waitUntil(10000, () -> reachable(coinModeling, Ui.findComponents(content, JButton.class, b -> b.getText().equals("Clear")).get(0)));
	}

	@Test
	void virtuesMoveTheMeters() {
		choose(parentsParty);
		var buffet = parentsParty.getApplication().getBuffetView();
		assertEquals(50, buffet.getMeter().getValue());
		answer(buffet.getSimpleVirtue(), "Yes");
		answer(buffet.getCandorVirtue(), "Yes");
		// The buffet meter starts at 50 and reads 94 after the two Yes answers.
		assertEquals(94, buffet.getMeter().getValue());

		choose(admission);
		var admissions = admission.getApplication().getAdmissionsView();
		assertEquals(50, admissions.getMeter().getValue());
		answer(admissions.getRightForStudentVirtue(), "Yes");
		// The admissions meter starts at 50 and rises to 80 after one Yes.
		assertEquals(80, admissions.getMeter().getValue());
	}

	/**
	 * A cell of the table of the named variable in a net view.
	 */
	private String table(NetView view, String name, int column, int row) {
		for (var pair : view.getTables()) {
			ConditionalView table = pair.getFirst();
			// A table's top-left label holds its variable's name, which is how the wanted table is
			// picked among the view's tables.
			if (cell(table, 0, 0).equals(name)) {
				return cell(table, column, row);
			}
		}
		// Thrown when no table in the view is headed by that name.
		throw new AssertionError("No table " + name);
	}

	@Test
	void probabilityAcquisitionLearnsTheSourceNet() {
		JComponent content = choose(acquisition);
		ProbabilityAcquisitionApplication application = acquisition.getApplication();
		Ui.press(content, "Run 10^4 times");
		NetView right = application.getTargetTables2();
		Ui.runSwing(() -> {
			// After 10^4 samples, the Burglar table counts all 10000 in column 2, and its observed
			// probability in column 0 lies within 0.03 of 0.6.
			assertEquals("10000", table(right, "Burglar", 2, 1));
			assertEquals(0.6, Double.parseDouble(table(right, "Burglar", 0, 1)), 0.03);
			double[] given = { .9, .8, .6, .1 };
			for (int row = 0; row < given.length; row++) {
				// Five sd of the rarest rows, 400 and 600 samples of 10^4
				assertEquals(given[row], Double.parseDouble(table(right, "Dog barks", 2, row + 2)), 0.08);
				// The source net's table shows the exact values to three decimals, so 0.9 reads
				// "0.900"; the learned table is only held to within 0.08.
				assertEquals(String.format("%.3f", given[row]), table(application.getTargetTables1(), "Dog barks", 2, row + 2));
			}
		});
		Ui.press(content, "Clear");
		Ui.runSwing(() -> {
			assertEquals("0", table(right, "Burglar", 2, 1));
			// Clear zeroes both the count and the observed probability.
			assertEquals("0.000", table(right, "Burglar", 0, 1));
		});
	}

	@Test
	void modelComparisonLeansToTheCorrectStructure() {
		JComponent content = choose(comparison);
		Ui.press(content, "Run 10^4 times");
		// Enough experiments that the data can't favour the degraded net by chance (the lead is 5 sd)
		for (int i = 0; i < 250; i++) {
			Ui.press(content, "Run 10 data points");
		}
		Ui.runSwing(() -> {
			// 250 presses of 10 data points each make 250 × 10 = 2500 experiments.
			assertEquals("Experiments: 2500", comparison.getApplication().getCounterLabel().getText());
			// Below 50, the meter leans to the correct structure.
			assertTrue(comparison.getApplication().getMeter().getValue() < 50);
		});
	}

	@Test
	void constrainStructureKeepsModifyToTwoParents() {
		JComponent content = choose(search);
		int[] most = new int[2];
		for (int half = 0; half < 2; half++) {
			// The half index is copied into an effectively final variable, because the lambda that
			// follows reads it.
			int h = half;
			Ui.runSwing(() -> {
				JButton modify = Ui.findComponents(content, JButton.class, b -> b.getText().equals("Modify left")).get(0);
				for (int i = 0; i < 200; i++) {
					modify.doClick(0);
					// Records the largest number of parents any variable of the left target model
					// reaches after each of 200 modifications.
					search.getApplication().getTargetModel1().getOrderedVariables()
							.forEach(v -> most[h] = Math.max(most[h], v.getParents().size()));
				}
			});
			Ui.press(content, "Constrain structure");
		}
		// Before the first press of Constrain structure, modifying never gives a variable more
		// than two parents. After it, the second half goes above two, and the button is pressed
		// once more when the loop ends.
		assertEquals(2, most[0]);
		assertTrue(most[1] > 2);
	}

	@Test
	void structureDiscoveryStepsAndResets() {
		JComponent content = choose(search);
		BayesianModelSearchApplication application = search.getApplication();
		JButton step = Ui.onSwing(() -> Ui.findComponents(content, JButton.class, b -> b.getText().equals("1 step")).get(0));
		Ui.press(content, "1 step");
		// A step can take up to a minute; it is done once the button is enabled again and the
		// counter reads step 1.
		Ui.waitUntil(60000, () -> Ui.onSwing(() -> step.isEnabled() && application.getCounterLabel().getText().startsWith("Step: 1,")));
		Ui.runSwing(() -> {
			// Whether the step's scores beat the start value is chance; that it counts them is not
			assertEquals("Steps since improvement: 0", application.getStateLabel().getText());
			assertTrue(application.getImprovementsLabel().getText().matches("Improvements [0-2]"));
			// Unticked here, so that Reset's ticking it again can be seen below.
			BayesianModelSearchApplication.getAllowRestart().setSelected(false);
		});
		Ui.press(content, "Reset");
		Ui.runSwing(() -> {
			assertEquals("", application.getCounterLabel().getText() + application.getImprovementsLabel().getText()
					+ application.getStateLabel().getText());
			// Reset empties the three labels and ticks allow-restart again.
			assertTrue(BayesianModelSearchApplication.getAllowRestart().isSelected());
		});
	}
}
