/*
 * Samples boolean data from a fixed five-variable source network and compares two candidate
 * networks, shown as the left and right panels, by the summed log probability each gives to the
 * samples. Buttons either draw samples into both candidates' tallies and move a left/right meter,
 * or run a stepping search on a worker thread. Each search step copies the structure of one
 * candidate onto the other and modifies the copy, with the winner usually taken from the higher
 * score. Each step then retrains and rescores both, records the best structure seen and restarts
 * both after a long stall. The search stops early when either candidate equals a linked but
 * probability-free copy of the source. The running sums sum1 and sum2, the step counters and the
 * labels are shared by the listener, the worker steps and the view rebuilding in update.
 */
package bayes.applications;

import torvaTor.LegacyApplication;

import bayes.models.NetModel;
import bayes.models.Variable;
import bayes.views.ConditionalView;
import bayes.views.NetView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import logging.Mark;

import utilities.Pair;

import views.FramingPanel;
import views.Meter;

public class ProbabilityAcquisitionApplication extends LegacyApplication implements Observer {

	/**
	 * Size of each sample set drawn by getSimulations; takeStep draws two such sets per step, one
	 * for training and one for scoring.
	 */
	private int simulationsPerStep = 10000;
	/**
	 * Chance that a step works on the loser's structure rather than the winner's: takeStep fires
	 * this branch when Math.random() is at most 0.25.
	 */
	private double leakProbability = .25;   

	/**
	 * Network the samples are drawn from; the two targets are the left and right candidates.
	 */
	NetModel sourceModel;
	NetModel targetModel1;
	NetModel targetModel2;

	NetView sourceTables;
	NetView targetTables1;
	NetView targetTables2;
	/**
	 * Panel showing the highest-scoring structure found so far, added to the layout the first time
	 * displayBestView runs.
	 */
	NetView bestView;

	Meter meter;

	/**
	 * Number of data points scored through classify(int) since the last clear.
	 */
	int selectionCounter;
	JLabel counterLabel;

	JLabel stateLabel;
	JLabel improvementsLabel;

	/**
	 * Number of samples tallied through simulate(int) since the last clear.
	 */
	int simulationCounter;
	JLabel simulationLabel;
	JLabel restartLabel;
	JLabel firstMatchLabel;
	JLabel matchLabel;
	JComponent view;
	JComponent controls;
	int percent = 98;
	JPanel rFramingPanel;
	JPanel lFramingPanel;

	NetModel bestModelSoFar;
	/**
	 * Starts far below any realistic log-likelihood sum, so the first scored step always counts as
	 * an improvement.
	 */
	double bestScoreSoFar = -1e21;
	int step = 0;
	int stepsSinceRestart = 0;
	int bestStep = 0;
	int improvements = 0;
	int restarts = 0;

	/**
	 * A firstMatch of zero means no match yet; this is unambiguous because step has been
	 * incremented at least once before a match is tested.
	 */
	int matches = 0;
	int firstMatch = 0;

	/**
	 * Source must be set first and both targets before initialize, because the model getters throw
	 * when a field is null. The left starts with the reference probabilities, the right with the
	 * same links and none set.
	 */
	public ProbabilityAcquisitionApplication() {
		/*
		 * Create model and views
		 */
		setSourceModel(getReferenceModel());

		setTargetModel1(getReferenceModel());
		setTargetModel2(getBestModel());

		initialize();
	}
	/**
	 * Builds both panels' tables and connecting lines, the left without tallies and the right with
	 * them, then registers for model notifications.
	 */
	protected void initialize() {	

		/*
		 * Add to GUI and initialize
		 */

		Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> target1 = constructViews(
				false, getTargetModel1().getOrderedVariables());

		Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> target2 = constructViews(
				true, getTargetModel2().getOrderedVariables());

		getTargetTables1().addLines(target1.getSecond());
		getTargetTables2().addLines(target2.getSecond());

		getTargetTables1().addTables(target1.getFirst());
		getTargetTables2().addTables(target2.getFirst());

		/*
		 * Add trigger to draw updates when probabilities are modified.
		 */



		getTargetModel1().addObserver(this);
		getTargetModel2().addObserver(this);

		// Fires each left-hand variable once so the VariableObserver attached in constructViews
		// can fill its table. It then strips every observer from that variable, so later variable
		// changes reach the left tables only through a full rebuild in update.
		for (Variable v : getTargetModel1().getOrderedVariables()) {
			v.changed();
			v.deleteObservers();
		}
		// The right model is signalled as a whole, and its variables keep their table observers.
		getTargetModel2().changed();
	}


	/**
	 * Only the four simulate buttons and the training Clear are placed on the control bar; the
	 * others are created here and wired to the same listener.
	 */
	JButton simulate1 = new JButton("Run 1 time");
	JButton simulate100 = new JButton("Run 100 times");
	JButton simulate1000 = new JButton("Run 10^3 times");
	JButton simulate10000 = new JButton("Run 10^4 times");
	JButton stopButton = new JButton("Stop");
	

