/*
 * Grows and animates a Monte Carlo search tree whose playouts are simulated. Start runs runMore on
 * a background thread, while Step runs a fixed number of descents on the event thread, and both
 * call treePolicy on the drawing's root. Each descent follows bestChild down to the first node
 * with fewer than branching children, adds one child there and backs up a simulated result to the
 * root. The radio buttons are read during the search, except the breadth buttons, which write the
 * static branching that MCTSNode and SwingDrawing also read.
 */
package mcts;

import torvaTor.LegacyApplication;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import velnoTro.FXFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javafx.concurrent.Task;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import utilities.Mark;
import utilities.Sleep;

public class LegacyMCTS extends LegacyApplication  {

	@Override
	public SwingDrawing getView() {
		return getDrawing();
	}
	
	@Override
	public String getAccessType() {
		return null;
	}

	private ControlBar controls;
	private SwingDrawing drawing;

	/**
	 * Shared across the package: MCTSNode uses it for child probabilities and SwingDrawing for
	 * slot widths; in this class only the breadth buttons assign it.
	 */
	public static int branching = 2;
	/**
	 * Layer limit for the bias tests; starts at 0 and is refreshed from the level buttons by
	 * setHorizon on every descent step.
	 */
	public static int horizon = 0;
	private Task task = null;	// Thread running the search
	private Thread thread = null;
	private JPanel view;
	
	ChoiceColumn choiceColumn;

	@Override
	public ControlBar getControlBar() {
		if (controls == null) {
			controls = ControlBar.getBasicControlBar();
			int spacer = 15;
			JButton button = controls.getStart();
			// A Start press while no search is running runs the search on a new background thread,
			// so the Swing event thread stays free to repaint and to handle Pause, Stop and Step.
			button.addActionListener(f->{
				// A Start press while a search thread is still alive is ignored.
				if (thread != null && thread.isAlive()) return;
				task = new Task<Void>() {
					@Override public Void call() { runIt(); return null; }
				};
            	(thread = new Thread(task)).start();
			});
			// Stop wakes the search from its delay and waits for its end, so a Start right after
			// runs alone.
			controls.getStop().addActionListener(f->Sleep.endThread(thread));
			button = new JButton("Reset");
			button.addActionListener(f->resetIt());
			controls.add(button);
			button = new JButton("Step");
			button.addActionListener(f->{
				// Step does nothing while a search thread runs unpaused; otherwise it descends on
				// the Swing event thread.
				if (thread != null && thread.isAlive() && !getControlBar().isPaused()) return;
				if (step1.isSelected()) 			step(1);
				else if (step10.isSelected()) 		step(10);
				else if (step100.isSelected()) 		step(100);
			});
			controls.add(button);
			controls.add(getChoiceButton());
		}
		return controls;
	}


	// Clear the stop flag and start over with a fresh root
	private void resetIt () {
		getControlBar().setStopped(false);
		// A running search thread is not ended here; because runMore fetches the root anew on each
		// pass, it goes on growing the new tree.
		getDrawing().resetRoot();
	}
	
	private void runIt() {
		// Start always discards the old tree and grows a fresh one; Start's press already cleared
		// the stop flag, so a Stop that comes before this thread runs still ends it.
		getDrawing().resetRoot();
		runMore();
    }
	
	private void runMore() {
		// runIt always sets a root first, so this only returns if the root was cleared to null.
		if (getDrawing().getRoot() == null) return;
		while (true) {
			// While isPaused reports true the loop only sleeps and rechecks, so the stop check
			// below is not reached until the pause ends.
			if (getControlBar().isPaused())  	{ Sleep.sleep(1000); continue;}
			if (getControlBar().isStopped())  	{ Mark.say("Not running, stopped"); return; }
			treePolicy(getDrawing().getRoot());
			// The slider value sets the wait between descents, and the repaint after it shows the
			// node just added.
			Sleep.sleep(basicDelaySlider.getValue());
			getDrawing().repaint();
		}	
}

	class Stepper implements Runnable {
		public void run() {
		}
	}
	
	private void step(int steps) {
		for (int i = 0; i < steps; i++) {
			// Step may run before any Start, so a missing root is created first.
			if (getDrawing().getRoot() == null) getDrawing().resetRoot();
			treePolicy(getDrawing().getRoot());
		}
		getDrawing().repaint();
	}

