/*
 * Animates a goal-driven blocks-world move on a worker thread while the Swing thread shows the
 * scene and the goal tree. Start launches run, which calls world.putOn with the Put and On
 * choices. The world reports each goal it takes up to the listener set in the constructor. The
 * listener records that goal as current, redraws, waits out the delay and any pause, and ends the
 * run by throwing CancellationException once stopped is set. Stop and Reset set that flag through
 * endRun; Reset also empties the world and the highlight.
 */
package blocks.application;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceRow;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import blocks.application.BlocksWorld.Goal;
import search.views.NodeView;
import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;
import utilities.Sleep;

/**
 * Animates Put X on Y in the blocks world: the scene on the left, the goal tree growing on the right
 * with the goal being worked on highlighted.
 */
public class BlocksWorldApplication extends LegacyApplication {

	private BlocksWorld world = new BlocksWorld();
	private JPanel view;
	private SceneView sceneView = new SceneView();
	private NodeView treeView = new NodeView();
	private ControlBar controlBar;
	private ChoiceRow choiceRow;
	private ChoiceColumn choiceColumn;
	private volatile boolean stopped;
	private Goal current;
	Thread worker;

	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");
	JButton resetButton = new JButton("Reset");

	List<JRadioButton> putItems = new ArrayList<>();
	List<JRadioButton> onItems = new ArrayList<>();
	DelaySlider delaySlider = new DelaySlider();

	public BlocksWorldApplication() {
		// Called on the worker thread for each goal; throwing CancellationException unwinds putOn
		// back to run, which catches it.
		world.setListener(goal -> {
			if (stopped)
				throw new CancellationException();
			current = goal;
			try {
				// invokeAndWait keeps the tree for this goal on screen before the delay starts; an
				// interrupt or a failed redraw ends the run like Stop.
				SwingUtilities.invokeAndWait(this::redraw);
			} catch (Exception e) {
				throw new CancellationException();
			}
			Sleep.sleep(delaySlider.getValue());
			// While paused, polls every 100 ms, and a Stop during the pause still ends the run at
			// the check below.
			while (getControlBar().isPaused() && !stopped)
				Sleep.sleep(100);
			if (stopped)
				throw new CancellationException();
		});
	}

	public BlocksWorld getWorld() {
		return world;
	}

	@Override
	public JComponent getView() {
		if (view == null) {
			view = new JPanel(new GridLayout(1, 2));
			view.add(sceneView);
			view.add(treeView);
		}
		return view;
	}

	@Override
	public ControlBar getControlBar() {
		if (controlBar == null) {
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.add(resetButton);
			controlBar.add(getChoiceButton());
			// Start makes a new thread each press; Stop and Reset share endRun, and Reset then
			// clears the world and the highlight on the Swing thread.
			controlBar.addActionListener(e -> {
				if (e.getSource() == startButton)
					(worker = new Thread(this::run)).start();
				else if (e.getSource() == stopButton)
					endRun();
				else if (e.getSource() == resetButton) {
					// The run is ended first, so the world is reset only after putOn has stopped
					// working on it.
					endRun();
					world.reset();
					current = null;
					redraw();
				}
			});
		}
		return controlBar;
	}

	/**
	 * Stops the run, waking it from its delay or its redraw, and waits until it has ended, so the
	 * Start the bar then offers runs alone.
	 */
	private void endRun() {
		// Set before the thread is woken, so the listener sees it and throws instead of going on
		// to the next goal.
		stopped = true;
		Sleep.endThread(worker);
	}

	private void run() {
		// Cleared at the start of each run, since the previous Stop left it true.
		stopped = false;
		try {
			world.putOn(selected(putItems), selected(onItems));
		} catch (CancellationException e) {
		}
		// Runs whether putOn finished or was cancelled; the final redraw is queued because this is
		// the worker thread, not the Swing thread.
		current = null;
		SwingUtilities.invokeLater(this::redraw);
		getControlBar().reset();
	}

	/**
	 * Returns the label of the first selected button, or null when none is selected.
	 */
	private String selected(List<JRadioButton> items) {
		for (JRadioButton item : items)
			if (item.isSelected())
				return item.getText();
		return null;
	}

