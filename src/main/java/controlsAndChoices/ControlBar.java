package controlsAndChoices;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A row of buttons above a demonstration's view. When built with start, stop and pause buttons it
 * keeps the run state: Start clears the stopped and paused flags, Stop sets stopped, and Pause
 * toggles paused. The bar's Pause listener is added first, so listeners added later hear a press
 * before paused changes. Buttons are direct children of the bar.
 */
public class ControlBar extends JPanel {

	private JButton start;
	private JButton stop;
	private JButton pause;

	private boolean paused = false;
	private boolean stopped = false;

	/**
	 * The buttons wrap onto further rows when the bar is narrower than one row of them, and once laid
	 * out the bar asks for the height of the rows it used. When that height changes the bar is laid
	 * out once more, so its parent can give it that height.
	 */
	public ControlBar() {
		super(new FlowLayout(FlowLayout.LEFT) {
			@Override
			public Dimension preferredLayoutSize(Container target) {
				Dimension d = super.preferredLayoutSize(target);
				if (target.getWidth() > 0) {
					int bottom = 0;
					for (Component c : target.getComponents())
						bottom = c.isVisible() ? Math.max(bottom, c.getY() + c.getHeight()) : bottom;
					d.height = bottom + getVgap() + target.getInsets().bottom;
				}
				return d;
			}

			@Override
			public Dimension minimumLayoutSize(Container target) {
				int widest = 0;
				for (Component c : target.getComponents())
					widest = Math.max(widest, c.isVisible() ? c.getPreferredSize().width : 0);
				Insets insets = target.getInsets();
				return new Dimension(widest + insets.left + insets.right + 2 * getHgap(), preferredLayoutSize(target).height);
			}

			@Override
			public void layoutContainer(Container target) {
				int height = preferredLayoutSize(target).height;
				super.layoutContainer(target);
				if (preferredLayoutSize(target).height != height)
					SwingUtilities.invokeLater(((JComponent) target)::revalidate);
			}
		});
	}

	public ControlBar(JButton start) {
		this(start, null, (JButton) null);
	}

	public ControlBar(JButton start, JButton stop, JButton pause) {
		this();
		this.start = start;
		this.stop = stop;
		this.pause = pause;
		addAll(start, stop, pause);
		// Through the buttons' models, so Start is inactive before any listener starts a run that
		// may end, and reset the bar, at once, and a run ends unpaused when a Stop listener waits
		// for it.
		if (start != null)
			start.getModel().addActionListener(e -> {
				stopped = false;
				paused = false;
				start.setEnabled(false);
			});
		if (stop != null)
			stop.getModel().addActionListener(e -> {
				stopped = true;
				paused = false;
				if (this.start != null)
					this.start.setEnabled(true);
			});
		if (pause != null)
			pause.addActionListener(e -> paused = !paused);
	}

	public ControlBar(JButton start, JButton stop, ActionListener listener) {
		this(start, stop, (JButton) null);
		addActionListener(listener);
	}

	/**
	 * A bar with its own Start, Stop and Pause buttons.
	 */
	public static ControlBar getBasicControlBar() {
		return new ControlBar(new JButton("Start"), new JButton("Stop"), new JButton("Pause"));
	}

	public JButton getStart() {
		return start;
	}

	public JButton getStop() {
		return stop;
	}

	public void addAll(JButton... buttons) {
		for (JButton b : buttons) {
			if (b != null)
				add(b);
		}
	}

	/**
	 * Adds the listener to every button in the bar.
	 */
	public void addActionListener(ActionListener listener) {
		for (java.awt.Component c : getComponents()) {
			if (c instanceof AbstractButton)
				((AbstractButton) c).addActionListener(listener);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * Back to ready: not paused, and every button active.
	 */
	public void reset() {
		paused = false;
		setButtonsEnabled(true);
	}

	/**
	 * Leaves the buttons inactive until the next reset.
	 */
	public void inactivate() {
		setButtonsEnabled(false);
	}

	private void setButtonsEnabled(boolean b) {
		for (JButton x : new JButton[] { start, stop, pause }) {
			if (x != null)
				x.setEnabled(b);
		}
	}
}