	/**
	 * Walks down from node, rereading the level buttons at every layer, and stops at the first
	 * node with fewer than branching children; that node gets one new child whose index is its
	 * position among the siblings, and the child is returned.
	 */
	private MCTSNode treePolicy(MCTSNode node) {
		while (true) {
			setHorizon();
			List<MCTSNode> children = node.getChildren();
			if (children.size() < branching) {	// Expand
				MCTSNode child = new MCTSNode(node.layer+1, children.size());
				addChild(child, node);
				return child;
			}
			node = bestChild(node);
		}
	}
	
	/**
	 * If no level button is selected, horizon keeps its last value.
	 */
	private void setHorizon() {
		if (level2.isSelected())
			horizon = 2;
		else if (level3.isSelected())
			horizon = 3;
		else if (level4.isSelected())
			horizon = 4;
		else if (level5.isSelected())
			horizon = 5;
		else if (level6.isSelected())
			horizon = 6;
	}

	/**
	 * Picks the child with the highest score under the selected mode; ties keep the earlier child
	 * because the comparison is strict. Each child already has a total of at least 1, since
	 * addChild backs up a result into it when it is created, so the divisions by child totals are
	 * not by zero.
	 */
	private MCTSNode bestChild(MCTSNode node) {
		MCTSNode bestChild = null;
		double score = -1;
		double bestValue = -1;
		if (utc.isSelected()) {
			for (int i = 0; i < node.getChildren().size(); i++ ) {
				MCTSNode child = node.getChildren().get(i);
				// Exploration term plus win rate: for a parent total of 10 and a child with 3 wins
				// in 4, sqrt(ln 10 / 4) is about 0.76, plus 0.75 gives about 1.51.
				score = Math.sqrt(Math.log(node.getTotal())/child.getTotal());
				score += (double) child.getWins()/child.getTotal();
				if (score > bestValue) {
					bestValue = score;
					bestChild = child;
				}
			}
			return bestChild;
		} else if (alphaGo.isSelected()) {
			for (int i = 0; i < node.getChildren().size(); i++ ) {
				MCTSNode child = node.getChildren().get(i);
				// The explore term weighs the child's probability field, which MCTSNode.addChild
				// sets from how many children that child itself has, and shrinks as the child is
				// visited. For a parent total of 9 and a leaf child with probability 0.5 and 2
				// visits, 5*0.5*3/3 = 2.5.
				double explore =  5 * child.getProbablity() * Math.sqrt(node.getTotal())/(1+child.getTotal());
				double wins = child.getWins();
				double total = child.getTotal();
				double loses = total - wins;
				// Win margin in [-1, 1]; one win and one loss give 0, so the child above scores
				// 2.5.
				score = (wins - loses)/total;
				score += explore;
				if (score > bestValue) {
					bestValue = score;
					bestChild = child;
				}
			}
			return bestChild;
		} else {
			// With neither mode selected no child is chosen and null is returned.
			Mark.err("No choice of mode specified");
			return bestChild;
		}
	}


	/**
	 * Each new node gets exactly one simulated playout: a sure win when winP holds, otherwise a
	 * fair coin flip, recorded on the node and on each ancestor.
	 */
	public void addChild(MCTSNode child, MCTSNode parent) {
		parent.addChild(child);
		int result = 1;
		if (!winP(child)) {
			result = (Math.random() < .5) ? 0 : 1;
		}
		backup(child, result);
	}



	/**
	 * Root or null counts as a win. With no bias, every other node falls to the coin flip;
	 * otherwise the left or right test is applied against the current horizon.
	 */
	private boolean winP(MCTSNode node) {
		if (node == null || node.layer == 0) {
			Mark.say("Returning", true); 
			return true;
		}
		if (noBias.isSelected()) 
			return false;
		else if (leftBias.isSelected()) 
			return upperParentsLeft(node, horizon);
		else 
			return upperParentsRight(node, horizon);
		}

	
	/**
	 * True when every node on the path between layer 1 and downToLayer, the node itself included,
	 * is a first child; deeper layers are skipped. With horizon 3, a layer-5 node whose layer-1, 2
	 * and 3 ancestors all have index 0 wins, whatever its own index.
	 */
	private boolean upperParentsLeft(MCTSNode node, int downToLayer) {
		if (node.layer == 0) return true;
		if (node.layer > downToLayer) return upperParentsLeft(node.getParent(), downToLayer);
		if (node.index == 0) return upperParentsLeft(node.getParent(), downToLayer);
		return false;
	}

	/**
	 * Same walk as upperParentsLeft, but each checked node must sit in the last slot, index
	 * branching - 1, so a change of branching changes which nodes pass.
	 */
	private boolean upperParentsRight(MCTSNode node, int downToLayer) {
		if (node.layer == 0) return true;
		if (node.layer > downToLayer) return upperParentsRight(node.getParent(), downToLayer);
		if (node.index == branching - 1) return upperParentsRight(node.getParent(), downToLayer);
		return false;
	}

