/*
 * Tests the Bayesian models directly, with no window or launcher. It covers the joint model's row
 * order and filtering by virtue panels, and a net's probabilities against the truth rows its
 * conditional table shows. It also covers tallies learned from simulated samples, modify keeping
 * the net acyclic with tables sized to the parents, observers left after model changes, and coin
 * posteriors after flips. The burglar nets come from one shared ProbabilityAcquisitionApplication.
 * cell reads a label out of a TableLayout panel here and in BayesNetsTest.
 */
package bayes.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import bayes.applications.ProbabilityAcquisitionApplication;
import bayes.views.ConditionalView;
import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;
import support.Ui;

/**
 * Public so that cell can be imported statically from another package, as BayesNetsTest does.
 */
public class BayesModelsTest {

	/**
	 * The application's burglar nets: the source with its probabilities, and its structure alone.
	 */
	private static final ProbabilityAcquisitionApplication nets = new ProbabilityAcquisitionApplication();

	private ArrayList<Boolean> sample(int bits, int n) {
		ArrayList<Boolean> sample = new ArrayList<Boolean>();
		for (int i = 0; i < n; i++) {
			// Bit i of bits becomes element i, lowest bit first; for example, bits 5 with n 3
			// gives [true, false, true].
			sample.add((bits >> i & 1) == 1);
		}
		return sample;
	}

