/*
 * Sets up an interactive map-search page: start() loads street data into a lazily built StreetNet
 * model and snaps start and goal to nodes, the control bar and a column of radio buttons set the
 * model's search type and filter codes, and clicks on the NodeView move the start or goal. Model
 * notifications reach SearchModelObserver, which redraws the whole map, the red extended nodes,
 * the head path of the queue, the start and goal markers and the counters. getModel() and
 * getNodeView() build their objects once and wire the listeners, and the nested listeners share
 * clickMode and the static food choice with the outer class.
 */
package search.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mode.Mode;

import search.models.Node;
import search.models.Path;
import search.models.Queue;
import search.models.StreetNet;
import search.views.NodeView;

public class BasicSearchApplication extends LegacyApplication {	
	double VERSION = 2.0;

	NodeView nodeView;
	StreetNet net;
	
	JPanel panel = new JPanel();
	ControlBar controlBar;
	JPanel topPanel = new JPanel();
	JButton setStartButton = new JButton("Set start");
	       JButton latkeButton = new JButton("Latke eater");
	       JButton hamantaschenButton = new JButton("Hamantaschen eater");
	JButton setGoalButton = new JButton("Set goal");
	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");

	JButton expertButton = new JButton("Expert");
	JButton beginnerButton = new JButton("Beginner");
	JButton thiefButton = new JButton("Thief");
	
	/**
	 * These are the two values of clickMode; the buttons only set it, and the next map click reads
	 * it to decide whether the clicked node becomes start or goal.
	 */
	int SET_START = 0;
	int SET_GOAL = 1;
	int clickMode;

	JPanel view = new JPanel();

	static BufferedImage LATKE_IMAGE;
	static BufferedImage HAMANTASCHEN_IMAGE;
	static BufferedImage PHW_IMAGE;
	static BufferedImage GATES_IMAGE;
	
	/**
	 * food is static, so one choice is shared by every instance; the debate-mode buttons set it
	 * and the observer reads it to pick the start and goal images.
	 */
	static int LATKE = 0, HAMANTASCHEN = 1, food = LATKE;
	
	/**
	 * Static sliders shared by every instance; only basicDelaySlider is placed in the choice
	 * column here.
	 */
	public static DelaySlider basicDelaySlider = new DelaySlider();
	public static DelaySlider optimalDelaySlider = new DelaySlider();
	@Override
	public JComponent getChoiceRow() { return null ; }
	ChoiceColumn choiceColumn;
	
	// Filter Wrapper
	public JRadioButton noFilter = new JRadioButton("None", true);
	JRadioButton extendedListFilter = new JRadioButton("Use extended list");
	
	// Basic Wrapper
	public JRadioButton depthItem = new JRadioButton("Depth first", true);
	JRadioButton breadthItem = new JRadioButton("Breadth first");
	JRadioButton hillItem = new JRadioButton("Hill climbing");
	JRadioButton beamItem = new JRadioButton("Beam (width 3, no backup)");
	JRadioButton bestItem = new JRadioButton("Best first");

	public JRadioButton bBItem = new JRadioButton("Branch and bound");
	JRadioButton bBLItem = new JRadioButton("Branch and bound with extended set");
	JRadioButton bBHItem = new JRadioButton("Branch and bound with admissible heuristic");
	JRadioButton aStarItem = new JRadioButton("A*");
	
