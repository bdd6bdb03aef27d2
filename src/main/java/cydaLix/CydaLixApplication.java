/*
 * An interactive identification-tree demo: users place colored samples by clicking or pick a
 * generated example set, then Start grows the division on a worker thread. The worker goes
 * breadth-first, splitting each box of a level in turn and redrawing after each one. The sample
 * list is shared by reference between this class, the BoxDisplay and the root Box, and choosing an
 * example replaces it. The Start, Stop, Pause and Clear buttons, the delay slider and the stopper
 * flag steer the worker, and the control bar is reset whenever a run ends.
 */
package cydaLix;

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
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import logging.Mark;

import neighbors.views.ColorView;

import printing.panels.SquaringPanel;

import utilities.Sample;
import utilities.SampleGenerator;
import utilities.Sleep;

/**
 * Implements a version of decision trees (identification trees). The samples
 * are split repeatedly by boundaries parallel to the axes, each chosen to
 * minimize the average disorder of the two resulting boxes, until every box
 * holds a single sample type.
 */
public class CydaLixApplication extends LegacyApplication {

	/**
	 * Replaced wholesale by SampleSelector; cleared in place by Clear.
	 */
	List<Sample> samples;
	List<Box> boxes;
	BoxDisplay boxDisplay;
	
	

	/**
	 * The label of the chosen color button, passed with each clicked point to a new Sample;
	 * defaults to Red.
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

    LocalJButton red     =  new LocalJButton("Red",     Color.RED);
    LocalJButton orange  =  new LocalJButton("Orange",  Color.ORANGE);
    LocalJButton green   =  new LocalJButton("Green",   Color.GREEN);
	LocalJButton yellow  =  new LocalJButton("Yellow",  Color.YELLOW);
	LocalJButton blue    =  new LocalJButton("Blue",    new Color(150, 150, 255));
    LocalJButton cyan    =  new LocalJButton("Cyan",    Color.CYAN);
    LocalJButton magenta =  new LocalJButton("Magenta", Color.MAGENTA);

	@Override
	public void start() throws LegacyApplicationStartException {
		// Gives the display non-null lists before it paints, since paint iterates both.
		super.start();
		getBoxDisplay().setSamples(getSamples());
		getBoxDisplay().setBoxes(getBoxes());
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
		return "Identification trees";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Run identification-tree application";
	}

	@Override
	public JPanel getView() {
		if (view == null) {
			view = new SquaringPanel();
			view.add(getBoxDisplay());
		}
		return view;
	}
	
	public BoxDisplay getBoxDisplay() {
		if (boxDisplay == null) {
			boxDisplay = new BoxDisplay();
			boxDisplay.addMouseListener(new Clicker());
		}
		return boxDisplay;
	}
	
	/**
	 * Static, so all instances share these buttons, and ControlListener recognizes them by
	 * identity.
	 */
	public static JButton startButton = new JButton("Start");
	public static JButton stopButton = new JButton("Stop");
	public static JButton pauseButton = new JButton("Pause");
	public static JButton clearButton = new JButton("Clear");

	
	ColorView colorView;
	JPanel view;

	JComponent controls;
	
	ControlBar controlBar;
	
	/**
	 * The worker that grows the tree; Stop hands it to Sleep.endThread.
	 */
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
	
