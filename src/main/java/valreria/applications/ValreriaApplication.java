/*
 * Runs two learners, a Yip & Sussman search model and a boosting model, side by side over the same
 * positive and negative example words, and shows their progress in word displays. Each experiment
 * method clears both models' samples, adds every example word to both, then calls setup(), which
 * reinitializes both models and lists the words in the data label. One ControlBarListener handles
 * every button and radio event: Step advances the selected learner once on the event thread, and
 * Start launches a YipWorker or BoostingWorker thread that runs until the shared stopper flag is
 * set. Workers hand each refresh to the event thread through ShowYipStep or ShowBoostingStep,
 * whose changed() call makes YipObserver or BoostingModelObserver repaint the displays. Models,
 * displays and labels are created lazily by their getters, and start() must run before the view is
 * built because it initializes Phoneme and loads the first experiment.
 */
package valreria.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import auxiliaries.Labels;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import logging.Mark;

import valreria.models.BoostingModel;
import valreria.models.Classifier;
import valreria.models.Phoneme;
import valreria.models.Word;
import valreria.models.WordPattern;
import valreria.models.YipModel;
import valreria.views.WordDisplay;

import printing.panels.BorderingPanel;
import utilities.Sleep;

/**
 * Plugs into the LegacyApplication host by supplying a navigation item, a view, a control bar and
 * a choice column.
 */
public class ValreriaApplication extends LegacyApplication {
	/**
	 * Selected by default, so until the user picks a boosting method the two-display layout is
	 * used and setup() runs the Yip setup last.
	 */
	JRadioButton
	yipButton = new JRadioButton("Yip & Sussman", true);
	public static JRadioButton
	boostingAllButton =  new JRadioButton("Boosting/All"),
	boostingFinalButton =  new JRadioButton("Boosting/Final");
	/**
	 * boostingPattern holds a copy of the first positive word and is the observable that
	 * BoostingModelObserver listens to.
	 */
	private WordPattern boostingPattern, yipPattern;
	private WordDisplay wordDisplay, wordDisplay2;
	private BoostingModel boostingModel;
	private YipModel yipModel;

	@Override
	public void start() throws LegacyApplicationStartException {
		super.start();
		// Phoneme is initialized before makeExperimentYS1 builds any words.
		Phoneme.initialize();
		makeExperimentYS1();
	}
	/**
	 * Clearing the observers before adding one keeps repeated setups from stacking duplicate
	 * YipObservers, and the closing changed() makes the displays show the freshly cleared state at
	 * once.
	 */
	private void setupYipModel() {
			getWordDisplay().yipAndSussman();
			getYipModel().deleteObservers();
			getYipModel().addObserver(new YipObserver());
			getYipModel().clear();
			getYipModel().changed();
	} // setupYipModel
	/**
	 * Needs at least one positive sample, because get(0) reads the first positive; every
	 * experiment below adds one. Both displays are pointed at the same pattern, and its observers
	 * are replaced so that only one BoostingModelObserver repaints.
	 */
	private void setupBoostingModel() {
			getWordDisplay().boosting(); // flip to the Boosting word display
			getBoostingModel().setup();
			Word.copy(getBoostingModel().getPositives().get(0), getBoostingPattern());
			getWordDisplay().setWord(getBoostingPattern());
			getWordDisplay2().setWord(getBoostingPattern());
			getBoostingPattern().deleteObservers();
			getBoostingPattern().addObserver(new BoostingModelObserver());
			getBoostingPattern().changed();
	} // setupBoostingModel
	
		
	/**
	 * Reports how many positives the best choice matches (and the runner-up, if there is one) and
	 * how many negatives the best choice leaves out. Example: the first choice matches 3 positives
	 * and 1 of 6 negatives, and the second matches 2 positives, giving "Coverage: 3, 2; excluded:
	 * 5". The choices list must not be empty; YipWorker checks for this before it calls here.
	 */
	private void setCoverage() {
		ArrayList<WordPattern> choices = getYipModel().getChoices();
		int p, n;
		String legend = "Coverage: ";
		/* count the positives and negatives matched by the first choice */
		p = getYipModel().countMatched(choices.get(0), getYipModel().getPositives());
		n = getYipModel().countMatched(choices.get(0), getYipModel().getNegatives());
		legend += p;  // first choice
		if (choices.size() > 1) {  // and second
			legend += ", ";
			p = getYipModel().countMatched(choices.get(1), getYipModel().getPositives());
			legend += p;
		}
		legend += "; excluded: " + (getYipModel().getNegatives().size() - n);
		getSuccessLabel().setText(legend);
	} // setCoverage
		
