/*
 * Runs a small Monte Carlo tree search whose growing tree is shown on a Drawing, driven by the
 * Initialize, Start, Step, Continue and Stop buttons. Each expansion goes through treePolicy,
 * which descends by bestChild to a node with a free slot. It then goes through addChild, which
 * attaches a child, scores a simulated result with winP or a coin flip, and backs that result up
 * to the root. Start and Continue run a background loop that posts an expansion and a redraw to
 * the JavaFX thread around each Sleep.sleep(2000), while Step does ten expansions at once on the
 * JavaFX thread. Start, Step and Continue do nothing while the loop's thread is alive, and quit,
 * set by Stop, ends the loop.
 */
package mcts;

import velnoTro.FXApplication;
import velnoTro.FXFrame;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import utilities.Mark;
import utilities.Sleep;

public class FXMCTS extends FXApplication {
	
	private HBox controls;
	private Drawing drawing;
	/**
	 * Maximum number of children per node; treePolicy keeps expanding a node until it has this
	 * many.
	 */
	public static int branching = 2;
	private Task task = null; 
	private Thread thread = null;
	/**
	 * Loop flag read by runMore on the worker thread.
	 */
	private boolean quit = false;
    
	public FXMCTS() {}
	
	public void initialize() {
		Mark.say("Actuate initialize");
		getDrawing().resetRoot();
		getDrawing().draw();
	}
	
	@Override
    public Drawing getView() {
        return getDrawing();
    }
	
	
    @Override
    public HBox getControlBar() {
        if (controls == null) {
            controls = new HBox();
            int spacer = 15;
            controls.setSpacing(spacer);
            controls.setPadding(new Insets(spacer, spacer, spacer, spacer));
            Button button = new Button("Initialize");
            button.setOnAction(event -> {
                Mark.say("Hello initialize", event.getSource());
                initialize();
            });
            controls.getChildren().add(button);
            
            button = new Button("Start");
            button.setOnAction(t -> {
            	// Ignored while the previous worker thread is alive, so two loops never run
            	// together.
            	if (thread != null && thread.isAlive()) return;
            	task = new Task<Void>() {
            		@Override
            		public Void call() {
            			runIt();
            			return null;
            		}
            	};
            	quit = false;
            	(thread = new Thread(task)).start();
            } );
            controls.getChildren().add(button);
            
            button = new Button("Step");
            button.setOnAction(event -> {
                Mark.say("Hello step", event.getSource());
                if (thread != null && thread.isAlive()) return;
                step();
            });
            controls.getChildren().add(button);
            
            button = new Button("Continue");
            button.setOnAction(t -> {
            	if (thread != null && thread.isAlive()) return;
            	task = new Task<Void>() {
            		@Override
            		public Void call() {
            			runMore();
            			return null;
            		}
            	};
            	// Cleared before the thread starts, so Continue resumes after Stop and a Stop
            	// right after still ends the run.
            	quit = false;
            	(thread = new Thread(task)).start();
            } );
            controls.getChildren().add(button);
            
            button = new Button("Stop");
            button.setOnAction( event -> {
                Mark.say("Hello stop", event.getSource());
                // The run is woken from its 2 s sleep and ended, so a Start right after runs alone.
                quit = true;
                Sleep.endThread(thread);
            });
            controls.getChildren().add(button);
        }
        return controls;
	}
    
    
    private void runIt() {
    	Mark.say("Hello Monte Carlo");
    	// Start always begins from a fresh root, unlike Continue, which keeps the current tree.
    	getDrawing().resetRoot();
    	
    	runMore();
    }
    
    private void runMore() {
    	// A null root means neither Initialize nor Start has run yet, so the loop is never
    	// entered.
    	if (getDrawing().getRoot() == null) return;
    	
    	// The tree grows and is drawn on the window thread, which also redraws it on a resize.
    	while (!quit) {
    		Platform.runLater(() -> treePolicy(getDrawing().getRoot()));
    		Sleep.sleep(2000);
    		Platform.runLater(getDrawing()::draw);
    	}
    }
    
    private void step() {
    	Mark.say("Hello Monte Carlo");
    	if (getDrawing().getRoot() == null) return;
    	// Runs on the JavaFX thread from the Step handler, so the tree is changed and drawn
    	// without posting.
    	for (int i=0; i<10; i++) treePolicy(getDrawing().getRoot());
    	getDrawing().draw();
    }
	
	
	
	class Stepper implements Runnable {
		
		@Override 
		public void run() {
			
		}
		
	}
	
    
    private MCTSNode treePolicy(MCTSNode node) {
        while (true) {
        	List<MCTSNode> children = node.getChildren();
        	// A node is expanded until it holds branching children, and only then does the descent
        	// move to its best child. The new index is children.size(), so with branching 2 the
        	// children get indices 0 and 1.
        	if (children.size() < branching) {
        		MCTSNode child = new MCTSNode(node.layer+1, children.size());
        		
        		addChild(child, node);
        		return child;
        	} else {
        		node = bestChild(node);
        	}
        }
    }
    
   
    
    private MCTSNode bestChild(MCTSNode node) {
    	double bestValue = 0.0;
    	MCTSNode bestChild = null;
    	
    	for (int i=0; i<node.getChildren().size(); i++) {
    		MCTSNode child = node.getChildren().get(i);
    		
    		// Exploration term plus win rate: a parent total of 10 and a child with 3 wins in 4
    		// gives sqrt(ln 10/4) + .75 ≈ .76 + .75 = 1.51. Only a score above 0 can be chosen.
    		double score  = Math.sqrt(Math.log(node.getTotal())/child.getTotal());
    		score += (double)child.getWins()/child.getTotal();
    		if (score > bestValue) {
    			bestValue = score;
    			bestChild = child;
    		}
    	}
    	return bestChild;
    }
    
    
    public void addChild(MCTSNode child, MCTSNode parent) {
        parent.addChild(child);
        
        int result = 1;
        if (!winP(child)) {
        	// Nodes that winP rejects get a 50/50 random result.
        	result = Math.random() < .5 ? 0 : 1;
        }
        
        backup(child, result);
    }
    
    /**
     * True only when every node on the path to the root is deeper than layer 3 or has index 0; the
     * root, at layer 0 index 0, ends the chain. A layer-2 node whose layer-1 parent has index 1
     * returns false.
     */
    private boolean winP(MCTSNode node)	{
    	if (node == null) return true;
    	if (node.layer > 3) return winP(node.parent);
    	if (node.index < 1) return winP(node.parent);
    	return false;
    }
    
    
    public void backup(MCTSNode node, int result) {
     	// Adds the same result to this node and to each ancestor up to the root.
     	if (result == 1)
    		node.addWinner();
    	else
    		node.addLoser();
    	
     	MCTSNode parent = node.getParent();
    	if (parent != null) {
    		backup(parent, result);
    	}
    }
    
    
    @Override
    public String getNavigationBarItem() {
        return "Monte Carlo";
    }

    @Override
    public void restart() {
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
    public String getName() {
        return "MCTC";
    }
    
    
    @Override
    public ImageView getLogo() {
    	return findLogo(FXMCTS.class, "MonteCarlo.jpg");
    }
    
    
    public Drawing getDrawing() {
    	if (drawing == null) {
    		drawing = new Drawing();
    		// Sized to this application's pane and redrawn on every width or height change.
    		drawing.widthProperty().bind(widthProperty());
			drawing.heightProperty().bind(heightProperty());
			
			widthProperty().addListener((Observable event) -> {drawing.draw();});
			heightProperty().addListener((Observable event) -> {drawing.draw();});
    	}
    	return drawing;
    }
 
    
}