	@Test
	void jointModelOrdersRowsAndFiltersByThePanels() {
		JointModel model = new JointModel(3);
		assertEquals(Arrays.asList(false, false, false), model.getRows().get(0));
		// Rows are numbered with the first variable as the highest bit: row 4 is true, false,
		// false and row 3 is false, true, true.
		assertEquals(Arrays.asList(true, false, false), model.getRows().get(4));
		assertEquals(Arrays.asList(false, true, true), model.getRows().get(3));
		model.setTallies(new int[] { 405, 225, 0, 0, 45, 225, 40, 60 });
		Ui.findComponents(model.getVirtuePanels().get(1), JRadioButton.class, b -> b.getText().equals("Yes")).get(0)
				.setSelected(true);
		// Yes on the second panel keeps only the tallies of rows whose second variable is true,
		// which are rows 2, 3, 6 and 7; of these only rows 6 and 7 are non-zero.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 40, 60), model.getTalliesInView());
		assertEquals(100, model.getTallySum());
		// Probabilities are taken over the rows in view, so row 7 is 60 / 100 = 0.6.
		assertEquals(0.6, model.getProbabilities().get(7), 1e-9);
		model.getCheckBoxes().get(7).setSelected(true);
		assertEquals(0.6, model.getSelectedProbabilitiesSum(), 1e-9);
		Ui.findComponents(model.getVirtuePanels().get(0), JRadioButton.class, b -> b.getText().equals("No")).get(0)
				.setSelected(true);
		// No on the first panel also removes rows 6 and 7, leaving nothing in view. The sum is
		// then 0 and every probability is 0.0, rather than the result of dividing by zero.
		assertEquals(0, model.getTallySum());
		assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0), model.getProbabilities());
	}

	/**
	 * The text of the label in this cell of a TableLayout panel.
	 */
	public static String cell(Container table, int column, int row) {
		TableLayout layout = (TableLayout) table.getLayout();
		List<JLabel> labels = Ui.findComponents(table, JLabel.class, l -> {
			TableLayoutConstraints c = layout.getConstraints(l);
			// A label matches when it starts in the column and lies in that one row; a label that
			// spans several columns from this one also matches.
			return c != null && c.col1 == column && c.row1 == row && c.row2 == row;
		});
		// Takes the first match, and throws IndexOutOfBoundsException if no label is in that cell.
		return labels.get(0).getText();
	}

	@Test
	void probabilityRowsMatchTheTruthRowsTheTableShows() {
		Variable a = new Variable("A");
		Variable b = new Variable("B");
		Variable x = new Variable("X");
		a.setProbabilities(.5);
		b.setProbabilities(.5);
		x.setParents(a, b);
		x.setProbabilities(.9, .8, .6, .1);
		NetModel model = new NetModel();
		model.addVariable(a);
		model.addVariable(b);
		model.addVariable(x);
		ConditionalView view = new ConditionalView(true, "X", x.getParentNameArray());
		view.setProbabilities(x.getProbabilities());
		for (int row = 0; row < 4; row++) {
			boolean aTrue = cell(view, 0, row + 2).equals("T");
			boolean bTrue = cell(view, 1, row + 2).equals("T");
			// A and B are each true with probability 0.5, so dividing the joint by 0.25 leaves P(X
			// true | a, b). For example, a joint of 0.225 becomes 0.900, which must equal the
			// view's text for that row.
			double p = model.getProbability(new ArrayList<Boolean>(Arrays.asList(aTrue, bTrue, true))) / .25;
			assertEquals(cell(view, 2, row + 2), String.format("%.3f", p));
		}
	}

	@Test
	void samplesTallyToTheSourceProbabilities() {
		NetModel source = nets.getReferenceModel();
		NetModel target = nets.getBestModel();
		for (int i = 0; i < 100000; i++) {
			// Each simulated sample adds to exactly one row of every variable's table.
			target.setTally(source.simulate());
		}
		for (Variable v : target.getOrderedVariables()) {
			double[] expected = source.getOrderedVariables().stream().filter(s -> s.getName().equals(v.getName()))
					.findFirst().get().getProbabilities();
			for (int row = 0; row < expected.length; row++) {
				assertEquals(expected[row], v.getProbabilities()[row], 0.03, v + " row " + row);
				// The learned probability is exactly the row's tally over its total.
				assertEquals((double) v.getTallies().get(row) / v.getTotalTallies().get(row), v.getProbabilities()[row]);
			}
			// Every sample falls in one row of each variable, so the totals across rows add up to
			// the 100000 samples.
			assertEquals(100000, v.getTotalTallies().stream().mapToInt(Integer::intValue).sum());
		}
		target.clear();
		for (Variable v : target.getOrderedVariables()) {
			assertEquals(0, v.getTotalTallies().stream().mapToInt(Integer::intValue).sum() + v.getTallies().stream().mapToInt(Integer::intValue).sum());
			assertEquals(0, Arrays.stream(v.getProbabilities()).sum());
		}
		double sum = 0;
		for (int bits = 0; bits < 32; bits++) {
			// The net has five variables, so the 32 bit patterns cover every assignment and their
			// probabilities must add to 1.
			sum += source.getProbability(sample(bits, 5));
		}
		assertEquals(1, sum, 1e-9);
	}

	@Test
	void modifyKeepsTheNetAcyclicAndTheTablesSized() {
		NetModel model = nets.getBestModel();
		for (int i = 0; i < 1000; i++) {
			model.modify();
			ArrayList<Variable> seen = new ArrayList<Variable>();
			for (Variable v : model.getOrderedVariables()) {
				assertFalse(v.getAncestors().contains(v));
				// Every ancestor appears earlier in the ordered list, so the order stays
				// topological after each modification.
				assertTrue(seen.containsAll(v.getAncestors()));
				// A table has one row for each combination of parent values; for example, two
				// parents give 4 rows.
				int rows = Variable.powerOf2(v.getParents().size());
				assertEquals(rows, v.getProbabilities().length);
				assertEquals(rows, v.getTallies().size());
				assertEquals(rows, v.getTotalTallies().size());
				seen.add(v);
			}
		}
		NetModel copy = nets.getBestModel();
		copy.copyStructure(model);
		assertEquals(model, copy);
		NetModel reordered = nets.getBestModel();
		Variable barks = reordered.getOrderedVariables().stream().filter(v -> v.getName().equals("Dog barks")).findFirst().get();
		// Reverses the two parents of Dog barks, which needs it to have at least two.
		barks.setParents(barks.getParents().get(1), barks.getParents().get(0));
		assertEquals(nets.getBestModel(), reordered);
		// Equality and hashing ignore the order of parents.
		assertEquals(nets.getBestModel().hashCode(), reordered.hashCode());
	}

	@Test
	void modelChangesLeaveOnlyTheNewestTablesObserving() {
		NetModel model = nets.getBestModel();
		// Each time the model notifies, this adds one more observer to every variable.
		model.addObserver((o, arg) -> {
			for (Variable v : model.getOrderedVariables()) {
				// A new observer each time, as each rebuilt table brings its own.
				v.addObserver((ov, a) -> v.getName());
			}
		});
		model.changed();
		model.modify();
		model.copyStructure(nets.getBestModel());
		for (Variable v : model.getOrderedVariables()) {
			// After the three changes, each variable of the model has exactly one observer.
			assertEquals(1, v.countObservers());
		}
	}

	@Test
	void coinsRuledOutByAFlipGetPosteriorZero() {
		Coins coins = new Coins();
		coins.add(new Coin(0.25, 1, Color.BLACK));
		coins.add(new Coin(0.5, 0.5, Color.GREEN));
		coins.add(new Coin(0.25, 0, Color.RED));
		// With no flips the posteriors are the priors.
		assertEquals(Arrays.asList(0.25, 0.5, 0.25), coins.getPosteriors(new ArrayList<Boolean>()));
		// A head gives likelihoods 1, 0.5 and 0, so the weights 0.25, 0.25 and 0 normalise to 0.5,
		// 0.5 and 0.
		assertEquals(Arrays.asList(0.5, 0.5, 0.0), coins.getPosteriors(new ArrayList<Boolean>(Arrays.asList(true))));
		// A tail then rules out the coin that always lands heads, leaving all the mass on the
		// second coin.
		assertEquals(Arrays.asList(0.0, 1.0, 0.0), coins.getPosteriors(new ArrayList<Boolean>(Arrays.asList(true, false))));
		assertEquals(Arrays.asList(Color.BLACK, Color.GREEN, Color.RED), coins.getColors());
	}
}