	@Override
	public JPanel getChoiceColumn() {
		SearchListener s = new SearchListener(this);
		// The column is built once and cached, so the radio buttons join their wrappers only on
		// the first call and later calls return the same panel.
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			
			// Filter Wrapper
			ChoiceWrapperRadio filterWrapper = new ChoiceWrapperRadio("Filter", s);
			filterWrapper.add(noFilter);
			noFilter.setOpaque(false);
			filterWrapper.add(extendedListFilter);
			extendedListFilter.setOpaque(false);
			choiceColumn.add(filterWrapper);
			
			// Basic Wrapper
			ChoiceWrapperRadio typeWrapper = new ChoiceWrapperRadio("Basic", s);
			typeWrapper.add(depthItem);
			depthItem.setOpaque(false);
			typeWrapper.add(breadthItem);
			breadthItem.setOpaque(false);
			typeWrapper.add(hillItem);
			hillItem.setOpaque(false);
			typeWrapper.add(beamItem);
			beamItem.setOpaque(false);
			typeWrapper.add(bestItem);
			bestItem.setOpaque(false);
			choiceColumn.add(typeWrapper);
			
			// aStarItem joins the wrapper through addWithoutShowing rather than add; the expert
			// button selects it from code through doClick.
			typeWrapper.addWithoutShowing(aStarItem);
			
			// Delay
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(basicDelaySlider);
			choiceColumn.add(delayWrapper);
			expertButton.addActionListener(s);
			beginnerButton.addActionListener(s);
			thiefButton.addActionListener(s);
		}
		return choiceColumn;
	}

	/**
	 * Maps each choice control to search type and filter codes on the model, then stops any
	 * running search with quit, clears it and notifies observers so the map redraws. Because
	 * getModel() caches, the model field and application.getModel() are the same object.
	 */
	public class SearchListener implements ActionListener {
		BasicSearchApplication application;
		StreetNet model;
		
		public SearchListener(BasicSearchApplication a) {
			this.application = a;
			this.model = application.getModel();
		}
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			// Filter Wrapper
			if (source == noFilter) {
				application.getModel().setFilter(0);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == extendedListFilter)  {
				application.getModel().setFilter(2);
				model.quit();
				model.clear();
				model.changed();
			}
			
			// Basic Wrapper
			else if (source == depthItem)  {
				// Depth first also resets the filter to 0, and its choice, while the other basic
				// types keep whatever filter is set.
				application.getModel().setFilter(0);
				noFilter.setSelected(true);
				application.getModel().setType(0);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == breadthItem)  {
				application.getModel().setType(1);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == hillItem)  {
				application.getModel().setType(2);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == beamItem)  {
				application.getModel().setType(3);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == bestItem)   {
				application.getModel().setType(4);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == bBItem) {
				application.getModel().setType(5);
				application.getModel().setFilter(0);
				model.quit();
				model.clear();
				model.changed();
			}

			else if (source == bBLItem)  {
				// Both branch and bound items use type 5 and differ only in the filter code.
				application.getModel().setType(5);
				application.getModel().setFilter(2);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == bBHItem)  {
				application.getModel().setType(7);
				application.getModel().setFilter(0);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == aStarItem)  {
				// A* forces filter 2 and marks the extended-list choice selected, as depth first
				// forces filter 0 and marks no filter.
				application.getModel().setFilter(2);
				extendedListFilter.setSelected(true);
				application.getModel().setType(8);
				model.quit();
				model.clear();
				model.changed();
			}
			
			else if (source == thiefButton) {
				// Each preset deselects its item and clicks it, so the item's action listeners run
				// as for a real click and set type and filter before the search starts.
				depthItem.setSelected(false);
				depthItem.doClick();
				startTheSearch();
			}
			else if (source == beginnerButton) {
				hillItem.setSelected(false);
				hillItem.doClick();
				startTheSearch();
			}
			else if (source == expertButton) {
				aStarItem.setSelected(false);
				aStarItem.doClick();
				startTheSearch();
			}
 			// Runs after every branch, so most choices notify observers twice, and an event from
 			// an unmatched source still triggers a redraw.
 			application.getModel().changed();
		}
			
		/**
		 * Clears the drawing, runs the search on the model, then notifies observers so the result
		 * is drawn.
		 */
		private void startTheSearch() {
			application.getNodeView().clear();
			application.getModel().search();
			application.getModel().changed();
		}
	}
	
    public void start() throws LegacyApplicationStartException {
    	super.start();
    	
		LATKE_IMAGE = null;
		HAMANTASCHEN_IMAGE = null;
		PHW_IMAGE = null;
		GATES_IMAGE = null;

		view.setLayout(new BorderLayout());

		// Map clicks set the start until Set goal is pressed.
		clickMode = SET_START;

		// getNodeView() creates the view and its mouse listener on first use.
		view.add(getNodeView(), "Center");
		// Data is loaded before getClosest, since start and goal are snapped to the nearest loaded
		// nodes; these points are in model space, where y is the negation of the drawn y.
		getModel().readData("CAMBRIDGE.DATA");
		Node start = null;
		start = getModel().getClosest(360,-20);
		getModel().setStart(start);
		Node goal = null;
		goal = getModel().getClosest(720,-250);
		getModel().setGoal(goal);

		// One notification draws the loaded map with its start and goal.
		getModel().changed();

    }
    
	@Override
	public String getVersion() {
		return "G1";
	}
	
	public String getNavigationBarItem() {
		return "Basic search";
	}
	
	public String getNavigationBarItemHelp() {
		return "Load the map-search system";
	}
	
	// ACCESS METHODS
	public StreetNet getModel() {
		// net is assigned before the observer is built because the observer's constructor calls
		// getModel() again; with net already set that call returns this same instance instead of
		// recursing.
		if (net != null) return net;
		net = new StreetNet();
		net.stopButton = stopButton;
		net.addObserver(new SearchModelObserver(this));
		return net;
	}
	
	public NodeView getNodeView() { 
		// nodeView is assigned before SearchViewListener is built, since its constructor calls
		// getNodeView() and must get this same view back.
		if (nodeView != null) return nodeView;
		nodeView = new NodeView();
		nodeView.addMouseListener(new SearchViewListener(this));
		return nodeView;
	}
	
	public JComponent getView() {	
		return view;
	}

	public ControlBar getControlBar() {
		// Built once; debate mode renames the start and goal buttons and adds the food buttons,
		// other modes add the preset buttons and the choice button instead.
		if (controlBar == null) {
			SearchButtonListener listener = new SearchButtonListener(this);
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			
			controlBar.add(setStartButton);
			controlBar.add(setGoalButton);
			if (Mode.MODE == Mode.DEBATE) {
				setStartButton.setText("Set pick up location");
				setGoalButton.setText("Set drop off location");
				controlBar.add(latkeButton);
				controlBar.add(hamantaschenButton);
			}
			else {
				controlBar.add(thiefButton);
			    controlBar.add(beginnerButton);
			    controlBar.add(expertButton);
			    controlBar.add(getChoiceButton());
			}

			// A single SearchButtonListener handles the bar's buttons.
			controlBar.addActionListener(listener);
			setControlBarFont(40);
		}	
		return controlBar;
	}
	
	private Dimension preferredSize = new Dimension(3000, 2000), maximumSize = new Dimension(3000, 2000);
	public Dimension getMaximumSize() { return maximumSize; }
	public Dimension getPreferredSize() { return preferredSize; }

	@Override
	public String getAccessType() {
		return null;
	}
	
	//===============================  ACTION CLASSES  ==============================
	class SearchSearchCloser extends WindowAdapter {
		/**
		 * Closing the window ends the whole JVM.
		 */
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}


	//-----------------------------  BUTTON CLICKING  --------------------------------
	class SearchButtonListener implements ActionListener {  //ACTION LISTENER
		BasicSearchApplication application;  
		StreetNet model;
		NodeView view;

		public SearchButtonListener(BasicSearchApplication s) {
			this.application = s;
			this.model = application.getModel();
			this.view = application.getNodeView();
		}

		/**
		 * Dispatches on the event source; Set start and Set goal only change clickMode and take
		 * effect on the next map click.
		 */
		public void actionPerformed(ActionEvent e) {

			if (stopButton.equals(e.getSource())) {
				model.quit();
			}

			else if (pauseButton.equals(e.getSource())) {
				// Pause toggles: go() when the control bar reports paused, pause() otherwise.
				if (application.getControlBar().isPaused()) {
					model.go();
				}
				else {
					model.pause();
				}
			}

			else if (setStartButton.equals(e.getSource())) {
				clickMode = SET_START;
			}

			else if (setGoalButton.equals(e.getSource())) {
				clickMode = SET_GOAL;
			}

			else if (startButton.equals(e.getSource())) {
				application.getNodeView().clear();
				application.getModel().search();
				application.getModel().changed();
			}

			else if (latkeButton.equals(e.getSource())) {
				// The latke button runs the same type and filter codes as the A* choice and the
				// hamantaschen button those of depth first, without changing which radio buttons
				// are selected; food picks the debate-mode marker images.
				food = LATKE;
				 application.getModel().setFilter(2);
				application.getModel().setType(8);

				application.getNodeView().clear();
				application.getModel().search();
				application.getModel().changed();
				
			}

			else if (hamantaschenButton.equals(e.getSource())) {
				food = HAMANTASCHEN;

				application.getModel().setFilter(0);
				application.getModel().setType(0);

				application.getNodeView().clear();
				application.getModel().search();
				application.getModel().changed();
				
			}

		}
	}

