package games.models;

import games.applications.GameTreeApplication;

import java.awt.Color;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import utilities.Sleep;

public class GameModel extends Observable { 
		
	public static final int MINIMAX = 0;
	public static final int ALPHABETA = 1;
	/**
	 * Static, so it is shared by every model; AlphaBetaNode.getLabel reads it without a model
	 * reference.
	 */
	static int searchType = MINIMAX;
	int depth = 4;
	int branchingFactor = 2;
	
	MaxNode root;
	AlphaBetaThread alphabetaThread;
	MinimaxThread minimaxThread;
	
	/**
	 * LeafNode.getValue increments this the first time each leaf is read. Only clear() sets it
	 * back to zero.
	 */
	public static int LEAVES_SCORED = 0;
	
	AnimationThread animation;
	boolean stepByStep = false;
	boolean takeStep = true;
	boolean useRandomData = false;
	int timeBetweenFrames;	
	
	//----------------------------------------------------------------
	
	public int getStaticEvaluationCount() {
		return LEAVES_SCORED;
	}
	
	/** Best case number of static evaluations for alpha-beta */
	public int getStaticEvaluationTheoretical() {
		// Computes b^ceil(d/2) + b^floor(d/2) - 1. For depth 3 and b 2 that is 4 + 2 - 1 = 5; for
		// depth 4 it is 2*4 - 1 = 7.
		if ((depth % 2) == 1)
			return  (int) (Math.pow(branchingFactor,(depth+1)/2) + Math.pow(branchingFactor,(depth-1)/2) -1);
		else
		   return (int) (2*Math.pow(branchingFactor,depth/2) - 1);
	}
		
	/** Theoretical value for minimax */
	public int getStaticEvaluationMaximum() {
		// Plain minimax reads every leaf: depth 4, branching 2 gives 16.
		return (int) Math.pow(branchingFactor,depth);
	}
	
	public int getStaticEvaluationRatio() {
		// This is a percentage of b^(depth/2), with depth halved by integer division. For example,
		// 7 leaves scored at depth 4 and b 2 gives 700/4 = 175.
		return (LEAVES_SCORED*100) / ((int)Math.pow(branchingFactor,depth/2));
	}
	
	//----------------------------------------------------------------

	public void setType(int t) {
		searchType = t;
	}
	
	public static int getType() {
		return searchType;
	}
	
	/** Whether to use random data */
	public void setUseRandomData(boolean x) {
		useRandomData = x;
	}
	
	/** Whether to animate or just jump to the final answer */
	public void setStepByStep(boolean x) {
		stepByStep = x;
	}
	
	/** User taking the next step */
	public void setContinue(boolean x) {
		takeStep = x;
	}
	
	public void setBranchingFactor(int x) {
		branchingFactor = x;
	}
	
	public void setDepth(int x) {
		depth = x;
	}
	