	/**********************   Y I P **********************/
	class YipWorker extends Thread {
		public void run() {
			int p, n;
			Mark.say("Running");
			 while (!stopper) {
				// While paused, the loop waits 500 ms and skips the search and the display refresh.
				if (getControlBar().isPaused()) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				getYipModel().search();
				ArrayList<WordPattern> choices = getYipModel().getChoices();
				if (choices.isEmpty()) {
					Mark.say("Breaking");
					reset();
					return;
				}
				setCoverage();
				WordPattern wordPattern = choices.get(0);
				p = getYipModel().countMatched(wordPattern, getYipModel().getPositives());
				n = getYipModel().getPositives().size();
				try {
					// The delay is the slider value in milliseconds; getChoiceColumn sets it to
					// 250 by default.
					sleep(delaySlider.getValue());
					// Observers touch Swing components, so changed() runs on the event thread,
					// and the next search waits for it to show this step's choices.
					SwingUtilities.invokeAndWait(new ShowYipStep());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // while
			// Returns the control bar to its idle state once the stop flag ends the loop.
			reset();
		} // run
	} // YipWorker

	private void reset() {
		getControlBar().reset();
	} // reset
	
	/**
	 * Runs on the event thread; changed() notifies the attached YipObserver, which moves the top
	 * two choices into the displays.
	 */
	class ShowYipStep implements Runnable {
		public void run() {
			getYipModel().changed();
		} // run
	} // ShowYipStep
	//   Y I P / done
	
	/**********************   B O O S T I N G **********************/
	class BoostingWorker extends Thread {
		/**
		 * Makes at most 100 boosting rounds, one second apart, and ends early on a stop request or
		 * a training error of exactly zero.
		 */
		public void run() {
			for (int i = 0; i < 100; i++) {
				step();
				// invokeLater only queues the repaint, so unlike the Yip worker this loop does not
				// wait for the display before it goes on.
				SwingUtilities.invokeLater(new ShowBoostingStep());
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				double error = getBoostingModel().calculateError();
				// The stop flag is read once per round, after the pause and the error calculation,
				// so a round already under way finishes first.
				if (stopper) {
					break;
				}
				System.out.println("At step " + i + ", error is " + error);
				if (error == 0) {
					System.out.println("Won at step " + (i + 0));
					break;
				}
			}
			reset();
		} // run
	} // BoostingWorker
	
	class ShowBoostingStep implements Runnable {
		public void run() {
			getBoostingPattern().changed();
		} // run
	} // ShowBoostingStep
	/**
	 * Runs one boosting round, then prints every classifier in the resulting rule.
	 */
	private void step() {
		getBoostingModel().step();
						
		System.out.println("Classifiers are:");
		Iterator<Classifier> c = getBoostingModel().getRule().iterator();
		while (c.hasNext()) {
			System.out.println(c.next());
		}	
	} // step
	
	//		B O O S T I N G  /  done
	
		@Override
		public String getNavigationBarItem() {
			return "Valreria";
		}
		@Override
		public String getNavigationBarItemHelp() {
			return "Load the valreria-learning system";
		} // getNavigationBarItemHelp
		public WordPattern getBoostingPattern() {
			if (boostingPattern == null) {
				boostingPattern = new WordPattern();
			}
			return boostingPattern;
		} // getBoostingPattern
	
		/**
		 * Main display; in Yip mode it shows the best choice.
		 */
		public WordDisplay getWordDisplay() {
		if (wordDisplay == null) {
			wordDisplay = new WordDisplay();
		}
		return wordDisplay;
	} // getWordDisplay
	
	/**
	 * Second display, used only in the Yip layout to show the runner-up choice.
	 */
	public WordDisplay getWordDisplay2() {
		if (wordDisplay2 == null) {
			wordDisplay2 = new WordDisplay();
		}
		return wordDisplay2;
	} // getWordDisplay2
	
	/**
	 * The replacement display only appears once setView next rebuilds the panel.
	 */
	public void setWordDisplay(WordDisplay wordDisplay) {
		this.wordDisplay = wordDisplay;
	} // setWordDisplay

	class YipObserver implements Observer {
		/**
		 * With only one choice the second display keeps whatever word it showed before.
		 */
		public void update(Observable o, Object arg) {
			ArrayList<WordPattern> patterns = getYipModel().getChoices();
			if (!patterns.isEmpty()) {
				getWordDisplay().setWord(patterns.get(0));
			}
			if (patterns.size() > 1) {
				getWordDisplay2().setWord(patterns.get(1));
			}
		} // update 
	} // YipObserver
	

	class BoostingModelObserver implements Observer {
		/**
		 * Each classifier's alpha is scaled by the largest alpha to a 0–255 intensity. Example:
		 * alphas 0.5 and 2.0 give 0.25 and 1.0, that is 63 and 255. An empty rule paints nothing.
		 */
		public void update(Observable o, Object arg) {
			ArrayList<Classifier> classifiers = getBoostingModel().getRule();
			// find largest alpha
			double max = 0;
			for (Classifier c: classifiers) {
				max = Math.max(max, c.getAlpha());
			}
			// paint each classifier with the given color; alpha determines intensity
			for (Classifier c: classifiers) {
				int row = c.getRow();
				int column = c.getColumn();
				double alpha = c.getAlpha();
				alpha = alpha / max;
				int iAlpha = (int) (alpha * 255);
				// An intensity that rounds down to zero is shown at full strength rather than as
				// black.
				if (iAlpha == 0) {
					iAlpha = 255;
				}
				// The intensity is worked out first, but only NORMAL-mode classifiers are painted.
				if (c.getMode() != Classifier.NORMAL) {
					continue; // don't show
				}
				Color color;
				// POSITIVE_UP classifiers are painted green and all others red, each at its scaled
				// intensity.
				if (c.getDirection() == Classifier.POSITIVE_UP) {
					color = new Color(0, iAlpha, 0);   // green
				} else {
					color = new Color(iAlpha, 0, 0);  // red
				}						
				getWordDisplay().setColor(row, column, color);
			} 
		} // update
	} // BoostingModelObserver


	/**
	 * Inner panel, reused and refilled by each setView call.
	 */
	JPanel view;
	@Override
	public JComponent getView() {
		setView();
		return borderingPanel;
	} // getView

	BorderingPanel borderingPanel;

	/**
	 * Reuses the same two panels and empties them rather than making new ones.
	 */
	private void setView() {
		if (view != null) {
			view.removeAll();
		} else {
			view = new JPanel();
			view.setBackground(Color.WHITE);
			view.setOpaque(true);
			view.setLayout(new BorderLayout());
		}
		if (yipButton.isSelected()) {
			JPanel dual = new JPanel();
			// One row with as many columns as needed, so the two Yip displays sit side by side.
			dual.setLayout(new GridLayout(1, 0));
			dual.add(getWordDisplay());
			dual.add(getWordDisplay2());
			view.add(dual, BorderLayout.CENTER);
		} else if (boostingAllButton.isSelected() || boostingFinalButton.isSelected()) {
			view.add(getWordDisplay(), BorderLayout.CENTER);
		}
		// Data label above the success label, stacked in one column at the bottom.
		JPanel extra = new JPanel();
		extra.setOpaque(false);
		extra.setLayout(new GridLayout(0, 1));
		extra.add(getDataLabel());
		extra.add(getSuccessLabel());
		getSuccessLabel().setText(""); // make sure it's ready to go
		view.add(extra, BorderLayout.SOUTH);
		if (borderingPanel != null) {
			borderingPanel.removeAll();
		} else {
			borderingPanel = new BorderingPanel();
		}
		borderingPanel.add(view);
		// The panel's children have changed, so it must lay them out again.
		view.revalidate();
	} // setView
	JLabel successLabel, dataLabel;
	/**
	 * Created on first use with a bold 20-point version of the default label font.
	 */
	public JLabel getSuccessLabel() {
		if (successLabel == null) {
			successLabel = new JLabel();
					Font old = successLabel.getFont();
					successLabel.setFont(new Font(old.getFontName(), Font.BOLD, 20));
		}
		return successLabel;
	} // getSuccessLabel
	/**
	 * Like the success label but 30-point, since it lists the experiment's words.
	 */
	public JLabel getDataLabel() {
		if (dataLabel == null) {
			dataLabel = new JLabel();
					Font old = dataLabel.getFont();
					dataLabel.setFont(new Font(old.getFontName(), Font.BOLD, 30));
		}
		return dataLabel;
	} // getDataLabel
	
	/**
	 * Static, so every instance shares one delay setting, read by YipWorker on each pass.
	 */
	public static DelaySlider delaySlider = new DelaySlider();

	@Override
	public void restoreTaskBarImage() {
	} // restoreTaskBarImage

	@Override
	public void restoreTaskBarTitle() {
	} // restoreTaskBarTitle

	@Override
	public String getAccessType() {
		return null;
	} // getAccessType
	ChoiceColumn choiceColumn;
	
	@Override
	public ChoiceColumn getChoiceColumn() {
		// Built once. Both radio groups share one ControlBarListener, so choosing a method or an
		// example runs the matching branch of actionPerformed.
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			ControlBarListener l = new ControlBarListener();
			ChoiceWrapperRadio methodWrapper = new ChoiceWrapperRadio("Method", l);
						methodWrapper.add(yipButton);
						methodWrapper.add(boostingAllButton);
						methodWrapper.add(boostingFinalButton);
						choiceColumn.add(methodWrapper);
			ChoiceWrapperRadio experimentWrapper = new ChoiceWrapperRadio(Labels.EXAMPLE, l);
				experimentWrapper.add(experimentYS1);
				experimentWrapper.add(experimentYS2);
				experimentWrapper.add(experimentAN1);
				experimentWrapper.add(experimentAN2);
				experimentWrapper.add(experimentAN3);
				choiceColumn.add(experimentWrapper);
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
				delayWrapper.add(delaySlider);
				choiceColumn.add(delayWrapper);
			delaySlider.setValue(250);
		}
		return choiceColumn;
	} // getChoiceColumn
	public BoostingModel getBoostingModel() {
		if (boostingModel == null) {
			boostingModel = new BoostingModel();
		}
		return boostingModel;
	}
	public YipModel getYipModel() {
		if (yipModel == null) {
			yipModel = new YipModel();
		}
		return yipModel;
	} // getYipModel
	  JButton 
		  stepButton = new JButton("Step"),
	     startButton = new JButton("Start"),
	      stopButton = new JButton("Stop"),
	     pauseButton = new JButton("Pause"),
		     clearButton = new JButton("Clear");