	@Override
	public ChoiceRow getChoiceRow() {
		if (choiceRow == null) {
			choiceRow = new ChoiceRow();
			ChoiceWrapperRadio put = new ChoiceWrapperRadio("Put", null);
			ChoiceWrapperRadio on = new ChoiceWrapperRadio("On", null);
			for (String block : world.getBlocks()) {
				putItems.add(new JRadioButton(block));
				onItems.add(new JRadioButton(block));
			}
			// Only the On list offers the table, as its last entry.
			onItems.add(new JRadioButton(BlocksWorld.TABLE));
			putItems.forEach(put::add);
			onItems.forEach(on::add);
			choiceRow.add(put);
			choiceRow.add(on);
			putItems.get(0).setSelected(true);
			// The default target is the third entry of the On list.
			onItems.get(2).setSelected(true);
		}
		return choiceRow;
	}

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);
		}
		return choiceColumn;
	}

	@Override
	public void start() throws LegacyApplicationStartException {
		super.start();
		redraw();
	}

	private void redraw() {
		sceneView.repaint();
		treeView.clear();
		// A single-element array serves as the leaf counter, shared and advanced across the whole
		// recursion.
		if (world.getRoot() != null)
			layout(world.getRoot(), 0, new int[] { 0 });
	}

	/**
	 * Places the leaves left to right and each parent above the middle of its children; returns the
	 * goal's x.
	 */
	private int layout(Goal goal, int depth, int[] nextLeaf) {
		// Example: a root with two leaf children puts the leaves at x 0 and 150, y 80. The root
		// goes at x 75, y 0, with a line to each leaf.
		int x;
		List<Integer> childXs = new ArrayList<>();
		for (Goal child : goal.getChildren())
			childXs.add(layout(child, depth + 1, nextLeaf));
		if (childXs.isEmpty())
			x = 150 * nextLeaf[0]++;
		else
			x = (childXs.get(0) + childXs.get(childXs.size() - 1)) / 2;
		int y = 80 * depth;
		for (int childX : childXs)
			treeView.addLine(x, y, childX, y + 80);
		// Only the goal the listener last reported is filled yellow; every other goal is white.
		treeView.addCircle(goal.getName(), Color.BLACK, goal == current ? Color.YELLOW : Color.WHITE, x, y);
		return x;
	}

	class SceneView extends JPanel {
		SceneView() {
			setBackground(Color.WHITE);
		}

		@Override
		public void paintComponent(Graphics graphics) {
			super.paintComponent(graphics);
			Graphics2D g = (Graphics2D) graphics;
			// Example: a 600 by 400 panel gives min(60, 50) = 50 px per block, and never less than
			// 10.
			int size = Math.max(10, Math.min(getWidth() / 10, getHeight() / 8));
			int tableY = getHeight() - size;
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, tableY, getWidth(), 4);
			g.setFont(new Font("Helvetica", Font.BOLD, size / 2));
			for (String block : world.getBlocks()) {
				// Only blocks resting on the table start a stack; every other block is drawn while
				// climbing the stack beneath it.
				if (!world.getSupport(block).equals(BlocksWorld.TABLE))
					continue;
				// Example: place 2 with size 50 gives 25 + 2 × 75 = 175, so stacks sit half a
				// block apart.
				int x = size / 2 + world.getPlace(block) * (size * 3 / 2);
				int y = tableY - size;
				// Climbs the stack through getBlockOn until no block is on top, moving up one
				// block height each step.
				for (String b = block; b != null; b = world.getBlockOn(b), y -= size) {
					g.setColor(new Color(200, 220, 255));
					g.fillRect(x, y, size, size);
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(1));
					g.drawRect(x, y, size, size);
					g.drawString(b, x + size / 3, y + size * 2 / 3);
					// The held block gets a thick red inner border.
					if (b.equals(world.getHeld())) {
						g.setColor(Color.RED);
						g.setStroke(new BasicStroke(4));
						g.drawRect(x + 2, y + 2, size - 4, size - 4);
					}
				}
			}
		}
	}

	@Override
	public String getNavigationBarItem() {
		return "Blocks";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Put one block on another, showing the goal tree";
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