	public int getBranchingFactor() {
		return branchingFactor;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public MaxNode getRoot() {
		// Lazy building of the root
		if (root == null) buildTree();
		return root;
	}
	
	//----------------------------------------------------------------

	public void setFrameRate(double fps) {
		// This converts frames per second to milliseconds per frame: 20 fps gives 50. An fps of 0
		// yields Infinity, which the int cast turns into Integer.MAX_VALUE.
		timeBetweenFrames = (int) (1000/fps);
	}
	
	/**
	 * The previous animation is stopped first so that only one is flagged to run.
	 */
	public void runAnimation() {
		// Stop whatever current thread may be running
		if (animation != null) animation.stopRightNow();
		// Then start the new one
		animation = new AnimationThread();
		animation.start();
	}
	
	public void stopAnimation() {
		if (animation != null) animation.stopRightNow();
	}
	
	//----------------------------------------------------------------
	
	public void buildTree() {
		// The root is *always* max node
		root = new MaxNode("Root"); 
		Vector queue = new Vector();
		queue.add(root);
		
		// Fully expand to the current depth
		root.generateChildren(depth,branchingFactor); 

		changed();
    }
		
	//----------------------------------------------------------------
	
	public void clear() {
		// Needs a root, so buildTree or getRoot must have run first. Leaf values are kept; only
		// counts, colors and bounds are reset.
		root.clearLeaves();
		LEAVES_SCORED = 0;
	}
	
	//----------------------------------------------------------------
	
	public void search() {
		
		// Just to be careful, tell any thread to quit
		quit(); 
		
		// An unknown type prints a message and starts no thread.
		if (searchType == MINIMAX)
			minimax();
		else if (searchType == ALPHABETA)
			alphabeta();
	    else 
	    	System.out.println("Ooops, unknown search requested");
	}
	
	private void minimax() {
		// getRoot builds the tree lazily if none exists yet.
		minimaxThread = new MinimaxThread(getRoot());
		minimaxThread.start();
	}
	
	private void alphabeta() {
		alphabetaThread = new AlphaBetaThread(getRoot());
		alphabetaThread.start();
	}

	//----------------------------------------------------------------
	
	public void changed() {
		// Observable ignores notifyObservers unless setChanged was called first.
		setChanged();
		notifyObservers();
	}

	//----------------------------------------------------------------
	
	/** Are we in a static state (no threads running) */
	public boolean quiet() {
		// Returns true when no search thread was ever started or every started one has cleared its
		// switch.
		if ((minimaxThread != null) && (minimaxThread.continueSwitch)) 
			return false;
		else if ((alphabetaThread != null) && (alphabetaThread.continueSwitch)) 
			return false;
		return true;
	}
	
	public void quit() {
		if (minimaxThread != null) minimaxThread.quit();
		if (alphabetaThread != null) alphabetaThread.quit();
		// Each search is woken from its delay and waited for, so none writes into the next one's
		// tree or clicks its Stop; the search that clicks Stop at its own end doesn't wait for itself.
		Sleep.endThread(minimaxThread);
		Sleep.endThread(alphabetaThread);
	}
	
	//----------------------------------------------------------------
	
	class ChangeHandler implements Runnable {
		public ChangeHandler() {}

		/**
		 * Runs on the Swing event thread via invokeLater, so observers repaint there and not on
		 * the search thread.
		 */
		public void run() {
			changed();  
		}
	}// class
	
	//----------------------------------------------------------------
	
	class AnimationThread extends Thread {
				
		Vector records;
		boolean stop = false;
		
		public void stopRightNow() {
			stop = true;
		}
		
		public void run() {
		}
		
		public void step(){
			buildTree();
			try {
				// Reads the slider each time, so a delay change takes effect on the next step.
				this.sleep(GameTreeApplication.delaySlider.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}// class
	
	//----------------------------------------------------------------

	public static void main(String[] argv) {
		GameModel model = new GameModel();
		model.buildTree();
	}
	
	//----------------------------------------------------------------
	// Helper class

	class MinimaxThread extends Thread {
		
		MinimaxNode root;
		
		//  Trick for stopping this thread (setting it false will 
		//  cause the run() method to dissolve)
		boolean continueSwitch = true; 

		// Only sets the flag; the search stops at its next check
		public void quit() {
			continueSwitch = false;
		}

		public MinimaxThread(MinimaxNode r) {
			this.root = r;
		}
		
		/**
		 * The order is: show the start, search, mark the path only if not interrupted, show the
		 * result, then clear the switch.
		 */
		public void run() {
			
			display();
			minimax(root); 
			
			// Highlight the chosen game path
			if (continueSwitch) GameModel.this.getRoot().markGamePath();
			
			display();
			
			// Cleared before the click, so quiet() already reports true while the stop button
			// handler runs.
			continueSwitch = false; // allow this thread to dissolve..
			// And finish the job of restoring to a passive state
			GameTreeApplication.stopButton.doClick();
		}
		
		//----------------------------------------------------------------
		
	    public int minimax(MinimaxNode thisNode) {

	    	// Shutdown if the user has interrupted the search
	    	if (!continueSwitch) return 0;
	    	// Light gray marks visited nodes, and red marks leaves that have been scored.
	    	thisNode.setBackgroundColor(Color.lightGray);
	    	
	        // Evaluate static function if this is a leaf node...
	    	if (thisNode instanceof LeafNode) {
	    		thisNode.setBackgroundColor(Color.red);
	    		display();
	    		delay();
	    		// Reading the value also counts this leaf in LEAVES_SCORED.
	    		return ((LeafNode)thisNode).getValue(); 
	    	}    	 

	    	// Okay, not a leaf...
	        Vector nodes = thisNode.getChildren();  
	        
	        // Shortcut since minimax iterates over min(...) or max(...)
	        MinimaxNode firstNode = (MinimaxNode)nodes.firstElement();
	        // The first child seeds the running max or min, so no sentinel value is needed. This
	        // requires at least one child, because firstElement throws on an empty Vector.
	        int referenceValue = minimax(firstNode);
	        thisNode.setValue(referenceValue);

	        // Now recurse over the rest of the nodes...
	        for (int i = 1; i < nodes.size(); i++) {
	            MinimaxNode child = (MinimaxNode)nodes.elementAt(i);
	            int value = minimax(child);
	            
	            if (thisNode instanceof MaxNode)
	                referenceValue = Math.max(referenceValue, value);
	            else if (thisNode instanceof MinNode)
	            	referenceValue = Math.min(referenceValue, value);
	            else 
	            	System.err.println("Minimaxing on a node that is not a max or min node");
	            // Tag the node with its current best value, for display purposes
	            thisNode.setValue(referenceValue);
	        }// for

	        return referenceValue;
	        
	    }// method
	    
	    //----------------------------------------------------------------
		
	    private void display() {
			ChangeHandler handler = new ChangeHandler();
			javax.swing.SwingUtilities.invokeLater(handler);
		}
	    
	    private void delay() {
	    	try {
				// Reading the slider per leaf lets the speed change mid-search.
				this.sleep(GameTreeApplication.delaySlider.getValue());
			} catch (Exception e) {
			}
	    }
	    
	}// class
	
	//----------------------------------------------------------------
	// Helper class

	class AlphaBetaThread extends Thread {
		
		AlphaBetaNode root;
		
		//  Trick for stopping this thread (setting it false will 
		//  cause the run() method to dissolve)
		boolean continueSwitch = true; 

		public AlphaBetaThread(AlphaBetaNode r) {
			this.root = r;
		}

		// Only sets the flag; the search stops at its next check
		public void quit() {
			continueSwitch = false;
		}
		
		public void run() {
			
			display();
			alphabeta(root); 
			
			// Highlight the chosen game path
			if (continueSwitch) GameModel.this.getRoot().markGamePath();
			
			display();
			
			continueSwitch = false; // allow this thread to dissolve..
			// And finish the job of restoring to a passive state
			GameTreeApplication.stopButton.doClick();
		}
		
		//----------------------------------------------------------------
		
	    public int alphabeta(MinimaxNode node) {

	    	// Shutdown if the user has interrupted the search
	    	if (!continueSwitch) return 0;
	    	node.setBackgroundColor(Color.lightGray);
	
	    	// Evaluate static function if this is a leaf node...
	    	if (node instanceof LeafNode) {
	    		node.setBackgroundColor(Color.red);
	    		display();
	    		delay();
	    		return ((LeafNode)node).getValue(); 
	    	}    	 

	        Vector nodes = node.getChildren();  
	        
			MinimaxNode firstNode = (MinimaxNode)nodes.firstElement();
			// Every non-leaf node must be an AlphaBetaNode or this cast throws.
			AlphaBetaNode me = (AlphaBetaNode)node;
			int val = 0; 

	        // Recurse over all children...
			for (int i = 0; i < nodes.size(); i++) {
				MinimaxNode child = (MinimaxNode)nodes.elementAt(i);

				// Each child starts from this node's current window, which narrows as earlier
				// siblings return.
				if (child instanceof AlphaBetaNode) { 
					// Copy all bounds
					((AlphaBetaNode)child).setAlpha(me.getAlpha());
					((AlphaBetaNode)child).setBeta(me.getBeta());
				}

				// When interrupted, the recursion returns 0 at every level and the values are not
				// meaningful.
				int value = alphabeta(child); 

				// The first child seeds val, as in minimax.
				if (i==0) val = value;
				
				if (me instanceof games.models.MaxNode) {
					if (value > val) val = value;
					// The comparison is strict, so a value equal to beta does not cut off. After a
					// cutoff the remaining children are never visited, and their leaves are not
					// counted.
					if (value > me.beta) {
						// Cutoff, but capture the value...
						me.value = value;
						
						return me.value;
						
					} else if (value >= me.alpha)
						me.alpha = value;

				} else if (me instanceof games.models.MinNode) {
					if (value < val) val = value;
					// Mirror of the max case: a value strictly below alpha cuts off.
					if (value < me.alpha) {
						// Cutoff, but capture the value...
						me.value = value;
						
						return me.value;
			      
					} else if (value <= me.beta)
						me.beta = value;

				} else 
					System.err.println("Trying alpha-beta on a node that is not a max or min node");
			}// for

			// setValue writes the same field that is returned next, so the return equals val.
			node.setValue(val);
			return me.value; // Max or min value locally
	    }// method
	    
	    
		//----------------------------------------------------------------
	    
	    private void delay() {
	    	try {
				this.sleep(GameTreeApplication.delaySlider.getValue());
			} catch (Exception e) {
			}
	    }
	    
		//----------------------------------------------------------------
	    
	    private void display() {
			ChangeHandler handler = new ChangeHandler();
			javax.swing.SwingUtilities.invokeLater(handler);
		}
	    
	}// class

}// class