	ControlBar controlBar;
	Thread worker;
	/**
	 * Shared between the event thread and the worker: Stop sets it and Start clears it.
	 */
	boolean stopper = false;
	@Override
	public ControlBar getControlBar() {
		// Built once with Start, Stop and Pause; its events go to a separate ControlBarListener
		// instance, which behaves the same as the one in the choice column.
		if (controlBar == null) {
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.addActionListener(new ControlBarListener());
			controlBar.add(getChoiceButton());
		}
		return controlBar;
	} // getControlBar
	
	class ControlBarListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Step runs on the event thread, so changed() is called directly and needs no
			// invokeAndWait.
			if (e.getSource() == stepButton) {
				if (yipButton.isSelected()) {
					getYipModel().search();
					setCoverage();
						getYipModel().changed();
				} else {
					Mark.say("Stepping");
					step();
					getBoostingPattern().changed();
				}
			} else if (e.getSource() == startButton && (worker == null || !worker.isAlive())) {
				// Start resets both models before launching the worker, so a run never resumes
				// from an earlier one. One worker at a time, each starting with the stop flag clear.
				stopper = false;
				setupBoostingModel();;
				setupYipModel();
				if (yipButton.isSelected()) {
					worker = new YipWorker();
				} else {
					worker = new BoostingWorker();
				}
				worker.start();
			} else if (e.getSource() == stopButton) {
				// The run is woken from its delay or its display and ended before the bar offers
				// Start again.
				stopper = true;
				Sleep.endThread(worker);
			} else if (e.getSource() == clearButton) {
				// Reinitializes both learners on the current samples without changing the samples.
				setupBoostingModel();;
				setupYipModel();
			} else if (e.getSource() == yipButton) {
				// setView comes first so the new layout exists before the setups run. The selected
				// method's setup runs last, so its display mode wins.
				setView();
				setupBoostingModel();
				setupYipModel();
			} else if (e.getSource() == boostingAllButton || e.getSource() == boostingFinalButton) {
				setView();
				setupYipModel();
				setupBoostingModel();
			} else if (e.getSource() == experimentYS1) {
				makeExperimentYS1();
			} else if (e.getSource() == experimentAN1) {
				experimentAN1();
			} else if (e.getSource() == experimentYS2) {
				makeExperimentYS2();
			} else if (e.getSource() == experimentYS3) {
				makeExperimentYS3();
			} else if (e.getSource() == experimentAN2) {
				makeExperimentAN2();
			} else if (e.getSource() == experimentAN3) {
				makeExperimentAN3();
			} else if (e.getSource() == experimentAN5) {
				makeExperimentAN5();
			} else if (e.getSource() == experimentAN4) {
				makeExperimentAN4();
			} 
		} // actionPerformed
	} // ControlBarListener
	JRadioButton
	experimentYS1 = new JRadioButton("Experiment 1", true),
	experimentYS2 = new JRadioButton("Experiment 2"),
	experimentYS3 = new JRadioButton("Y&S 3"),
	experimentAN1 = new JRadioButton("Plural s"),
	experimentAN2 = new JRadioButton("Plural z"),
	experimentAN5 = new JRadioButton("Experiment 4"),
	experimentAN4 = new JRadioButton("Experiment 5"),
	experimentAN3 = new JRadioButton("Plural es")
    ;
	
	/******************* E X A M P L E S  ********************/

	private void addPositive(String string) {
		// makeWord is called once for each model, so each model gets the word from its own call.
		getYipModel().addPositive(Word.makeWord(string));
		getBoostingModel().addPositive(Word.makeWord(string));
	}
	private void addNegative(String string) {
		getYipModel().addNegative(Word.makeWord(string));
		getBoostingModel().addNegative(Word.makeWord(string));
	}
	/**
	 * Four positives and six negatives; each experiment clears both models' samples first, so
	 * samples never carry over from one experiment to the next.
	 */
	private void makeExperimentYS1() {
		getBoostingModel().clearSamples();
		getYipModel().clearSamples();
		addPositive("k.{.t.s"); 
		addPositive("d.{.k.s"); 
		addPositive("d.Q.g.z");
		addPositive("g.{.n.z");
		addNegative("d.Q.g.s");
		addNegative("g.{.n.s");
		addNegative("k.{.t.z");
		addNegative("d.{.k.z");
		addNegative("f.e.n.s.s");
		addNegative("f.e.n.s.z");
		setup();
	} // makeExperimentYS1
	/**
	 * The same negatives as experiment 1, but only the last two positives.
	 */
	private void makeExperimentYS2() {
		getBoostingModel().clearSamples();
		getYipModel().clearSamples();
		addPositive("d.Q.g.z");
		addPositive("g.{.n.z");
		addNegative("d.Q.g.s");
		addNegative("g.{.n.s");
		addNegative("k.{.t.z");
		addNegative("d.{.k.z");
		addNegative("f.e.n.s.s");
		addNegative("f.e.n.s.z");
		setup();
	} // makeExperimentYS2
	
	/**
	 * A single positive among seven negatives.
	 */
	private void makeExperimentYS3() {
		getBoostingModel().clearSamples();
		getYipModel().clearSamples();
		addNegative("d.Q.g.s");
		addNegative("g.{.n.s");
		addNegative("k.{.t.z");
		addNegative("d.{.k.z");
		addPositive("f.e.n.s.I.z");
		addNegative("f.e.n.s.s");
		addNegative("f.e.n.s.z");
		setup();
	} // makeExperimentYS3
	
