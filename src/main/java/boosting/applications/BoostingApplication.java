package boosting.applications;

import torvaTor.LegacyApplication;

import auxiliaries.Labels;

import boosting.models.Partition;
import boosting.models.Sample;
import boosting.models.Stub;
import boosting.views.SampleView;
import boosting.views.Tableau;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import printing.panels.SquaringPanel;

import utilities.ProgressDisplay;
import utilities.Sleep;

/**
 * Boosting with decision stumps: each round adds the stump with the least weighted error to the
 * ensemble and reweights the samples, until the ensemble's vote classifies every sample.
 */
public class BoostingApplication extends LegacyApplication {

	public static Color LIGHT_GREEN = new Color(200, 255, 200);
	public static Color LIGHT_RED = new Color(255, 200, 200);

	Vector<Sample> samples = new Vector<Sample>();
	Vector<Stub> ensemble = new Vector<Stub>();
	Vector<Partition> partitions = new Vector<Partition>();
	int rounds = 0;

	SampleView sampleView;
	ProgressDisplay progressDisplay;
	Tableau tableau;
	JPanel view;
	ControlBar controlBar;
	ChoiceColumn choiceColumn;

	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");
	JButton resetButton = new JButton("Reset");

	JRadioButton saturnButton = new JRadioButton("Rings of Saturn");
	JRadioButton saturnPolarButton = new JRadioButton("Rings of Saturn in polar coordinates");

	DelaySlider delaySlider = new DelaySlider();

	boolean stopper = false;

	Thread boostingWorker;

	public SampleView getSampleView() {
		if (sampleView == null) {
			sampleView = new SampleView();
		}
		return sampleView;
	}

	public ProgressDisplay getProgressDisplay() {
		if (progressDisplay == null) {
			progressDisplay = new ProgressDisplay();
			progressDisplay.setText("Error");
		}
		return progressDisplay;
	}

	public Tableau getTableau() {
		if (tableau == null) {
			tableau = new Tableau(Tableau.NORMALIZE_BY_EXPERIMENT) {
				// Four pixels a sample above the 25 px of round labels
				@Override
				public Dimension getPreferredSize() {
					return new Dimension(super.getPreferredSize().width, 25 + 4 * samples.size());
				}
			};
		}
		return tableau;
	}