	JButton select1 = new JButton("Run 1 data point");
	JButton select10 = new JButton("Run 10 data points");
	
	JButton clearTrainingPanel = new JButton("Clear");
	JButton clearComparisonPanel = new JButton("Clear");
	
	JButton modifyRight = new JButton("Modify right");
	JButton modifyLeft = new JButton("Modify left");
	
	
	JButton step1 = new JButton("1 step");
	JButton step10 = new JButton("10 steps");
	JButton step1000 = new JButton("Run");

	JButton copy = new JButton("Copy left to right");
	JButton resetSearch = new JButton("Reset");
	JButton resetTraining = new JButton("Reset");
	/**
	 * Built once on first call; a single ControlListener serves every button and tells them apart
	 * by event source.
	 */
	public JComponent getControlBar() {
		if (controls == null) {
			controls = new JPanel();
			controls.add(simulate1);
			controls.add(simulate100);
			controls.add(simulate1000);
			controls.add(simulate10000);
			controls.add(clearTrainingPanel);
			ControlListener l = new ControlListener();
			simulate1.addActionListener(l);
			simulate100.addActionListener(l);
			simulate1000.addActionListener(l);
			simulate10000.addActionListener(l);
			select1.addActionListener(l);
			select10.addActionListener(l);
			clearTrainingPanel.addActionListener(l);
			
			modifyLeft.addActionListener(l);
			modifyRight.addActionListener(l);
			
			step1.addActionListener(l);
			step10.addActionListener(l);
			step1000.addActionListener(l);
			stopButton.addActionListener(l);
			copy.addActionListener(l);
		}
		return controls;
	}
	/**
	 * Running log-likelihood totals for the left and right models. takeStep compares them to pick
	 * a winner, the classify methods add to them, and both clear methods zero them.
	 */
	double sum1 = 0.0;
	double sum2 = 0.0;
	/**
	 * Branch order matters: stopButton is handled before the step branch, so that branch only ever
	 * starts threads.
	 */
	class ControlListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int i = 0;
			Mark.say("Entering");
			Object source = e.getSource();
			if (source == clearTrainingPanel) {
				clearRightPanel();
			} else if (source == clearComparisonPanel) {
				getMeter().setValue(50);
				clearBothPanels();
			} else if (source == stopButton) {
				Mark.say("Stopping");
				// The worker reads this volatile flag before each step, so a run in progress
				// finishes its current step and then breaks.
				stopStepThread = true;
			} else if (source == step1 || source == step10 || source == step1000 || source == stopButton) {
				// Disabling all three keeps a second StepThread from starting; StepThread's
				// finally block re-enables them.
				step1.setEnabled(false);
				step10.setEnabled(false);
				step1000.setEnabled(false);
				if (source == step1) {
					new StepThread(1).start();
				} else if (source == step10) {
					new StepThread(10).start();
				} else if (source == step1000) {
					// A count of -1 makes the loop condition n < 0 hold forever, so the run lasts
					// until Stop or a match.
					new StepThread(-1).start();
				}
			} else if (source == copy) {
				getTargetModel2().copyStructure(getTargetModel1());
			} else if (source == resetSearch) {
				// Drops the cached samples and detaches this object from both old models before
				// replacing them with unlinked networks, then rebuilds views and zeroes the search
				// state.
				simulations = null;
				getTargetModel1().deleteObservers();
				getTargetModel2().deleteObservers();
				setTargetModel1(getLinklessModel());
				setTargetModel2(getLinklessModel());
				initialize();
				initializeSearch();
			} else if(source==modifyLeft) {
				getTargetModel1().modify();
			} else if(source==modifyRight) {
				getTargetModel2().modify();
			} else if (source == select1 || source == select10) {
				if (source == select1) {
					i = 1;
				} else if (source == select10) {
					i = 10;
				}
				// Scores i fresh samples against both models and updates the meter without
				// tallying them.
				classify(i);
			} else {
				if (source == simulate1) {
					i = 1;
				} else if (source == simulate100) {
					i = 100;
				} else if (source == simulate1000) {
					i = 1000;
				} else if (source == simulate10000) {
					i = 10000;
				}
				// The simulate buttons give 1, 100, 1000 or 10000; any other source leaves i at 0,
				// which draws nothing and leaves the counter unchanged.
				simulate(i);
			}
		}
		/**
		 * Restores every search counter and the score sentinel, whitens both panels, blanks the
		 * labels and empties the best view. It also turns on the four search options held as
		 * checkboxes by BayesianModelSearchApplication.
		 */
		public void initializeSearch() {
			step = 0;
			stepsSinceRestart = 0;
			bestStep = 0;
			improvements = 0;
			restarts = 0;
			matches = 0;
			firstMatch = 0;
			bestScoreSoFar = -1e21;
			getTargetTables1().setBackground(Color.white);
			getTargetTables2().setBackground(Color.white);
			getCounterLabel().setText("");
			getStateLabel().setText("");
			getRestartLabel().setText("");
			getImprovementsLabel().setText("");
			getSimulationLabel().setText("");
			getMatchLabel().setText("");
			getFirstMatchLabel().setText("");
			suppressBestView();
			BayesianModelSearchApplication.getConstrainStructure().setSelected(true);
			BayesianModelSearchApplication.getAllowCounterMotion().setSelected(true);
			BayesianModelSearchApplication.getAllowRestart().setSelected(true);
			BayesianModelSearchApplication.getStopOnMatch().setSelected(true);
		}
	}
	/**
	 * Runs the search off the Swing event thread so the window stays responsive. Any exception is
	 * printed, and the step buttons come back on in every case.
	 */
	private class StepThread extends Thread {
		int n;
		public StepThread(int n) {
			this.n = n;
		}
		public void run() {
			try {
				takeSteps(n);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				step1.setEnabled(true);
				step10.setEnabled(true);
				step1000.setEnabled(true);
			}
		}
	}

	/**
	 * Volatile because the event thread writes it and the worker thread reads it; takeSteps sets
	 * it false on entry.
	 */
	private volatile boolean stopStepThread = true;
	/**
	 * Most recent sample set; each getSimulations call replaces it.
	 */
	ArrayList<ArrayList<Boolean>> simulations;
	/**
	 * First logs a baseline: the log-likelihood of a fresh sample set under the source itself. It
	 * then runs up to n steps, or unbounded when n is negative, each one synchronously on the
	 * event thread. After every step it checks for a structural match.
	 */
	private void takeSteps(int n) {
		stopStepThread = false;
		double best = 0.0;
		for(ArrayList<Boolean> simulation: getSimulations()) {
			best = best + Math.log(getSourceModel().getProbability(simulation));
		}
		Mark.say("Result using model itself:", best);
		for(int i = 0; i < n || n < 0; i++) {
			if(stopStepThread) {
				Mark.say("Break");
				break;
			} else {
				runOnEventThread(new Runnable() {
					public void run() {
						takeStep();
					}
				});
				// Test for match
				if (getTargetModel1().equals(getBestModel()) || getTargetModel2().equals(getBestModel())) {
					getMatchLabel().setText("Matches: "+ ++matches);
					if (firstMatch == 0) {
						firstMatch = step;
						getFirstMatchLabel().setText("Matched first at: "+firstMatch);
					}
					// With stop-on-match selected, the side with the higher sum turns cyan (a tie
					// goes to the right) and the run ends. StepThread's finally then re-enables
					// the buttons.
					if(BayesianModelSearchApplication.getStopOnMatch().isSelected()) {
						if (sum1 > sum2) {
							getTargetTables1().setBackground(Color.CYAN);
							getTargetTables2().setBackground(Color.white);
							displayBestView(getBestModel());
						} else {
							getTargetTables2().setBackground(Color.CYAN);
							getTargetTables1().setBackground(Color.white);
							displayBestView(getBestModel());
						}
						Mark.say("Found best Model!!!!!!!!!!!!!");
						return;
					}
				}					
			}
		}
	}
	/**
	 * invokeAndWait blocks the worker until the step is done, so steps never overlap. Its checked
	 * exceptions are wrapped so StepThread's catch prints them.
	 */
	private void runOnEventThread(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * One hill-climbing move, decided from the sums left by the previous step. Normally the
	 * higher-scoring side's structure is copied onto the other side, which is then modified, and
	 * the winner is coloured green. Under counter-motion the copy goes the other way: the better
	 * side is overwritten with a modified copy of the worse, and the side copied from is coloured
	 * pink. Equal sums go to the else branches, so after a clear, with both sums at 0, the left
	 * wins a normal step.
	 */
	private void takeStep() {
		if(BayesianModelSearchApplication.getAllowCounterMotion().isSelected() && !(Math.random() > leakProbability)) {
			if(sum2 < sum1) {
				Mark.say("Choose left, but work with right");
				getTargetModel1().copyStructure(getTargetModel2());
				getTargetModel1().modify();
				getTargetTables1().setBackground(Color.white);
				getTargetTables2().setBackground(Color.pink);
			} else {
				Mark.say("Choose right, but work with left");
				getTargetModel2().copyStructure(getTargetModel1());
				getTargetModel2().modify();
				getTargetTables1().setBackground(Color.pink);
				getTargetTables2().setBackground(Color.white);
			}
		} else {
			if(sum2 > sum1) {
				Mark.say("Choose right");
				getTargetModel1().copyStructure(getTargetModel2());
				getTargetModel1().modify();
				getTargetTables1().setBackground(Color.white);
				getTargetTables2().setBackground(Color.green);
			}  else {
				Mark.say("Choose left");
				getTargetModel2().copyStructure(getTargetModel1());
				getTargetModel2().modify();
				getTargetTables1().setBackground(Color.green);
				getTargetTables2().setBackground(Color.white);
			}
		}
		// Clearing first makes every step score from zero. The two getSimulations calls draw
		// independent sets, so the models are trained on one set of 10000 samples and scored on
		// another.
		clearBothPanels();
		simulate(getSimulations());
		Pair<Double,Double> results = classify(getSimulations());
		String improvement = "";
		// The winning structure is snapshotted onto a fresh reference-probability network so later
		// edits to the live targets do not change it. If both sides beat the old best, the right
		// replaces the left's snapshot only when it beats the left's new score.
		if(results.getFirst() > bestScoreSoFar) {
			bestScoreSoFar = results.getFirst();
			Mark.say("Improvement!");
			bestModelSoFar = getReferenceModel();
			bestModelSoFar.copyStructure(getTargetModel1());
			printModel(bestModelSoFar);
			improvement = ", improvement";
			bestStep = step;
			displayBestView(bestModelSoFar);
			improvements++;
		}
		if(results.getSecond() > bestScoreSoFar) {
			bestScoreSoFar = results.getSecond();
			Mark.say("Improvement!", bestScoreSoFar);
			bestModelSoFar = getReferenceModel();
			bestModelSoFar.copyStructure(getTargetModel2());
			printModel(bestModelSoFar);
			improvement = ", improvement";
			bestStep = step;
			displayBestView(bestModelSoFar);
			improvements++;
		}
		if(results.getFirst() > bestScoreSoFar) {
		} else if(results.getFirst() == bestScoreSoFar) {
		}
		// Measured before step is incremented. For example, with bestStep 5 and step 16 the gap is
		// 11, which passes the first restart test.
		int stepsSinceImprovement = step - bestStep;
		step++;
		getCounterLabel().setText("Step: "+ step + ", ln best score: " + 
				String.format("%.2f", bestScoreSoFar)+ improvement);
		getStateLabel().setText("Steps since improvement: "+ stepsSinceImprovement);
		getRestartLabel().setText("Steps since restart: "+ stepsSinceRestart);
		getImprovementsLabel().setText("Improvements "+ improvements);
		getSimulationLabel().setText("Best score: "+ String.format("%.2f", bestScoreSoFar));

		// Force a restart after more than 10 steps without improvement
		if(stepsSinceImprovement > 10 && stepsSinceRestart > 20 && BayesianModelSearchApplication.getAllowRestart().isSelected()) {
			Mark.say("Restart radically, step", step);
			restarts++;
			getRestartLabel().setText("Restarts: "+ restarts);
			getTargetModel1().modify(20);
			getTargetModel2().modify(20);
			stepsSinceRestart = 0;
		}
		// Incremented after any reset, so right after a restart it reads 1.
		stepsSinceRestart++;
	}
	/**
	 * Hands null to the best view for both lines and tables and repaints it.
	 */
	private void suppressBestView() {
		getBestView().addLines(null);
		getBestView().addTables(null);
		getBestView().repaint();
	}
	JPanel center;
	FramingPanel bestViewFramingPanel;
	/**
	 * The getBestViewFramingPanel call matters for its side effect: on first use it adds the best
	 * panel as a new column in the center grid.
	 */
	private void displayBestView(NetModel model) {
		Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> construction = 
				constructViews(false, model.getOrderedVariables());
		getBestViewFramingPanel();
		getBestView().addLines(construction.getSecond());
		getBestView().addTables(construction.getFirst());
	}
	private void printModel(NetModel best) {
		Mark.say("Best model:");
		for(Variable v: best.getOrderedVariables()) {
			Mark.say(v, v.getParents());
		}
	}
	/**
	 * Zeroes both sums and both counters and clears the tallies of both models.
	 */
	private void clearBothPanels() {
		sum2 = 0;
		sum1 = 0;
		simulationCounter = 0;
		selectionCounter = 0;
		getTargetModel1().clear();
		getTargetModel2().clear();
	}
	/**
	 * Clears only the right model's tallies but zeroes both sums and counters, so the meter
	 * restarts from even.
	 */
	private void clearRightPanel() {
		sum2 = 0;
		sum1 = 0;
		simulationCounter = 0;
		selectionCounter = 0;
		getTargetModel2().clear();
	}
	/**
	 * Draws simulationsPerStep samples from the source on every call; results from earlier calls
	 * are not reused.
	 */
	private ArrayList<ArrayList<Boolean>> getSimulations() {
		simulations = new ArrayList<ArrayList<Boolean>>();
		// Draw a sample set
		for(int i = 0; i < simulationsPerStep; i++) {
			simulations.add(getSourceModel().simulate());
		}
		return simulations;
	}

	/**
	 * Tallies every sample into both candidates without touching the counters or labels.
	 */
	private void simulate(ArrayList<ArrayList<Boolean>> data) {
		for (ArrayList<Boolean> simulation: data) {
			getTargetModel1().setTally(simulation);
			getTargetModel2().setTally(simulation);
		}
	}
	/**
	 * Adds i to the simulation count before drawing, then tallies each new sample into both
	 * candidates.
	 */
	private void simulate(int i) {
		simulationCounter = simulationCounter + i;
		getSimulationLabel().setText("Simulations: " + simulationCounter);
		for (int n = 0; n < i; n++) {
			ArrayList<Boolean> simulation = getSourceModel().simulate();
			getTargetModel1().setTally(simulation);
			getTargetModel2().setTally(simulation);
		}
	}
	/**
	 * Adds onto the existing sums, so callers clear first when they want a fresh score; a sample
	 * given probability 0 makes a sum negative infinity. The meter shows 100/(1+e^(sum1-sum2)).
	 * For example, sum1 = -100 and sum2 = -102 give e^2 ≈ 7.39 and a meter of about 11.9, toward
	 * the left end.
	 */
	private Pair<Double,Double> classify(ArrayList<ArrayList<Boolean>> simulations) {
		for (ArrayList<Boolean> simulation: simulations) {
			double p1 = getTargetModel1().getProbability(simulation);

			double p2 = getTargetModel2().getProbability(simulation);

			sum1 = sum1 + Math.log(p1);
			sum2 = sum2 + Math.log(p2);
		}

		double delta = sum1 - sum2;
		double ratio = Math.exp(delta);
		double p = 1;
		p = p / (1 + ratio);
		getMeter().setValue(p * 100);
		return new Pair<Double,Double>(sum1, sum2);
	}
	private double calculateMeterValue(double ratio) {
		Mark.say("Ratio", ratio);
		double result = 0.5;
		ratio = 1/ratio;
		if (ratio > 1) {
			result = (ratio / (1 + ratio));
		} else {
			ratio = 1 / ratio;
			result = 1 - (ratio / (1 + ratio));
		}
		return result;
	}
	/**
	 * Draws i fresh samples and adds their log probabilities to the running sums. The meter value
	 * 1 - r/(1+r) equals 1/(1+r), the same scale classify(list) uses.
	 */
	private Pair<Double,Double> classify(int i) {

		selectionCounter = selectionCounter + i;
		getCounterLabel().setText("Experiments: " + selectionCounter);
		for (int n = 0; n < i; n++) {
			ArrayList<Boolean> simulation = getSourceModel().simulate();
			double p1 = getTargetModel1().getProbability(simulation);

			double p2 = getTargetModel2().getProbability(simulation);

			sum1 = sum1 + Math.log(p1);
			sum2 = sum2 + Math.log(p2);
		}
		double delta = sum1 - sum2;
		double ratio = Math.exp(delta);
		double p = 1;
		p = p - (ratio / (1 + ratio));
		getMeter().setValue(p * 100);
		return new Pair<Double,Double>(sum1, sum2);
	}
	/*
	 * Generic for any model
	 */
	protected Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> 
	constructViews(boolean tallies, TreeSet<Variable> variables) {

		// Lays out one table per variable in rows by ancestry, sizes and places each table, and
		// records a line from each table to the tables of its already-placed parents.
		ArrayList<Pair<ConditionalView, Rectangle>> tableList = new ArrayList<Pair<ConditionalView, Rectangle>>();
		ArrayList<Variable> variableList = new ArrayList<Variable>();

		for (Variable v : variables) {
			variableList.add(v);
		}

		ArrayList<Pair<Variable, Rectangle>> bindings = new ArrayList<Pair<Variable, Rectangle>>();
		ArrayList<Pair<Point, Point>> lineList = new ArrayList<Pair<Point, Point>>();

		/*
		 * Fill in levels with simultaneous degrees and order within graph
		 */
		ArrayList<ArrayList<Variable>> structure = new ArrayList<ArrayList<Variable>>();
		ArrayList<Variable> row = new ArrayList<Variable>();
		structure.add(row);
		// Scans rows from deepest to shallowest and puts the variable one row below the deepest
		// row holding one of its ancestors, appending a row when needed; otherwise it goes in row
		// 0. For example, with A in row 0 and B listing A as an ancestor, B lands in row 1.
		// Placement depends on the set's order, since an ancestor not yet placed is not found.
		for (int i = 0; i < variableList.size(); i++) {
			Variable v = variableList.get(i);
			ArrayList<Variable> ancestors = v.getAncestors();
			boolean foundPlace = false;
			for (int j = structure.size() - 1; j >= 0; j--) {
				if (foundPlace) {
					break;
				}
				ArrayList<Variable> jthRow = structure.get(j);
				for (int k = 0; k < jthRow.size(); k++) {
					if (ancestors.contains(jthRow.get(k))) {
						if (j == structure.size() - 1) {
							row = new ArrayList<Variable>();
							structure.add(row);
						}
						structure.get(j + 1).add(v);
						foundPlace = true;
						break;
					}
				}
			}
			if (!foundPlace) {
				structure.get(0).add(v);
			}
		}

		/*
		 * Now position the tables row by row. No optimization is done to keep
		 * lines from crossing.
		 */
		@SuppressWarnings("unused")
		int h = structure.size();
		int w = 0;
		for (ArrayList<Variable> e : structure) {
			w = Math.max(w, e.size());
		}
		int y = 0;
		int cellWidth = 90;
		int cellHeight = 40;
		for (int r = 0; r < structure.size(); r++) {
			ArrayList<Variable> e = structure.get(r);
			int x = 0;
			int maxHeight = 0;
			for (int c = 0; c < e.size(); c++) {
				Variable v = e.get(c);
				// Height is powerOf2 of the input count plus two cell rows, one fewer with no
				// inputs; width is one column per input plus one. For example, two inputs give 3
				// columns, 270 pixels wide.
				int n = v.getInputs().size();
				int nRows = Variable.powerOf2(n) + 2;
				if (n == 0) {
					nRows = nRows - 1;
				}
				int nCols = n + 1;
				int width = nCols * cellWidth;
				int height = nRows * cellHeight;

				ConditionalView cv;
				// A variable without parents gets one extra cell of width, so a no-input table is
				// 180 pixels wide.
				if (v.getParents().size() > 0) {
					cv = new ConditionalView(tallies, v.getName(),
							v.getParentNameArray());
				} else {
					cv = new ConditionalView(tallies, v.getName());
					width = width + cellWidth;
				}
				
				/*
				 * Add observer to variable
				 */
				
				v.addObserver(new VariableObserver(cv));
				
				Rectangle rectangle = new Rectangle(x,y,width,height);

				/*
				 * In top-down order, add each table and construct connections
				 * downward to each parent, which will have been previously
				 * found.
				 */
				tableList.add(new Pair(cv, rectangle));
				bindings.add(new Pair(v, rectangle));
				// Lines run from the top center of this table to the bottom center of each parent.
				// Only parents already in bindings, that is placed earlier in this loop, get a
				// line.
				Point fromPoint = new Point((int)rectangle.getCenterX(),(int)rectangle.getMinY());
				for (Variable p : v.getParents()) {
					for (Pair<Variable, Rectangle> binding : bindings) {
						if (p == binding.getFirst()) {
							Rectangle r2 = binding.getSecond();
							Point toPoint =
									new Point((int)r2.getCenterX(),(int)r2.getMaxY());
							lineList.add(new Pair(fromPoint, toPoint));
						}
					}
				}

				// Tables in a row are separated by one cell width, and each row advances y by its
				// tallest table plus one cell height.
				x = x + width + cellWidth;
				maxHeight = Math.max(maxHeight, height);
			}
			y = y + maxHeight + cellHeight;
		}

		for (Pair<ConditionalView, Rectangle> pair: tableList) {
			Point place = new Point(
					(int)pair.getSecond().getCenterX(),
					(int)pair.getSecond().getCenterY());
			ConditionalView cv = pair.getFirst();
		}

		return new Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>>(
				tableList, lineList);
	}

	/**
	 * Copies a variable's probabilities, tallies and total tallies into its table and repaints it;
	 * it assumes only Variables are observed.
	 */
	private class VariableObserver implements Observer {

		ConditionalView view;

		public VariableObserver(ConditionalView view) {
			this.view = view;
		}

		public void update(Observable o, Object arg) {
			Variable model = (Variable) o;
			view.setProbabilities(model.getProbabilities());
			view.setTallies(model.getTallies());
			view.setTotalTallies(model.getTotalTallies());
			view.invalidate();
			view.repaint();
		}

	}
	/**
	 * Rebuilds the tables of whichever candidate notified, with tallies shown, re-adds its view to
	 * its framing panel and revalidates. It then queues the meter's current value to be set again
	 * later on the event thread.
	 */
	public void update(Observable observable, Object arg) {
		if(observable==getTargetModel1()) {
			Mark.say(false, "Updating visuals for ", getTargetModel1());
			Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> target1 = constructViews(
					true, getTargetModel1().getOrderedVariables());
			getTargetTables1().addLines(target1.getSecond());
			getTargetTables1().addTables(target1.getFirst());
			getLFramingPanel().add(getTargetTables1());
			getTargetTables1().revalidate();
		} else if(observable==getTargetModel2()) {
			Mark.say(false, "Updating visuals for ", getTargetModel2());
			Pair<ArrayList<Pair<ConditionalView, Rectangle>>, ArrayList<Pair<Point, Point>>> target2 = constructViews(
					true, getTargetModel2().getOrderedVariables());
			getTargetTables2().addLines(target2.getSecond());
			getTargetTables2().addTables(target2.getFirst());
			getRFramingPanel().add(getTargetTables2());
			getTargetTables2().revalidate();
		}
		SwingUtilities.invokeLater(new ResetMeter(getMeter().getValue()));
	}
	/**
	 * Holds the meter value captured when update ran and re-applies it when the event thread runs
	 * this.
	 */
	private class ResetMeter implements Runnable {
		int value;
		public ResetMeter(int value) {
			this.value = value;
		}
		public void run() {
			getMeter().setValue(value);
		}
	}
	public String getNavigationBarItem() {
		return "Probability aquisition";
	}

	public String getNavigationBarItemHelp() {
		return "Load the probability aquisition application";
	}

	public void restoreTaskBarTitle() {
	}

	public void restoreTaskBarImage() {
	}

	public String getAccessType() {
		return null;

	}
	/**
	 * Detaches all observers from the outgoing model so it can no longer trigger update after
	 * being replaced.
	 */
	public void setSourceModel(NetModel model) {
		if(sourceModel!=null) {
			sourceModel.deleteObservers();
		}
		sourceModel = model;
	}
	/**
	 * Prints to standard error and throws when no source has been set.
	 */
	public NetModel getSourceModel() {
		if(sourceModel==null) {
			System.err.println("No value for source");
			throw new RuntimeException();
		}
		return sourceModel;
	}
	/**
	 * Builds a new network on each call: Dog barks depends on Burglar and Raccoon, Police called
	 * on Dog barks, and Trash can on Raccoon. Roots get one probability and each child one per
	 * combination of its parents, in the order Variable defines.
	 */
	public NetModel getReferenceModel() {

		NetModel sourceModel = new NetModel();

		Variable v1 = new Variable("Burglar");
		Variable v2 = new Variable("Raccoon");
		Variable v3 = new Variable("Dog barks");
		Variable v4 = new Variable("Police called");
		Variable v5 = new Variable("Trash can");
		v3.setParents(v1,v2);
		v4.setParents(v3);
		v5.setParents(v2);

		v1.setProbabilities(.6);
		v2.setProbabilities(.9);
		v3.setProbabilities(.9,.8, .6,.1);
		v4.setProbabilities(.6,.1);
		v5.setProbabilities(.8,.1);

		sourceModel.addVariable(v5);
		sourceModel.addVariable(v4);
		sourceModel.addVariable(v3);
		sourceModel.addVariable(v2);
		sourceModel.addVariable(v1);

		return sourceModel;
	}
	public void setTargetModel1(NetModel model) {
		if(targetModel1!=null) {
			targetModel1.deleteObservers();
		}
		targetModel1 = model;
	}
	/**
	 * Throws when the left model is unset; the constructor and resetSearch set it before any use.
	 */
	public NetModel getTargetModel1() {
		if(targetModel1==null) {
			System.err.println("No value for targetModel1");
			throw new RuntimeException();
		}
		return targetModel1;
	}
	public void setTargetModel2(NetModel model) {
		if(targetModel2!=null) {
			targetModel2.deleteObservers();
		}
		targetModel2 = model;
	}
	/**
	 * Throws when the right model is unset; the constructor and resetSearch set it before any use.
	 */
	public NetModel getTargetModel2() {
		if(targetModel2==null) {
			System.err.println("No value for targetModel2");
			throw new RuntimeException();
		}
		return targetModel2;
	}
	/**
	 * Same links as the reference network but with no probabilities set; the search compares
	 * candidates to it with equals to detect a match.
	 */
	public NetModel getBestModel() {
		NetModel model = new NetModel();

		Variable v1 = new Variable("Burglar");
		Variable v2 = new Variable("Raccoon");
		Variable v3 = new Variable("Dog barks");
		Variable v4 = new Variable("Police called");
		Variable v5 = new Variable("Trash can");
		v3.setParents(v1,v2);
		v4.setParents(v3);
		v5.setParents(v2);

		model.addVariable(v5);
		model.addVariable(v4);
		model.addVariable(v3);
		model.addVariable(v2);
		model.addVariable(v1);

		return model;
	}
	/**
	 * Like the reference links except that Dog barks depends on Burglar alone.
	 */
	public NetModel getDegradedModel() {
		NetModel model = new NetModel();

		Variable v1 = new Variable("Burglar");
		Variable v2 = new Variable("Raccoon");
		Variable v3 = new Variable("Dog barks");
		Variable v4 = new Variable("Police called");
		Variable v5 = new Variable("Trash can");
		v3.setParents(v1);
		v4.setParents(v3);
		v5.setParents(v2);

		model.addVariable(v5);
		model.addVariable(v4);
		model.addVariable(v3);
		model.addVariable(v2);
		model.addVariable(v1);

		return model;
	}
	/**
	 * All five variables with no parents; resetSearch starts both candidates from this.
	 */
	public NetModel getLinklessModel() {
		NetModel model = new NetModel();

		Variable v1 = new Variable("Burglar");
		Variable v2 = new Variable("Raccoon");
		Variable v3 = new Variable("Dog barks");
		Variable v4 = new Variable("Police called");
		Variable v5 = new Variable("Trash can");

		model.addVariable(v5);
		model.addVariable(v4);
		model.addVariable(v3);
		model.addVariable(v2);
		model.addVariable(v1);

		return model;
	}
	/**
	 * A grid of one row and any number of columns, so each added panel, including the later best
	 * panel, gets an equal share of the width.
	 */
	public JPanel getCenter() {
		if (center == null) {
			center = new JPanel();
			center.setLayout(new GridLayout(1, 0));
		}
		return center;
	}
	/**
	 * Built once, wrapping the left tables at 94 with an empty titled border in bold 25-point
	 * Garamond.
	 */
	public JPanel getLFramingPanel() {
		if (lFramingPanel == null) {
			lFramingPanel = 
					new FramingPanel(getTargetTables1(), 94);
			TitledBorder border = BorderFactory.createTitledBorder("");
			border.setTitleFont(new Font("Garamond",Font.BOLD,25));
			lFramingPanel.setBorder(border);
			lFramingPanel.setPreferredSize(new Dimension(100,100));
		}
		return lFramingPanel;
	}
	/**
	 * Built once, wrapping the right tables the same way as the left.
	 */
	public JPanel getRFramingPanel() {
		if (rFramingPanel == null) {
			rFramingPanel = 
					new FramingPanel(getTargetTables2(), 94);
			TitledBorder border = BorderFactory.createTitledBorder("");
			border.setTitleFont(new Font("Garamond",Font.BOLD,25));
			rFramingPanel.setBorder(border);
			rFramingPanel.setPreferredSize(new Dimension(100,100));
		}
		return rFramingPanel;
	}

	/**
	 * Built once, placing the left and right framing panels side by side in the center.
	 */
	public JComponent getView() {
		if (view == null) {
			view = new JPanel();
			view.setLayout(new BorderLayout());
			view.setMinimumSize(new Dimension(0, 0));
			getCenter().add(getLFramingPanel());
			getCenter().add(getRFramingPanel());
			view.add(getCenter(), BorderLayout.CENTER);
		}
		return view;
	}

	public NetView getSourceTables() {
		if (sourceTables == null) {
			sourceTables = new NetView();
		}
		return sourceTables;
	}
	public NetView getTargetTables1() {
		if (targetTables1 == null) {
			targetTables1 = new NetView();
		}
		return targetTables1;
	}
	public NetView getTargetTables2() {
		if (targetTables2 == null) {
			targetTables2 = new NetView();
		}
		return targetTables2;
	}
	/**
	 * Built once, titled Best; building it also appends it to the center grid, which is why
	 * displayBestView calls this.
	 */
	public FramingPanel getBestViewFramingPanel() {
		if (bestViewFramingPanel == null) {
			bestViewFramingPanel = 
					new FramingPanel(getBestView(), 94);
			TitledBorder border = BorderFactory.createTitledBorder("Best");
			border.setTitleFont(new Font("Garamond",Font.BOLD,25));
			bestViewFramingPanel.setBorder(border);
			bestViewFramingPanel.setPreferredSize(new Dimension(100,100));
			getCenter().add(bestViewFramingPanel);
			bestViewFramingPanel.setFont(new Font("Garamond",Font.BOLD,30));
		}
		return bestViewFramingPanel;
	}
	public NetView getBestView() {
		if (bestView == null) {
			bestView = new NetView();
		}
		return bestView;
	}
	/**
	 * Runs from 0 to 100 with L at the low end and R at the high end, so a lower value means the
	 * left model scores higher.
	 */
	public Meter getMeter() {
		if (meter == null) {
			meter = new Meter(0, 100, "");
			meter.setMinString("L");
			meter.setMaxString("R");
		}
		return meter;
	}
	/**
	 * Created on first use in bold 25-point Garamond; the simulation label is centered instead,
	 * and the match label keeps the default font.
	 */
	public JLabel getCounterLabel() {
		if (counterLabel == null) {
			counterLabel = new JLabel();
			increaseLabelSize(counterLabel);
		}
		return counterLabel;
	}
	private void increaseLabelSize(JLabel l) {
		l.setFont(new Font("Garamond",Font.BOLD,25));
	}
	public JLabel getStateLabel() {
		if (stateLabel == null) {
			stateLabel = new JLabel();
			increaseLabelSize(stateLabel);
		}
		return stateLabel;
	}
	public JLabel getImprovementsLabel() {
		if (improvementsLabel == null) {
			improvementsLabel = new JLabel();
			increaseLabelSize(improvementsLabel);
		}
		return improvementsLabel;
	}
	public JLabel getSimulationLabel() {
		if (simulationLabel == null) {
			simulationLabel = new JLabel();
			simulationLabel.setHorizontalAlignment(JLabel.CENTER);
		}
		return simulationLabel;
	}
	public JLabel getRestartLabel() {
		if (restartLabel == null) {
			restartLabel = new JLabel();
			increaseLabelSize(restartLabel);
		}
		return restartLabel;
	}
	public JLabel getFirstMatchLabel() {
		if (firstMatchLabel == null) {
			firstMatchLabel = new JLabel();
			increaseLabelSize(firstMatchLabel);
		}
		return firstMatchLabel;
	}
	public JLabel getMatchLabel() {
		if (matchLabel == null) {
			matchLabel = new JLabel();
		}
		return matchLabel;
	}
}
