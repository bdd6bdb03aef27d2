/*
 * Clicks on the colour view add samples, in the chosen colour, at unit-square coordinates; the
 * example choices replace the sample list with a generated set. Start launches a LearningThread
 * that copies the list, takes the samples one by one and, after each, colours a square grid by the
 * nearest sample taken so far. Each grid goes to ColorView, with a pause set by the delay slider
 * between steps. The samples list, the stopper flag and currentColor are shared by the Swing
 * handlers and the worker; Stop and Clear raise stopper and end the worker.
 */
package neighbors.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import auxiliaries.Labels;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import neighbors.views.ColorView;

import printing.panels.SquaringPanel;

import utilities.Sample;
import utilities.SampleGenerator;
import utilities.Sleep;

/**
 * Implements nearest neighbors. The samples are taken in one at a time, and after each every cell
 * of a grid over the unit square takes the colour of the nearest sample taken so far.
 */
public class NearestNeighborsApplication extends LegacyApplication {

	/**
	 * Created lazily by getSamples and replaced as a whole by SampleSelector, so a run works on
	 * its own copy.
	 */
	List<Sample> samples;
	ColorView colorView;

	/**
	 * The text of the selected colour button; reads as "Red" until a colour is chosen.
	 */
	String currentColor;

	public String getCurrentColor() {
		if (currentColor == null) {
			currentColor = "Red";
		}
		return currentColor;
	}

	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
	}

	JRadioButton red = new JRadioButton("Red");
	JRadioButton orange = new JRadioButton("Orange");
	JRadioButton green = new JRadioButton("Green");
	JRadioButton yellow = new JRadioButton("Yellow");
	JRadioButton blue = new JRadioButton("Blue");
	JRadioButton cyan = new JRadioButton("Cyan");
	JRadioButton magenta = new JRadioButton("Magenta");

	@Override
	public void start() throws LegacyApplicationStartException {
		super.start();
		// The view gets the current list at once, so the samples show before any run.
		getColorView().setSamples(getSamples());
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
		return "Nearest neighbors";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Run nearest-neighbors application";
	}

	@Override
	public JPanel getView() {
		if (view == null) {
			view = new SquaringPanel();
			view.add(getColorView());
		}
		return view;
	}

	public ColorView getColorView() {
		if (colorView == null) {
			colorView = new ColorView();
			// The listener is added only once, because the view is built only once.
			colorView.addMouseListener(new Clicker());
		}
		return colorView;
	}

	/**
	 * One set per instance, so Lattice learning can stand beside Nearest neighbors.
	 */
	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");
	JButton clearButton = new JButton("Clear");

	JPanel view;

	ControlBar controlBar;

	Thread learningThread;

	@Override
	public ControlBar getControlBar() {
		if (controlBar == null) {
			ControlListener l = new ControlListener();
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.add(clearButton);
			controlBar.addActionListener(l);
			controlBar.add(getChoiceButton());
		}
		return controlBar;
	}

	class ControlListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// One worker at a time, each starting with the stop flag clear, whatever an idle Stop left
			if (source == startButton && (learningThread == null || !learningThread.isAlive())) {
				stopper = false;
				learningThread = new LearningThread();
				learningThread.start();
			} else if (source == stopButton) {
				// The run is woken from its delay and ended before the bar offers Start again.
				stopper = true;
				Sleep.endThread(learningThread);
			} else if (source == clearButton) {
				stopper = true;
				Sleep.endThread(learningThread);
				// The list is emptied in place; a run already created keeps its own copy.
				getSamples().clear();
				getColorView().setSamples(getSamples());
				naButton.setSelected(false);
				naButton.doClick();
				getControlBar().inactivate();
			}
		}

	}

	/**
	 * Checked by the worker before each sample; only Start clears it.
	 */
	boolean stopper = false;

	/**
	 * Cells on each side of the grid.
	 */
	protected int getCellCount() {
		// With 50 cells a side, each step computes 2500 cells, each against every sample taken so
		// far.
		return 50;
	}

	/**
	 * The pastel colour of the sample nearest the centre of cell (i, j), of n on each side.
	 */
	protected Color getCellColor(int i, int j, int n, List<Sample> taken) {
		// The centre of the cell in unit coordinates; with n = 50, i = 0 gives 0.01 and i = 49
		// gives 0.99.
		double x = (i + 0.5) / n;
		double y = (j + 0.5) / n;
		Sample nearest = null;
		double best = Double.MAX_VALUE;
		for (Sample sample : taken) {
			double dx = sample.getVector().get(0) - x;
			double dy = sample.getVector().get(1) - y;
			// Squared distance orders samples the same way as true distance, so no square root is
			// needed. The strict comparison keeps the earlier sample on a tie.
			double distance = dx * dx + dy * dy;
			if (distance < best) {
				best = distance;
				nearest = sample;
			}
		}
		// Null only when nothing is taken; run always adds a sample before it computes cells.
		return nearest == null ? null : nearest.getPastelColor();
	}

	/**
	 * Takes the samples in one at a time, recolouring every cell after each.
	 */
	class LearningThread extends Thread {
		/**
		 * The samples as they stood when the run was created; later changes start no part of this run.
		 */
		final List<Sample> source = new ArrayList<Sample>(getSamples());

		public LearningThread() {
			super();
		}

		@Override
		public void run() {
			// Always the first taken.size() samples of source, in order.
			List<Sample> taken = new ArrayList<Sample>();
			try {
				while (!stopper && taken.size() < source.size()) {
					// While paused, the loop waits a second at a time and takes no sample.
					if (getControlBar().isPaused()) {
						Thread.sleep(1000);
						continue;
					}
					// The current size indexes the next sample: after 3 are taken, source.get(3)
					// is added.
					taken.add(source.get(taken.size()));
					int n = getCellCount();
					// A fresh array each step, so the array the view already holds is never
					// rewritten.
					Color[][] cells = new Color[n][n];
					for (int i = 0; i < n; i++) {
						for (int j = 0; j < n; j++) {
							cells[i][j] = getCellColor(i, j, n, taken);
						}
					}
					getColorView().setCellColors(cells);
					Thread.sleep(delaySlider.getValue());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// The bar is reset however the run ends: finished, stopped or interrupted.
				getControlBar().reset();
			}
		}
	}

	class Clicker extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Pixel to unit coordinates with y flipped, matching ColorView.
			double x = (double) e.getX();
			double y = (double) e.getY();
			int w = getColorView().getWidth();
			int h = getColorView().getHeight();
			Vector<Double> v = new Vector<>();
			v.add(x / w);
			// Example: in a 400 by 400 view, a press at (100, 300) gives (0.25, 0.25).
			v.add((h - y) / h);
			getSamples().add(new Sample(getCurrentColor(), v));
			getColorView().setSamples(getSamples());
			getControlBar().reset();
		}
	}

	public List<Sample> getSamples() {
		if (samples == null) {
			samples = new ArrayList<Sample>();
		}
		return samples;
	}

	JRadioButton coverButton = new JRadioButton("Electrical covers");
	JRadioButton saturnButton = new JRadioButton("Rings of Saturn");
	JRadioButton saturnPolarButton = new JRadioButton("Rings of Saturn in polar coordinates");
	JRadioButton naButton = new JRadioButton("N/A");

	/**
	 * Read on every step, so changing it takes effect at the next pause.
	 */
	private DelaySlider delaySlider = new DelaySlider();

	ChoiceColumn choiceColumn;

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			SampleSelector s = new SampleSelector();
			choiceColumn = new ChoiceColumn();
			ChoiceWrapperRadio spaceWrapper = new ChoiceWrapperRadio(Labels.EXAMPLE, s);
			spaceWrapper.add(coverButton);
			spaceWrapper.add(saturnButton);
			spaceWrapper.add(saturnPolarButton);
			// Kept in the group but not displayed; Clear clicks it so that no example choice stays
			// selected.
			spaceWrapper.addToGroupOnly(naButton);
			choiceColumn.add(spaceWrapper);

			ChoiceWrapperRadio colorWrapper = new ChoiceWrapperRadio("Color", new ColorListener());
			colorWrapper.add(red);
			colorWrapper.add(green);
			colorWrapper.add(yellow);
			colorWrapper.add(orange);
			colorWrapper.add(blue);
			colorWrapper.add(cyan);
			colorWrapper.add(magenta);
			choiceColumn.add(colorWrapper);

			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);

			// These clicks fire the listeners, so the current colour and the first example's
			// samples are set as soon as the column is built.
			red.doClick();
			coverButton.doClick();
		}
		return choiceColumn;
	}

	class ColorListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The button's label becomes the sample colour name, for example "Magenta".
			setCurrentColor(((JRadioButton) e.getSource()).getText());
		}
	}

	class SampleSelector implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// The view is cleared first; a source that matches no branch keeps the current list,
			// which is then shown again.
			getColorView().clear();
			if (source == coverButton) {
				samples = SampleGenerator.initializeCovers();
			} else if (source == saturnButton) {
				samples = SampleGenerator.initializeRingsOfSaturn();
			} else if (source == saturnPolarButton) {
				samples = SampleGenerator.initializePolarRingsOfSaturn();
			}
			getColorView().setSamples(getSamples());
			getControlBar().reset();
		}

	}

}