	@Override
	public JComponent getView() {
		if (view == null) {
			view = new JPanel(new BorderLayout());
			// SampleView scales by its width alone, so it is kept square.
			view.add(new SquaringPanel(getSampleView()), BorderLayout.CENTER);
			JPanel graphs = new JPanel(new GridLayout(0, 1));
			graphs.add(getProgressDisplay());
			JScrollPane rows = new JScrollPane(getTableau(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// As tall as the graph; the rows scroll rather than take the samples' room
			rows.setPreferredSize(getProgressDisplay().getPreferredSize());
			// A notch of the wheel moves about a line, not 1 pixel
			rows.getVerticalScrollBar().setUnitIncrement(16);
			rows.getHorizontalScrollBar().setUnitIncrement(16);
			graphs.add(rows);
			view.add(graphs, BorderLayout.SOUTH);
		}
		return view;
	}

	@Override
	public ControlBar getControlBar() {
		if (controlBar == null) {
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.add(resetButton);
			controlBar.addActionListener(new ControlListener());
			controlBar.add(getChoiceButton());
		}
		return controlBar;
	}

	class ControlListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// One worker at a time, each starting with the stop flag clear, whatever an idle Stop left
			if (source == startButton && (boostingWorker == null || !boostingWorker.isAlive())) {
				stopper = false;
				boostingWorker = new BoostingWorker();
				boostingWorker.start();
			} else if (source == stopButton) {
				// The run is woken from its delay and ended before the bar offers Start again.
				stopper = true;
				Sleep.endThread(boostingWorker);
			} else if (source == resetButton) {
				initialize();
			}
		}
	}

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			ChoiceWrapperRadio exampleWrapper = new ChoiceWrapperRadio(Labels.EXAMPLE, new SampleSelector());
			exampleWrapper.add(saturnButton);
			exampleWrapper.add(saturnPolarButton);
			choiceColumn.add(exampleWrapper);
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);
			saturnButton.doClick();
		}
		return choiceColumn;
	}

	class SampleSelector implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == saturnButton) {
				samples = Sample.initializeRingsOfSaturn();
			} else if (e.getSource() == saturnPolarButton) {
				samples = Sample.initializePolarRingsOfSaturn();
			}
			initialize();
		}
	}

	/**
	 * Equal weights, no sums or flags, and an empty ensemble, graph and tableau.
	 */
	private void initialize() {
		for (Sample s : samples) {
			s.setWeight(1.0 / samples.size());
			s.setClassifierSum(0);
			s.setMisclassified(false);
		}
		ensemble = new Vector<Stub>();
		rounds = 0;
		getSampleView().setSamples(samples);
		getSampleView().setStubs(ensemble);
		partitions = new Vector<Partition>();
		getSampleView().setPartitions(partitions);
		getProgressDisplay().clear();
		getTableau().clear();
		getTableau().setRounds(0);
		getTableau().revalidate();
		getTableau().repaint();
		getControlBar().reset();
	}

	/**
	 * Runs rounds on the Swing thread, so the views never see half a round, until Stop, nothing
	 * misclassified, or 100 rounds.
	 */
	class BoostingWorker extends Thread {
		@Override
		public void run() {
			try {
				while (!stopper && rounds < 100) {
					// While paused, polls once a second.
					if (getControlBar().isPaused()) {
						Thread.sleep(1000);
						continue;
					}
					SwingUtilities.invokeAndWait(() -> step());
					if (countMisclassified() == 0) {
						break;
					}
					Thread.sleep(delaySlider.getValue());
				}
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			} finally {
				getControlBar().reset();
			}
		}
	}

	/**
	 * One round: add the best stump, reweight, classify, and show the result.
	 */
	private void step() {
		Stub best = null;
		double leastError = 2;
		// Ties keep the earliest stump; the two constant stumps come last.
		for (Stub candidate : getCandidates()) {
			double error = getError(candidate);
			if (error < leastError) {
				best = candidate;
				leastError = error;
			}
		}
		best.setError(leastError);
		Stub same = null;
		for (Stub s : ensemble) {
			if (s.getIndex() == best.getIndex() && s.isInvert() == best.isInvert() && s.getThreshold() == best.getThreshold()) {
				same = s;
			}
		}
		if (same == null) {
			ensemble.add(best);
		} else {
			same.setAlpha(same.getAlpha() + best.getAlpha());
			same.incrementRevision();
		}
		reweightSamples(best, leastError);
		for (Sample s : samples) {
			double sum = 0;
			for (Stub stub : ensemble) {
				sum += stub.getAlpha() * stub.test(s);
			}
			s.setClassifierSum(sum);
			// A sum of 0 counts as wrong.
			s.setMisclassified(Math.signum(sum) != s.getType());
		}
		getSampleView().setStubs(ensemble);
		partitions = getPartitions();
		getSampleView().setPartitions(partitions);
		getProgressDisplay().addValue(((double) countMisclassified()) / samples.size());
		for (int i = 0; i < samples.size(); i++) {
			Sample s = samples.get(i);
			getTableau().add(rounds, i, s.isMisclassified() ? -s.getWeight() : s.getWeight());
		}
		rounds++;
		getTableau().setRounds(rounds);
		getTableau().revalidate();
	}

	/**
	 * On every axis, a stump at each midpoint between successive distinct values, both ways round,
	 * then the two constant stumps.
	 */
	private List<Stub> getCandidates() {
		List<Stub> candidates = new ArrayList<Stub>();
		int dimensions = samples.isEmpty() ? 0 : samples.get(0).getDimensions();
		for (int d = 0; d < dimensions; d++) {
			TreeSet<Double> values = new TreeSet<Double>();
			for (Sample s : samples) {
				values.add(s.get(d));
			}
			Double previous = null;
			for (Double value : values) {
				if (previous != null) {
					double threshold = (previous + value) / 2;
					candidates.add(new Stub(threshold, false, d));
					candidates.add(new Stub(threshold, true, d));
				}
				previous = value;
			}
		}
		candidates.add(new Stub(0, false, -1));
		candidates.add(new Stub(0, true, -1));
		return candidates;
	}

	/**
	 * The summed weight of the samples the stump gets wrong.
	 */
	private double getError(Stub stub) {
		double error = 0;
		for (Sample s : samples) {
			if (stub.test(s) != s.getType()) {
				error += s.getWeight();
			}
		}
		return error;
	}

	/**
	 * Correct samples are divided by 2(1-error) and wrong ones by 2*error, so each group then sums
	 * to one half. With error 0 no sample is wrong, so nothing is divided by 0.
	 */
	private void reweightSamples(Stub stub, double error) {
		for (Sample s : samples) {
			double weight = 0.5 * s.getWeight();
			if (stub.test(s) == s.getType()) {
				weight = weight / (1 - error);
			} else {
				weight = weight / error;
			}
			s.setWeight(weight);
		}
	}

	private int countMisclassified() {
		int count = 0;
		for (Sample s : samples) {
			if (s.isMisclassified()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The rectangles cut by the ensemble's thresholds on axes 0 and 1, coloured by the sign of the
	 * ensemble's vote at each centre.
	 */
	private Vector<Partition> getPartitions() {
		TreeSet<Double> xs = new TreeSet<Double>();
		TreeSet<Double> ys = new TreeSet<Double>();
		xs.add(0.0);
		xs.add(1.0);
		ys.add(0.0);
		ys.add(1.0);
		for (Stub stub : ensemble) {
			if (stub.getIndex() == 0) {
				xs.add(stub.getThreshold());
			} else if (stub.getIndex() == 1) {
				ys.add(stub.getThreshold());
			}
		}
		List<Double> xList = new ArrayList<Double>(xs);
		List<Double> yList = new ArrayList<Double>(ys);
		Vector<Partition> partitions = new Vector<Partition>();
		for (int i = 0; i < xList.size() - 1; i++) {
			for (int j = 0; j < yList.size() - 1; j++) {
				double x = (xList.get(i) + xList.get(i + 1)) / 2;
				double y = (yList.get(j) + yList.get(j + 1)) / 2;
				double vote = 0;
				for (Stub stub : ensemble) {
					vote += stub.getAlpha() * stub.testValues(x, y);
				}
				Color color = vote > 0 ? LIGHT_GREEN : vote < 0 ? LIGHT_RED : Color.WHITE;
				partitions.add(new Partition(xList.get(i), xList.get(i + 1), yList.get(j), yList.get(j + 1), color));
			}
		}
		return partitions;
	}

	@Override
	public void restoreTaskBarTitle() {
	}

	@Override
	public void restoreTaskBarImage() {
	}

	@Override
	public String getAccessType() {
		return null;
	}

	@Override
	public String getNavigationBarItem() {
		return "Boosting";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Run boosting application";
	}

}