/**
 * Runs the selected method's setup last, so its word-display mode is the one that stays. The data
 * label is built from the boosting model's samples, which hold the same words as the Yip model's,
 * in the form "Positives:  w1  w2  negatives:  w3  ".
 */
private void setup() {
	getSuccessLabel().setText("");
	if (yipButton.isSelected()) {
		setupBoostingModel();
		setupYipModel();
	} else {
		setupYipModel();
		setupBoostingModel();
	}
	String explanation = "Positives:  ";
	ArrayList<Word> words = getBoostingModel().getPositives();
	for (Word w: words) {
		explanation += w.getName() + "  ";
	}
	explanation += "negatives:  ";
	words = getBoostingModel().getNegatives(); 
	for (Word w: words) {
		explanation += w.getName() + "  ";
	}
	getDataLabel().setText(explanation);
	// Returns the control bar to idle so Start can launch a run on the new samples.
	reset();
} // setup

/**
 * Three-symbol words: two positives and three negatives.
 */
private void experimentAN1() {
	getBoostingModel().clearSamples();
	getYipModel().clearSamples();
	addPositive("k.{.t");
	addPositive("d.{.k");
	addNegative("b.E.J");
	addNegative("d.Q.g");
	addNegative("g.{.n");
	setup();
} // experimentAN1

