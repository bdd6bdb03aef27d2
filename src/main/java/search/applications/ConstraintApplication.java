/*
 * getModel builds the model once, subscribes a redraw and installs a pacer that runs on the search
 * thread after every assignment and take-back. Observer calls come from that thread and are moved
 * to the Swing event thread, where redraw rebuilds the whole drawing. Start runs the search on a
 * new thread; Stop goes through endSearch, which flags the model, resets the bar and waits a
 * bounded time for the thread. restart then puts the model back to its unassigned state.
 */
package search.applications;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import search.models.ConstraintModel;
import search.views.NodeView;
import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;
import utilities.Sleep;

/**
 * Shows a constraint search: Start runs it on its own thread, redrawing after each assignment and
 * take-back and sleeping for the delay; Pause holds it and Stop ends it. The subclasses supply the
 * data and draw it.
 */
public abstract class ConstraintApplication extends LegacyApplication {

	protected ConstraintModel model;
	private NodeView view;
	private ControlBar controlBar;
	private ChoiceColumn choiceColumn;
	/**
	 * The latest search thread, kept so that endSearch can wait for it.
	 */
	Thread searchThread;

	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");

	public JRadioButton noneItem = new JRadioButton("None");
	public JRadioButton forwardItem = new JRadioButton("Forward checking");
	public JRadioButton propagationItem = new JRadioButton("Propagation through reduced domains");

	public DelaySlider delaySlider = new DelaySlider();

	protected abstract ConstraintModel makeModel();

	/**
	 * Draws the model's current state into the view.
	 */
	protected abstract void draw(NodeView view, ConstraintModel model);

	public ConstraintModel getModel() {
		if (model == null) {
			model = makeModel();
			// Notifications arrive on the search thread; invokeLater keeps each redraw on the
			// event thread.
			model.addObserver((o, arg) -> SwingUtilities.invokeLater(this::redraw));
			// The delay is read at every step, so moving the slider takes effect at the next
			// assignment or take-back. While paused it polls every 100 ms, so the search goes on
			// within about that time after the pause ends.
			model.setPacer(() -> {
				Sleep.sleep(delaySlider.getValue());
				while (getControlBar().isPaused())
					Sleep.sleep(100);
			});
		}
		return model;
	}

	/**
	 * The view is cleared first and drawn from the model's current state alone, then the two
	 * counts are appended as messages.
	 */
	private void redraw() {
		NodeView view = getView();
		view.clear();
		view.resetMessages();
		draw(view, getModel());
		view.addMessage("Assignments: " + getModel().getAssignmentCount());
		view.addMessage("Backtracks: " + getModel().getBacktrackCount());
	}

	@Override
	public NodeView getView() {
		if (view == null)
			view = new NodeView();
		return view;
	}

	@Override
	public ControlBar getControlBar() {
		if (controlBar == null) {
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.add(getChoiceButton());
			controlBar.addActionListener(new ControlListener());
		}
		return controlBar;
	}

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			ChoiceWrapperRadio optionWrapper = new ChoiceWrapperRadio("Propagation", new OptionListener(), noneItem,
					forwardItem, propagationItem);
			choiceColumn.add(optionWrapper);
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);
			click(noneItem);
		}
		return choiceColumn;
	}

	class ControlListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == startButton) {
				// The thread runs the search until it finishes or is stopped, then calls the bar's
				// reset.
				searchThread = new Thread(() -> {
					getModel().search();
					getControlBar().reset();
				});
				searchThread.start();
			} else if (e.getSource() == stopButton) {
				endSearch();
			}
		}
	}

	class OptionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The model reads the option at each assignment, so a change during a search applies
			// from the next assignment on.
			if (e.getSource() == noneItem)
				getModel().setOption(ConstraintModel.NONE);
			else if (e.getSource() == forwardItem)
				getModel().setOption(ConstraintModel.FORWARD_CHECKING);
			else if (e.getSource() == propagationItem)
				getModel().setOption(ConstraintModel.PROPAGATION);
		}
	}

	@Override
	public void start() throws LegacyApplicationStartException {
		super.start();
		redraw();
	}

	/**
	 * Ends a running search and waits until its thread has ended, so a Start after it runs alone.
	 */
	private void endSearch() {
		// The flag is seen when the search next tries a value or returns from a deeper level, and
		// the search then unwinds without taking back its assignments.
		getModel().stop();
		getControlBar().reset();
		if (searchThread != null) {
			try {
				// The wait is bounded at 5000 ms; an interrupt while waiting is ignored and the
				// method returns.
				searchThread.join(5000);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The state start leaves: no search running, nothing assigned, counts at 0, the first option.
	 */
	public void restart() {
		// The search is ended before the model is reset, so a running search stops writing into
		// the assignment before it is cleared. The reset also notifies observers, which redraws
		// the view.
		endSearch();
		click(noneItem);
		getModel().reset();
	}

	@Override
	public String getAccessType() {
		return null;
	}

	@Override
	public void restoreTaskBarTitle() {
	}

	@Override
	public void restoreTaskBarImage() {
	}
}