	class ColorSelector implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			LocalJButton c = (LocalJButton) e.getSource();
			setCurrentColor(c.getText());
			Mark.say("Current color is", c.getText());
		}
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
				// Emptied in place, so the display and any root box built on it see no samples.
				getSamples().clear();
				getBoxDisplay().setSamples(getSamples());
				// Deselected first so that the click leaves N/A as the selected example choice.
				naButton.setSelected(false);
				naButton.doClick();
				getControlBar().inactivate();
				
			}
		}
		
	}



	/**
	 * Read by the worker at the top of each level; Stop sets it and Start clears it.
	 */
	boolean stopper = false;

	/**
	 * Counts the successful splits in the current run and is pushed to the display label.
	 */
	private int boundaries;
	
	private void clear() {
		getBoxes().clear();
		getBoxDisplay().clear();
		getBoxDisplay().setSamples(getSamples());
		Mark.say("Samples", getSamples());
	}

	class LearningThread extends Thread {
		public LearningThread() {
			super();
		}

		@Override
		public void run() {
			// The root box covers the unit square and holds the shared sample list itself, not a
			// copy.
			Box b = new Box(getSamples(), 0D, 0D, 1D, 1D);
			// Split boxes stay in this list so their lines are still drawn, and their children are
			// appended after them.
			List<Box> displayBoxes = new ArrayList<Box>();
			displayBoxes.add(b);
			boundaries = 0;
			getBoxDisplay().setCount(boundaries);
			List<Box> boxQueue = new ArrayList<Box>();
			boxQueue.add(b);
			try {
				while (!stopper) {
					// A pause takes effect only between levels and is checked once a second.
					if (getControlBar().isPaused()) {
						Thread.sleep(1000);
						continue;
					}
					// divide all boxes of one level before moving on to the next
					List<Box> nextBoxList = new ArrayList<>();
					// Breadth-first: with a root split into A and B, this pass handles the root
					// and the next one handles A and B.
					for (Box x : boxQueue) {
						getBoxDisplay().invalidate();
						Thread.sleep(delaySlider.getValue());
						List<Box> newBoxes = x.computeBestDivision();
						// An empty result means the box is pure or cannot be split, so it is drawn
						// but not queued again.
						if (newBoxes != null && !newBoxes.isEmpty()) {
							boundaries++;
							getBoxDisplay().setCount(boundaries);
							nextBoxList.addAll(newBoxes);
							displayBoxes.addAll(newBoxes);
						} else {
							displayBoxes.add(x);
						}
						// run is called directly, so the display update happens on this worker
						// thread.
						new Display(displayBoxes).run();
					}
					// A level that produced no children means every leaf is finished.
					if (nextBoxList.isEmpty()) {
						getBoxDisplay().revalidate();
						return;
					}
					boxQueue = nextBoxList;
				}
			} catch (InterruptedException e) {
				// Interrupting a delay sleep ends the run here.
				e.printStackTrace();
			} finally {
				// Runs on every exit, whether the tree finished, was stopped or was interrupted.
				getControlBar().reset();
			}

		}
	}

	class Display implements Runnable {
		List<Box> displayBoxes;

		public Display(List<Box> boxes) {
			this.displayBoxes = boxes;
		}

		@Override
		public void run() {
			getBoxDisplay().setBoxes(displayBoxes);
		}
	}
	
	/**
	 * A radio button that carries a display color; only its label text is used as the current
	 * color name.
	 */
	class LocalJButton extends JRadioButton {
		Color color;
		public LocalJButton(String string, Color c) {
			super(string);
			color = c;
		}
		
		public Color getColor() {
			return color;
		}
		
	}


	class Clicker extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Converts the click to unit coordinates with y flipped: on a 400 by 200 panel, pixel
			// 100, 50 becomes 0.25, 0.75.
			double x = (double) e.getX();
			double y = (double) e.getY();
			int w = getBoxDisplay().getWidth();
			int h = getBoxDisplay().getHeight();
			Vector<Double> v = new Vector<>();
			v.add(x / w);
			v.add((h - y) / h);
			getSamples().add(new Sample(getCurrentColor(), v));
			getBoxDisplay().setSamples(getSamples());
			getControlBar().reset();
		}
	}


	public List<Sample> getSamples() {
		if (samples == null) {
			samples = new ArrayList<Sample>();
		}
		return samples;
	}

	public List<Box> getBoxes() {
		if (boxes == null) {
			boxes = new ArrayList<Box>();
		}
		return boxes;
	}

	/**
	 * Shows only the panel with no control bar, so samples can be clicked in but no run can be
	 * started.
	 */
	public static void main(String[] ignore) {
		JFrame frame = new JFrame();
		CydaLixApplication x = new CydaLixApplication();
		x.getBoxDisplay().setSamples(x.getSamples());
		x.getBoxDisplay().setBoxes(x.getBoxes());
		frame.getContentPane().add(x.getBoxDisplay());
		frame.setBounds(0, 0, 400, 200);
		frame.setVisible(true);
	}
	
	JRadioButton coverButton = new JRadioButton("Electrical covers");
    JRadioButton saturnButton = new JRadioButton("Rings of Saturn");
    JRadioButton saturnPolarButton = new JRadioButton("Rings of Saturn in polar coordinates");
	/**
	 * Added only to the example group; Clear clicks it so none of the listed example buttons stays
	 * selected.
	 */
	JRadioButton naButton = new JRadioButton("N/A");
	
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
	        spaceWrapper.addToGroupOnly(naButton);
	        choiceColumn.add(spaceWrapper);
	        
	    
	        
	        ColorListener listener = new ColorListener();
	        ChoiceWrapperRadio colorWrapper = new ChoiceWrapperRadio("Color", listener);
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
	        
	        // These first clicks fire the listeners when the column is built, choosing Red and
	        // loading the covers example.
	        red.doClick();
	        coverButton.doClick();
	        
		}
		
	
		return choiceColumn;
	}
	
	class ColorListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			LocalJButton c = (LocalJButton) e.getSource();
			setCurrentColor(c.getText());
		}
	}
	
	
	class SampleSelector implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
		    // Empties the current lists first, then points samples at a freshly generated list, so
		    // later clicks add to the new set.
		    getBoxDisplay().clear();
		    if (source == coverButton) {
		      samples = SampleGenerator.initializeCovers();
		      getBoxDisplay().setSamples(samples);
            } else if (source == saturnButton) {
		  	  samples = SampleGenerator.initializeRingsOfSaturn();
		      getBoxDisplay().setSamples(samples);
		    } else if (source == saturnPolarButton) {
		  	  samples = SampleGenerator.initializePolarRingsOfSaturn();
		      getBoxDisplay().setSamples(samples);
		    }
		    
		    getControlBar().reset();
		}
		
	}
	


	
}