	/**
	 * Recurses up the parent links, so one result adds one win or one loss to every node from this
	 * node up to the root.
	 */
	public void backup(MCTSNode node, int result) {
		if (result == 1) node.addWinner();
		else node.addLoser();
		MCTSNode parent = node.getParent();
		if (parent != null) backup(parent, result);
	}
	
	public String getName() {
		return "MCTC";
	}
	
	@Override
	public String getNavigationBarItem() {
		return "Monte Carlo";
	}


	public SwingDrawing getDrawing() {
		if (drawing == null) {
			this.drawing = new SwingDrawing();
		}
		return drawing;
	}

	/**
	 * No-op listener for the radio wrappers; the search reads the buttons' selection directly when
	 * it needs it.
	 */
	class Dummy implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {}
		
	}
	
	public static DelaySlider basicDelaySlider= new DelaySlider();

	/**
	 * Initial choices: alpha go mode, no bias, breadth 2, level 3 and a step of one.
	 */
	JRadioButton noBias = new  JRadioButton("No bias", true); 
	JRadioButton leftBias = new  JRadioButton("Bias on left", false); 
	JRadioButton rightBias = new  JRadioButton("Bias on right", false); 

	JRadioButton step1 = new  JRadioButton("One", true); 
	JRadioButton step10 = new  JRadioButton("Ten", false); 
	JRadioButton step100 = new  JRadioButton("Hundred", false); 

	JRadioButton level2 = new  JRadioButton("2", false); 
	JRadioButton level3 = new  JRadioButton("3", true); 
	JRadioButton level4 = new  JRadioButton("4", false); 
	JRadioButton level5 = new  JRadioButton("5", false); 
	JRadioButton level6 = new  JRadioButton("6", false); 

	JRadioButton two = new  JRadioButton("2", true); 
	JRadioButton three = new  JRadioButton("3", false); 
	JRadioButton four = new  JRadioButton("4", false); 
	JRadioButton five = new  JRadioButton("5", false); 

	JRadioButton utc = new  JRadioButton("UTC", false); 
	JRadioButton alphaGo = new  JRadioButton("Alpha go", true); 

	/**
	 * Built once; only the breadth buttons get listeners, which set branching at the moment of the
	 * click.
	 */
	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			ChoiceWrapperRadio modeWrapper = new ChoiceWrapperRadio("Mode", new Dummy());
			modeWrapper.add(alphaGo);
			modeWrapper.add(utc);
			choiceColumn.add(modeWrapper);
			ChoiceWrapperRadio breadthWrapper = new ChoiceWrapperRadio("Breadth", new Dummy());
			breadthWrapper.add(two); 
			breadthWrapper.add(three); 
			breadthWrapper.add(four); 
			breadthWrapper.add(five); 
			two.addActionListener(e->branching = 2);
			three.addActionListener(e->branching = 3);
			four.addActionListener(e->branching = 4);
			five.addActionListener(e->branching = 5);
			choiceColumn.add(breadthWrapper);
			ChoiceWrapperRadio filterWrapper = new ChoiceWrapperRadio("Bias", new Dummy());
			filterWrapper.add(leftBias); 
			filterWrapper.add(rightBias); 
			filterWrapper.add(noBias); 
			choiceColumn.add(filterWrapper);
			ChoiceWrapperRadio horizonWrapper = new ChoiceWrapperRadio("Bias if beyond level", new Dummy());
			horizonWrapper.add(level2); 
			horizonWrapper.add(level3); 
			horizonWrapper.add(level4); 
			horizonWrapper.add(level5); 
			horizonWrapper.add(level6); 
			choiceColumn.add(horizonWrapper);
			ChoiceWrapperRadio stepWrapper = new ChoiceWrapperRadio("Step size", new Dummy());
			stepWrapper.add(step1);
			stepWrapper.add(step10);
			stepWrapper.add(step100);
			choiceColumn.add(stepWrapper);
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(basicDelaySlider);
			choiceColumn.add(delayWrapper);
		}
		return choiceColumn;
	}

	@Override
	public void start() {
		Mark.say("Activate start Monte Carlo application");
	}
	
	@Override
	public void stop() {
		FXFrame.clearBannerNodes();
	}
	
	@Override
	public String getNavigationBarItemHelp() {
		return null;
	}

	@Override
	public void restoreTaskBarTitle() {
	}

	@Override
	public void restoreTaskBarImage() {
	}
}
