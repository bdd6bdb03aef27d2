/*
 * Runs a minimax game-tree demo: a GameModel holds the tree and search, a MinimaxView draws it,
 * and inner listeners connect the buttons and radio choices to the model. getModel and
 * getMinimaxView create these objects lazily, so one model and one view are shared by every
 * listener. When the model notifies its observers, GamesModelObserver clears the view and redraws
 * the whole tree level by level, taking coordinates from the depth and branching factor, then
 * writes evaluation-count messages. Each choice change sets the StaticEvaluator data mode, the
 * tree shape or the search type, may rebuild the tree, then resets the evaluator and calls the
 * model's changed.
 */
package games.applications;

import torvaTor.LegacyApplication;

import auxiliaries.Labels;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import games.models.GameModel;
import games.models.MinimaxNode;
import games.models.StaticEvaluator;
import games.views.MinimaxView;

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
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class GameTreeApplication
extends LegacyApplication {

	double VERSION= 1.0;

	MinimaxView view;
	GameModel model;
	JScrollPane scroller= new JScrollPane();
	JPanel panel= new JPanel();
	JPanel controlBar;

	public static JButton stopButton= new JButton("Stop");
	JButton newTreeButton= new JButton("New tree");
	JButton pauseButton= new JButton("Pause");
	JButton stepButton= new JButton("Step");
	JButton startButton= new JButton("Start");

	int SET_START= 0;
	int SET_GOAL= 1;
	int mode;

	public GameTreeApplication() {
		// The view is created first, by the panel.add call, and getModel then creates the model
		// and its observer, which picks up that view.
		mode= SET_START;
		panel.setLayout(new BorderLayout());
		panel.add(getMinimaxView(), BorderLayout.CENTER);
		panel.add(scroller, BorderLayout.WEST);
		getModel().setFrameRate(1.0);
		// classroom example values
		StaticEvaluator.setMode(StaticEvaluator.TEST);
		getModel().buildTree();
		StaticEvaluator.reset();
	}

	public String getVersion() {
		return "G1";
	}
	public String getNavigationBarItem() {
		return "Games";
	}
	public String getNavigationBarItemHelp() {
		return "Load the games-tree search system";
	}
	// Model
	public GameModel getModel() {
		if (model != null) {
			return model;
		}
		// The field is assigned before the observer is built, because the observer's constructor
		// calls getModel again; otherwise the calls would recurse without end.
		model= new GameModel();
		model.addObserver(new GamesModelObserver(this));
		return model;
	}
	// View
	public JComponent getView() {
		return getMinimaxView();
	}
	public MinimaxView getMinimaxView() {
		if (view != null) {
			return view;
		}
		view= new MinimaxView();
		view.addMouseListener(new GamesViewListener(this));
		view.setPreferredSize(view.getSize());
		view.setFontSize(25);
		return view;
	}
	public JComponent getControlBar() {
		// Built once; one GamesButtonListener serves Start, Stop and New tree.
		if (controlBar == null) {
			GamesButtonListener listener= new GamesButtonListener(this);
			controlBar= new ControlBar(startButton, stopButton, listener);
			controlBar.add(newTreeButton);
			newTreeButton.addActionListener(listener);
			controlBar.add(getChoiceButton());
		}
		return controlBar;
	}
	private Dimension preferredSize= new Dimension(800, 600);
	private Dimension maximumSize= new Dimension(800, 600);
	public Dimension getMaximumSize() {
		return maximumSize;
	}
	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public String getAccessType() {
		return null;
	}
	public void restoreTaskBarImage() {
	}
	public void restoreTaskBarTitle() {
	}
	/**
	 * voidExampleItem and voidArrangementItem are only selected from code, when a choice is made
	 * in the other group.
	 */
	JRadioButton testDataItem= new JRadioButton("Classroom example", true);
	JRadioButton quizDataItem= new JRadioButton("Quiz example");
	JRadioButton wowDataItem= new JRadioButton("Good news example");
	JRadioButton voidExampleItem= new JRadioButton("Void example");
	JRadioButton generatedDataItem= new JRadioButton("Random numbers");
	JRadioButton increasingDataItem= new JRadioButton("Increasing left to right");
	JRadioButton decreasingDataItem= new JRadioButton("Decreasing left to right");
	JRadioButton voidArrangementItem= new JRadioButton("Void arrangment", true);
	JRadioButton minmaxItem= new JRadioButton("Mini-max only", true);
	JRadioButton alphabetaItem= new JRadioButton("Mini-max with alpha-beta");
	JRadioButton twoByFour= new JRadioButton("2 x 4", true);
	JRadioButton fourByTwo= new JRadioButton("4 x 2");
	JRadioButton twoByTen= new JRadioButton("2 x 6");
	JRadioButton tenByTwo= new JRadioButton("6 x 2");
	/**
	 * Static, so the slider is shared by all instances.
	 */
	public static DelaySlider delaySlider= new DelaySlider();
	ChoiceColumn choiceColumn;

	public ChoiceColumn getChoiceColumn() {
		// Built once; a single LocalActionListener handles every radio group.
		if (choiceColumn == null) {
			choiceColumn= new ChoiceColumn();
			LocalActionListener l= this.new LocalActionListener();
			ChoiceWrapperRadio exampleWrapper= new ChoiceWrapperRadio(Labels.EXAMPLE, l);
			exampleWrapper.add(testDataItem);
			exampleWrapper.add(quizDataItem);
			exampleWrapper.add(wowDataItem);
			exampleWrapper.addToGroupOnly(voidExampleItem);
			choiceColumn.add(exampleWrapper);
			ChoiceWrapperRadio arrangementWrapper= new ChoiceWrapperRadio("Arrangement", l);
			arrangementWrapper.add(generatedDataItem);
			arrangementWrapper.add(increasingDataItem);
			arrangementWrapper.add(decreasingDataItem);
			arrangementWrapper.addToGroupOnly(voidArrangementItem);
			choiceColumn.add(arrangementWrapper);
			ChoiceWrapperRadio SearchWrapper= new ChoiceWrapperRadio("Search type", l);
			SearchWrapper.add(minmaxItem);
			SearchWrapper.add(alphabetaItem);
			choiceColumn.add(SearchWrapper);
			ChoiceWrapperRadio shapeWrapper= new ChoiceWrapperRadio("Shape", l);
			shapeWrapper.add(twoByFour);
			shapeWrapper.add(fourByTwo);
			shapeWrapper.add(twoByTen);
			shapeWrapper.add(tenByTwo);
			choiceColumn.add(shapeWrapper);
			ChoiceWrapper delayWrapper= new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);
		}
		return choiceColumn;
	}
	// System closer
	class GamesApplicationCloser extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}
	// Model observer
	class GamesModelObserver
	implements Observer {

		GameTreeApplication application;
		GameModel model;
		MinimaxView view;

		public GamesModelObserver(GameTreeApplication application) {
			this.application= application;
			this.model= this.application.getModel();
			this.view= this.application.getMinimaxView();
		}
		public void update(Observable o, Object arg) {
			// Breadth-first redraw: thisVector holds one tree level, and nextVector collects its
			// children in the same order the branches are drawn, so the k-th branch end of a row
			// is where the k-th node of the next row is placed.
			this.view.clear();
			Vector thisVector= new Vector();
			thisVector.add(model.getRoot());
			Vector nextVector= new Vector();
			int row= 0;
			int column= 0;
			int childColumn= 0;
			int depth= model.getDepth();
			int bf= model.getBranchingFactor();
			// Rows are 1000/depth apart (depth 4 gives 250), so depth must be non-zero.
			int deltaH= 1000/depth;
			while (thisVector.isEmpty() == false) {
				// Spacing assumes bf^row nodes in the row, placed at column * 1600/(bf^row + 1) so
				// the margins at both ends match; with bf 2, row 0 is at 800 and row 1 at 533 and
				// 1066.
				int deltaW= 1600/(1 +expt(bf, row));
				int childDeltaW= 1600/(1 +expt(bf, row +1));
				for (int i= 0; i <thisVector.size(); i++) {
					MinimaxNode node= (MinimaxNode)thisVector.elementAt(i);
					column++;
					this.view.addNode(node.getLabel(), node.getColor(), node.getBackgroundColor(), deltaW * column, deltaH * row);
					Vector children= node.getChildren();
					for (int j= 0; j <children.size(); j++) {
						MinimaxNode child= (MinimaxNode)children.elementAt(j);
						this.view.addBranch(Color.lightGray, deltaW * column, deltaH * row, childDeltaW * ++childColumn, deltaH * (row +1));
						nextVector.add(child);
					}
				}
				row++;
				column= 0;
				childColumn= 0;
				thisVector= nextVector;
				nextVector= new Vector();
			}
			this.view.resetMessages();
			// Shows the theoretical minimum, the actual count and the maximum number of static
			// evaluations.
			this.view.addMessage("Theoretical minimum / actual /  maximum: " +model.getStaticEvaluationTheoretical() +" / " +model.getStaticEvaluationCount() +" / " +model.getStaticEvaluationMaximum());
			if (GameModel.getType() == GameModel.ALPHABETA) {
				this.view.addMessage("Minimax with alpha-beta");
			}
			else
				if (GameModel.getType() == GameModel.MINIMAX) {
					this.view.addMessage("Minimax only");
				}
			this.view.invalidate();
		}
		private int expt(int x, int n) {
			// Integer power by repeated multiplication; expt(2, 3) is 8, and any n of 0 or less
			// gives 1.
			int result= 1;
			if (n == 0) {
				return result;
			}
			for (int i= 0; i <n; i++) {
				result *= x;
			}
			return result;
		}
	}
	// View listener
	class GamesViewListener
	extends MouseAdapter {

		GameTreeApplication application;
		GameModel model;
		MinimaxView view;

		public GamesViewListener(GameTreeApplication application) {
			this.application= application;
			this.model= this.application.getModel();
			this.view= this.application.getMinimaxView();
		}
		public void mouseClicked(MouseEvent e) {
			view.getInverseTransform();
		}

		/**
		 * Return the (distance)^2 of two points
		 */
		private int distance2(Point p1, Point p2) {
			int x1= p1.x;
			int x2= p2.x;
			int y1= p1.y;
			int y2= p2.y;
			return (x1 -x2) * (x1 -x2) + (y1 -y2) * (y1 -y2);
		}
	}
	// view Action Listener ---------------------------------------------
	class GamesButtonListener
	implements ActionListener {

		GameTreeApplication application;
		GameModel model;
		MinimaxView view;

		public GamesButtonListener(GameTreeApplication application) {
			this.application= application;
			this.model= this.application.getModel();
			this.view= this.application.getMinimaxView();
		}
		public void actionPerformed(ActionEvent e) {
			// Buttons are told apart by identity of the event source.
			if (application.newTreeButton.equals(e.getSource())) {
				// A new tree always uses evaluator mode RANDOMIZED, random numbers, whatever example was
				// chosen.
				StaticEvaluator.setMode(StaticEvaluator.RANDOMIZED);
				// quit is called first, as Stop does, before the tree is replaced.
				this.model.quit();
				this.model.buildTree();
			}
			else
				if (application.pauseButton.equals(e.getSource())) {
					// Pause turns on step-by-step with continue off; Step turns on both.
					this.model.setStepByStep(true);
					this.model.setContinue(false);
				}
				else
					if (application.stepButton.equals(e.getSource())) {
						this.model.setStepByStep(true);
						this.model.setContinue(true);
					}
					else
						if (application.startButton.equals(e.getSource())) {
							// Start acts only when the model reports quiet; it clears the model
							// and view, then starts the search, and a click at any other time is
							// ignored.
							if (this.model.quiet() == true) { // Reset counters and viewer
								this.model.clear();
								this.view.clear();
								this.model.search();
							}
						}
						else
							if (application.stopButton.equals(e.getSource())) {
								this.model.quit();
							}
		}
	}
	// Evaluator modes: 0 random, 1 classroom, 2 increasing, 3 decreasing, 4 good news, 5 quiz
	class LocalActionListener
	implements ActionListener {
		GameModel model;

		public LocalActionListener() {
			model= getModel();
		}
		public void actionPerformed(ActionEvent e) {
			Object source= e.getSource();
			// Example items force the 2 x 4 shape with font 25, set the evaluator mode and
			// rebuild. Arrangement items keep the current shape. Search type items stop and clear
			// without rebuilding. Shape items only set sizes here, and the block after the chain
			// rebuilds the tree.
			if (source == testDataItem) {
				this.model.setBranchingFactor(2);
				this.model.setDepth(4);
				view.setFontSize(25);
				StaticEvaluator.setMode(StaticEvaluator.TEST);
				this.model.buildTree();
				// setSelected fires no action event, so selecting twoByFour here does not trigger
				// the random rebuild below.
				voidArrangementItem.setSelected(true);
				twoByFour.setSelected(true);
			}
			else
				if (source == quizDataItem) {
					this.model.setBranchingFactor(2);
					this.model.setDepth(4);
					view.setFontSize(25);
					StaticEvaluator.setMode(StaticEvaluator.QUIZ);
					this.model.buildTree();
					voidArrangementItem.setSelected(true);
					twoByFour.setSelected(true);
				}
				else
					if (source == wowDataItem) {
						this.model.setBranchingFactor(2);
						this.model.setDepth(4);
						view.setFontSize(25);
						StaticEvaluator.setMode(StaticEvaluator.WOW);
						this.model.buildTree();
						voidArrangementItem.setSelected(true);
						twoByFour.setSelected(true);
					}
					else
						if (source == generatedDataItem) {
							StaticEvaluator.setMode(StaticEvaluator.RANDOMIZED);
							this.model.buildTree();
							voidExampleItem.setSelected(true);
						}
						else
							if (source == increasingDataItem) {
								StaticEvaluator.setMode(StaticEvaluator.INCREASING);
								this.model.buildTree();
								voidExampleItem.setSelected(true);
							}
							else
								if (source == decreasingDataItem) {
									StaticEvaluator.setMode(StaticEvaluator.DECREASING);
									this.model.buildTree();
									voidExampleItem.setSelected(true);
								}
								else
									if (source == minmaxItem) {
										this.model.quit();
										this.model.clear();
										view.clear();
										this.model.setType(GameModel.MINIMAX);
									}
									else
										if (source == alphabetaItem) {
											this.model.quit();
											this.model.clear();
											view.clear();
											this.model.setType(GameModel.ALPHABETA);
										}
										else
											if (source == twoByFour) {
												this.model.setBranchingFactor(2);
												this.model.setDepth(4);
												view.setFontSize(25);
											}
											else
												if (source == fourByTwo) {
													this.model.setBranchingFactor(4);
													this.model.setDepth(2);
													view.setFontSize(25);
												}
												else
													if (source == twoByTen) {
														this.model.setBranchingFactor(2);
														this.model.setDepth(6);
														// Bigger trees get smaller fonts: 12 for depth 6, 15
														// for branching factor 6.
														view.setFontSize(12);
													}
													else
														if (source == tenByTwo) {
															this.model.setBranchingFactor(6);
															this.model.setDepth(2);
															view.setFontSize(15);
														}
			// Any shape choice rebuilds the tree with mode RANDOMIZED, so a shape change replaces example
			// data with random values.
			if (source == twoByFour || source == fourByTwo || source == tenByTwo || source == twoByTen) {
				StaticEvaluator.setMode(StaticEvaluator.RANDOMIZED);
				this.model.buildTree();
			}
			// Runs after every choice, including search type changes, followed by changed so the
			// observer redraws the tree.
			StaticEvaluator.reset();
			getModel().changed();
		}
	}
}
