/*
 * Lets the user place labeled samples by clicking on a regression view, then runs a background
 * thread that repeatedly calls the model's optimize and pushes its generated values and rate back
 * to the view. Clicks and search steps both change the model while holding its lock. Each button
 * first ends the current search through the quit flag and the search field, so runs started from
 * the buttons do not overlap.
 */
package lanteNix;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import controlsAndChoices.ControlBar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import logging.Mark;

import printing.panels.SquaringPanel;

import utilities.Sample;
import utilities.Sleep;

/**
* Simple demonstration for the topics of variations of logistic curves
* and the logistic curve's bias variable.
*/
public class LogisticCurveFittingApplication extends LegacyApplication {

	JPanel view, controlBar;
	RegressionModel model;
	RegressionView regressionView;
	/**
	 * Milliseconds each search step sleeps before optimizing, so 500 gives about two steps per
	 * second.
	 */
	int delay=500;
	/**
	 * Set by endSearch and cleared just before a new run starts, so it stays true after Stop or
	 * Clear until the next run.
	 */
	boolean quit=false;
	Thread search;

	public void start() throws LegacyApplicationStartException {
		super.start();
		// Shows the model's curve before any sample has been clicked in.
		getRegressionView().setValues(getModel().generateValues());
		getRegressionView().addMouseListener(new Clicker());
	}

	public void restoreTaskBarTitle() {
	}

	public void restoreTaskBarImage() {
	}

	public String getAccessType() {
		return null;
	}
	
	JButton runContinuously = new JButton("Run");
	JButton stop = new JButton("Stop");
	JButton run1= new JButton("Run once");
	JButton run10= new JButton("Run 10 times");
	JButton run100= new JButton("Run 100 times");
	JButton clear = new JButton("Clear");

	public JPanel getControlBar() {
		// Built once, and later calls return the same bar; all six buttons share one
		// ControlListener.
		if(controlBar==null){
			controlBar = new ControlBar();
			ActionListener l = new ControlListener();
			run1.addActionListener(l);
			run10.addActionListener(l);
			run100.addActionListener(l);
			runContinuously.addActionListener(l);
			stop.addActionListener(l);
			clear.addActionListener(l);
			controlBar.add(run1);
			controlBar.add(run10);
			controlBar.add(run100);
			controlBar.add(runContinuously);
			controlBar.add(stop);
			controlBar.add(clear);
		}
		return controlBar;
	}

	class ControlListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == run1) {
				endSearch();
				// Reset after endSearch, which leaves quit true; otherwise the new Search would
				// break out after its first sleep.
				quit=false;
				(search = new Search(1)).start();
			} else if (source == run10) {
				endSearch();
				quit=false;
				(search = new Search(10)).start();
			} else if (source == run100) {
				endSearch();
				quit=false;
				(search = new Search(100)).start();
			}	else if (source == runContinuously) {
				endSearch();
				// A limit of -1 makes the loop test limit<0 always true, so this search runs until
				// Stop or Clear.
				quit=false;
				(search = new Search(-1)).start();
			} else if (source == stop) {
				endSearch();
			} else if (source == clear) {
				endSearch();
				getModel().clear();
				getRegressionView().setValues(getModel().generateValues());
				getRegressionView().setRate(getModel().getRate());
			}
		}
	}			


	public JPanel getView() {
		if(view==null){
			view =  new SquaringPanel(getRegressionView());
		}
		return view;
	}

	public RegressionModel getModel() {
		if (model == null) {
			model = new RegressionModel();
		}
		return model;
	}
	
	public RegressionView getRegressionView() {
		if (regressionView == null) {
			regressionView = new RegressionView();
		}
		return regressionView;
	}

	public String getNavigationBarItem() {
		return "Logistic curve fitting";
	}

	public String getNavigationBarItemHelp() {
		return "Demonstrates contortion of logistic curve to fit + and - samples";
	}

	class Clicker extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			double x=e.getX();
			int w = getRegressionView().getWidth();
			Vector<Double> v = new Vector<Double>();
			// Horizontal click position as a fraction of the view width, e.g. x=250 in a
			// 1000-pixel-wide view gives 0.25, which the model maps to a sample value.
			double proportion = x/w;
			double value = getModel().getProportionateValue(proportion);
			v.add(value);			
			Color color;
			// The sample vector is [value, label]: the left button gives a green sample labeled
			// 1.0, any other button a red one labeled 0.0.
			if(SwingUtilities.isLeftMouseButton(e)){
				color=Color.GREEN;
				v.add(1.0);
			}
			else {
				color=Color.RED;
				v.add(0.0);
			}
			// Takes the same lock as a search step, so a sample is not added while optimize is
			// running.
			synchronized (getModel()) {
				getModel().addSample(new Sample(color, v));
			}
			getRegressionView().setSamples(getModel().getSamples());
		}	 
	}

	/**
	 * The last search is woken from its delay and ended, so a run started right after goes alone.
	 */
	private void endSearch() {
		quit=true;
		Sleep.endThread(search);
	}

	private void process(int n) {
		if(getModel().isReadyToSearch()){
			Mark.say("Is ready to search!");
			new Search(n).start();
		}
	}

	private class Search extends Thread {
		int limit;
		public Search(int x){
			limit=x;
		}

		public void run() {
			// Runs limit steps when limit is positive, e.g. 10 for Run 10 times, or without end
			// when it is negative.
			for (int i = 0; i < limit || limit<0; i++) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) { }
				// Checked after the sleep, which Stop and Clear cut short.
				if (quit) {
					break;
				}
				synchronized (getModel()) {
					getModel().optimize();
					getRegressionView().setValues(getModel().generateValues());
					getRegressionView().setRate(getModel().getRate());
				}
			}
		}
	}

}