//-----------------------------  VIEW ACTIONS  --------------------------------
	class SearchViewListener extends MouseAdapter {   //MOUSE LISTENER EXTENDS ADAPTER  
		BasicSearchApplication application;
		StreetNet model;
		NodeView view;

		public SearchViewListener(BasicSearchApplication s) {
			this.application = s;
			this.model = application.getModel();
			this.view = application.getNodeView();
		}

		public void mouseClicked(MouseEvent e) {
			// The inverse transform maps a click from screen pixels into drawing coordinates; when
			// it is null the click is ignored.
			AffineTransform affineTransform = view.getInverseTransform();
			if (affineTransform == null) return;
			Point p1 = new Point(e.getX(), e.getY());
			Point p2 = new Point(e.getX(), e.getY());
			// p1 is the source and p2 receives the result, so p1 keeps the raw click.
			affineTransform.transform(p1, p2);
			// Nodes are drawn at their negated y, so y is negated back to query the model: a click
			// landing at drawing point (360, 20) looks up the node nearest (360, -20).
			Node node = model.getClosest((int) p2.getX(),-(int) p2.getY());
			System.out.println("Location:" + node.getX() + ", " + node.getY());
			if (clickMode == SET_START) {
				view.clear();
				// The queue is cleared so the old path is not drawn in red against the new start
				// or goal.
				model.getQueue().clear();
				model.setStart(node);
			}
			else if (clickMode == SET_GOAL) {
				view.clear();
				model.getQueue().clear();
				model.setGoal(node);
			}
		}
	}