/**
 * Single-symbol words: two positives and three negatives.
 */
private void makeExperimentAN5() {
	getBoostingModel().clearSamples();
	getYipModel().clearSamples();
	addPositive("t");
	addPositive("k");
	addNegative("J");
	addNegative("g");
	addNegative("n");
	setup();
} // makeExperimentAN5

	/**
	 * Swaps which three-symbol words count as positive, compared with experiment AN1.
	 */
	private void makeExperimentAN2() {
		getBoostingModel().clearSamples();
		getYipModel().clearSamples();
		addPositive("d.Q.g");
		addPositive("g.{.n");
		addNegative("b.E.J");
		addNegative("k.{.t");
		addNegative("d.{.k");
		setup();
	} // makeExperimentAN2

	private void makeExperimentAN3() {
		getBoostingModel().clearSamples();
		getYipModel().clearSamples();
		addPositive("b.E.J");
		addNegative("d.Q.g");
		addNegative("g.{.n");
		addNegative("k.{.t");
		addNegative("d.{.k");
		setup();
	} // makeExperimentAN3
	
	/**
	 * Single-symbol words with the positive and negative roles regrouped, compared with experiment
	 * AN5.
	 */
	private void makeExperimentAN4() {
			getBoostingModel().clearSamples();
			getYipModel().clearSamples();
			addPositive("g");
			addPositive("n");
			addNegative("J");
			addNegative("t");
			addNegative("k");
			setup();
		} // makeExperimentAN4
	
	/**
	 * Standalone launch: start() loads the first experiment before the view is built, the control
	 * bar goes at the top of the frame, and the view fills the centre.
	 */
	public static void main(String[] ignore) throws LegacyApplicationStartException {
		ValreriaApplication l = new ValreriaApplication();
		l.start();
		JFrame frame = new JFrame();
		frame.setBounds(10, 10, 800, 800);
		new WordDisplay();
		frame.getContentPane().add(l.getControlBar(), "North");
		frame.getContentPane().add(l.getView());
		frame.show();
	} // main
} // ValreriaApplication