//--------------------------------  MODEL OBSERVER  -------------------------------------
	class SearchModelObserver implements Observer {
		BasicSearchApplication application;
		StreetNet model;
		NodeView view;

		public SearchModelObserver(BasicSearchApplication s) {
			this.application = s;
			this.model = application.getModel();
			this.view = application.getNodeView();
		}

		/**
		 * Redraws everything from scratch in layers: the graph, red circles for extended nodes
		 * when the filter is 2, the first queued path as red lines, then start and goal markers on
		 * top, and finally the counters.
		 */
		public void update(Observable o, Object z) {
			view.clear();

			Vector colored = new Vector();
			// Extended nodes are shown only for filter code 2; the keys of the extended-node map
			// are the nodes drawn.
			if (model.FILTER != 0 && model.FILTER == 2)  {
				colored.clear();
				colored.addAll(model.getExtendedNodes().keySet());
			}

			Vector nodes = model.getNodes();
			for (int i = 0; i < nodes.size(); i++) {
				Node node = (Node) nodes.elementAt(i);
				int x= node.getX();
				int y= -node.getY();
				String name = node.getName();
				if (name != null)
					view.addCircle(name,x,y);
				else
					view.addCircle(x,y);
				// Draw the neighbors
				Vector neighbors = node.getNeighbors();
				// Lines go from each node to each of its neighbors, so a link listed at both ends
				// is drawn once from each.
				for (int j = 0; j < neighbors.size(); j++) {
					Node neighbor = (Node) neighbors.elementAt(j);
					int x2 = neighbor.getX();
					int y2 = -neighbor.getY();
					view.addLine(x,y,x2,y2);
				}
			}

			// draw colored nodes
			for (int i = 0; i < colored.size(); i++) {
				Node node = (Node) colored.elementAt(i);
				int x= node.getX();
				int y= -node.getY();
				view.addColoredCircle(Color.red, x, y);
			}

			Queue queue = model.getQueue();
			// Only the path at the head of the queue is drawn, as consecutive segments, so a
			// one-node path draws no line; the isEmpty check keeps elementAt(0) from failing on an
			// empty queue.
			if (!queue.isEmpty()) {
				Path p = (Path) queue.elementAt(0);
				Node firstNode = (Node) p.elementAt(0);
				for (int i = 1; i < p.size(); i++) {
					Node nextNode = (Node) p.elementAt(i);
					int x = firstNode.getX();
					int y = -firstNode.getY();
					int x2 = nextNode.getX();
					int y2 = -nextNode.getY();
					view.addLine(Color.red, x,y,x2,y2);
					firstNode = nextNode;
				}
			}

			Node s = model.getStart();
			Node g = model.getGoal();
			// Debate mode draws an image chosen by food, other modes a lettered circle; a food
			// value other than the two constants draws nothing.
			if (s != null) {
				if (Mode.MODE == Mode.DEBATE) {
					if (food == LATKE)
						view.addCircle(PHW_IMAGE,s.getX(),-s.getY());
					else if (food == HAMANTASCHEN)
						view.addCircle(GATES_IMAGE,s.getX(),-s.getY());
				}
				else view.addCircle("S",s.getX(),-s.getY());
			}
			if (g != null) {
				if (Mode.MODE == Mode.DEBATE) {
					if (food == LATKE)
						view.addCircle(LATKE_IMAGE,g.getX(),-g.getY());
					else if (food == HAMANTASCHEN)
						view.addCircle(HAMANTASCHEN_IMAGE,g.getX(),-g.getY());
				}
				else view.addCircle("G",g.getX(),-g.getY());
			}

			// Messages are reset on each redraw so the counters don't pile up.
			view.resetMessages();
			view.addMessage("Enqueuings: " + model.getEnqueuedNodeCount());
			view.addMessage("Extensions: " + model.getExtendedNodeCount());
			view.addMessage("Queue size: " + model.getQueueSize());
			view.addMessage("Path elements: " + model.getCurrentPathElementCount());
			view.addMessage("Path length: " + kilometers(model.getCurrentPathLength()) + " k");
			view.repaint();
		}

		//---------------------- UTILITIES ----------------------
		// Utility: Good Enough Representation of Meters
		private String kilometers (double d) { // Returns kilometers with 1 place to the right of the decimal point
			// Truncates rather than rounds: 1999 m gives "1.999", the dot is at index 1, and
			// cutting at index 3 leaves "1.9"; 500 m gives "0.5", which is already short enough
			// and stays as is.
			String s = d/1000+"";
			int i = s.indexOf('.');
			if (i >= 0 && i+2 < s.length()) s = s.substring(0,i+2);
			return s;
		}
	}


	@Override
	public void restoreTaskBarImage() {
	}

	@Override
	public void restoreTaskBarTitle() {
	}

}
