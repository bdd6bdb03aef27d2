/*
 * Runs a self-organizing-map demonstration inside a legacy application shell. Each step, process
 * draws a color, either from a grid cell of a source model (color quadrants) or from a random or
 * central pixel of a picture (lighthouse), and passes it with the learning rate alpha to the
 * target model. A background ProcessThread calls process in a loop while the volatile stop flag is
 * false. Observers on the models count iterations and grow the target every trigger iterations up
 * to maxSize. Every skip iterations they push the color and stress matrices into CircleView
 * panels. Buttons and radio choices set the sampling mode, target shape, alpha and which panels
 * sit in the grid.
 */
package som.applications;

import torvaTor.LegacyApplication;

import auxiliaries.Labels;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import logging.Log;

import som.models.Coordinates;
import som.models.PictureModel;
import som.models.SourceModel;
import som.models.TargetModel;
import som.views.CircleView;

import views.RepairedGridLayout;

/**
 * Holds all demo state in fields; the inner listeners and observers reach back into it through an
 * application reference or the enclosing instance.
 */
public class SelfOrganizingMapApplication extends LegacyApplication {
	@Override
	public String getNavigationBarItem() {
		return "Self-organizing maps";
	}

	@Override
	public String getVersion() {
		return "H3";
	}

	@Override
	public String getAccessType() {
		return null;
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Load the self-organizing-map system";
	}

	/**
	 * Levels per color channel, so the palette in colors has 10 * 10 * 10 = 1000 entries.
	 */
	int increments = 10;
	/**
	 * Share of BIASED samples that process squeezes into the lower half of each axis.
	 */
	double biasFactor = 0.9;
	/**
	 * Whether view3 (the stress panel) is in the grid; StressListener flips it and setStressState
	 * applies it.
	 */
	boolean stress = false;
	int size = 15;
	public int maxSize = 15;
	int reach = 2;
	double alpha = 1;
	double probability = 0.5;
	/**
	 * model2 is built from model1, so model1 must be initialized first; field order matters here.
	 */
	SourceModel model1 = new SourceModel(size);
	TargetModel model2 = new TargetModel(model1, size, reach, alpha);
	PictureModel sampleGenerator;
	CircleView view1 = new CircleView(size);
	CircleView view2 = new CircleView(size);
	/**
	 * Shows the target's stress matrix (see view3.setColors(model2.getStress()) in the
	 * constructor) and is built one smaller than the other views.
	 */
	CircleView view3 = new CircleView(size - 1);
	Color[][][] colors = new Color[increments][increments][increments];
	ProcessThread thread;
	JButton scrambleButton = new JButton("Scramble");
	JButton stepButton = new JButton("Step");
	JButton pauseButton = new JButton("Run");
	JButton resetButton = new JButton("Reset");
	JButton growthButton = new JButton("Reset to 2x2");
	JButton showStressButton = new JButton("Show stress matrix");
	JLabel iterationLabel = new JLabel();
	JPanel grid = new JPanel();
	/**
	 * Counted up by TargetObserver on each target notification and by the Step button; reset sets
	 * it back to 0.
	 */
	public int iterations = 0;
	public int skip = 10; // how often to update the screen
	/**
	 * Target growth period: every trigger-th iteration the target grows until it reaches maxSize.
	 */
	public int trigger = 100;
	ControlBar navigator = new ControlBar();
	JPanel view = new JPanel();
	/**
	 * Recent pixel positions sampled from the picture; created lazily by getSelections and capped
	 * in process.
	 */
	ArrayList<Point> selections;

	public SelfOrganizingMapApplication() {
		// Makes the two lighthouse items and the quadrants item mutually exclusive; process checks
		// which one is selected.
		ButtonGroup group = new ButtonGroup();
		group.add(lighthouseItem);
		group.add(stuckLighthouseItem);
		group.add(quadrantsItem);

		JPanel topBar = new JPanel();
		topBar.setLayout(new RepairedGridLayout(0, 1));
		topBar.add(navigator);

		// Must run before getClosestColor is used, since that method only indexes into the filled
		// palette.
		makeColors();

		view.setLayout(new BorderLayout());
		grid.setLayout(new RepairedGridLayout(1, 0));
		view.add(grid, BorderLayout.CENTER);

		// Starts in the lighthouse layout, to match lighthouseItem being selected at construction.
		grid.add(getSampleGenerator());
		grid.add(view2);

		// These source distributions only matter when quadrant sampling is active, so they start
		// disabled and uniform sampling is selected.
		pointItem.setEnabled(false);
		limitedToOneQuadrantItem.setEnabled(false);
		biasedToOneQuadrantItem.setEnabled(false);
		uniformItem.setSelected(true);

		// Step and Run share PauseListener, which tells them apart by event source; reset and
		// scramble share ResetListener the same way.
		stepButton.addActionListener(new PauseListener(this, pauseButton));
		pauseButton.addActionListener(new PauseListener(this, pauseButton));
		resetButton.addActionListener(new ResetListener(this, resetButton));
		scrambleButton.addActionListener(new ResetListener(this, scrambleButton));
		growthButton.addActionListener(new GrowthListener(this, growthButton));

		navigator.add(stepButton);
		navigator.add(pauseButton);
		navigator.add(resetButton);
		navigator.add(growthButton);
		navigator.add(showStressButton);
		navigator.add(getChoiceButton());

		// Uses a mouse listener, so the toggle fires on mouse release rather than on an action
		// event.
		showStressButton.addMouseListener(new StressListener(this, showStressButton));

		model1.addObserver(new SourceObserver(this, model1, view1));
		model2.addObserver(new TargetObserver(this, model2, view2));

		model2.addObserver(new StressObserver(this, model2, view3));
		// Seeds the target and stress views with the models' initial matrices before any iteration
		// has run.
		view2.setColors(model2.getColors());
		view2.setColorSet(model2.getColorHasBeenSet());
		view3.setColors(model2.getStress());
		model1.changed();
	}

	@Override
	public JComponent getControlBar() {
		return navigator;
	}

	@Override
	public JComponent getView() {
		return view;
	}

	public JButton getShowStressButton() {
		return showStressButton;
	}

	/**
	 * Stops the worker first (which sleeps one second), zeroes the counter and label, resets both
	 * models with the target at the given size, then refreshes view2 from the new target matrices.
	 */
	public void reset(int size) {
		stop();
		iterations = 0;
		iterationLabel.setText("" + 0);
		model1.reset();
		model2.reset(model1, size);
		pauseButton.setText("Start");
		setStressState();
		model1.reset();
		model2.reset(model1, size);
		view2.setColors(model2.getColors());
		view2.setColorSet(model2.getColorHasBeenSet());
	}

	/**
	 * Only the source model is touched; the target keeps its learned state.
	 */
	public void scramble() {
		model1.scramble();
	}

	/**
	 * Removing view3 is a no-op when it is absent, so the method can run repeatedly: view3 ends up
	 * last in the grid only while stress is true.
	 */
	public void setStressState() {
		boolean alreadyIn = false;
		Component[] list = grid.getComponents();
		grid.remove(view3);
		if (stress) {
			grid.add(view3);
		}
		grid.revalidate();
	}

	/**
	 * Spreads each channel evenly over 0..255 with integer division, e.g. with increments 10, i =
	 * 3 gives 3 * 255 / 9 = 85 and i = 9 gives 255.
	 */
	public void makeColors() {
		for (int i = 0; i < increments; i++) {
			for (int j = 0; j < increments; j++) {
				for (int k = 0; k < increments; k++) {
					colors[i][j][k] = new Color(
							i * 255 / (increments - 1),
							j * 255 / (increments - 1),
							k * 255 / (increments - 1));
				}
			}
		}
	}

	/**
	 * Buckets each channel into 0..increments-1, e.g. r = 200 gives 2000 / 256 = 7 and r = 255
	 * gives 9; inputs must lie in 0..255 or the index leaves the array.
	 */
	private Color getClosestColor(int r, int g, int b) {
		return colors[r * increments / 256][g * increments / 256][b
				* increments / 256];
	}

	/**
	 * Expects a raw Vector whose first three elements are Integers for red, green and blue; any
	 * other element type throws ClassCastException.
	 */
	private Color getClosestColor(Vector v) {
		return getClosestColor(
				((Integer) v.get(0)).intValue(),
				((Integer) v.get(1)).intValue(),
				((Integer) v.get(2)).intValue());
	}


	/**
	 * Fixed sizes reported by getPreferredSize and getMaximumSize.
	 */
	private Dimension preferredSize = new Dimension(3000, 2000);
	private Dimension maximumSize = new Dimension(3000, 2000);

	public Dimension getMaximumSize() {
		return maximumSize;
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	/**
	 * Volatile so the worker thread sees flag changes made on the UI thread; true means not
	 * running.
	 */
	volatile boolean stop = true;
	public final static int POINT = 0;
	public final static int LIMITED = 1;
	public final static int BIASED = 2;
	public final static int UNIFORM = 3;
	public final static int GAUSSIAN = 4;

	@Override
	public void stop() {
		// Sets the flag, then sleeps one second so the worker can finish its current process call
		// and leave its loop; an interrupt is ignored.
		stop = true;
		try {
			Thread.sleep(1000);
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs one sample on the calling thread, with no worker involved.
	 */
	public void step() { 
		process(); 
	}

	public void go() {
		// A previous worker is told to stop and given one second to exit before a new one starts,
		// so two loops do not normally overlap.
		if (thread != null) {
			stop = true;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex2) {
				ex2.printStackTrace();
			}
		}
		thread = new ProcessThread(this);
		stop = false;
		// Each start draws a new fixed location for POINT sampling.
		xPoint=Math.random();
		yPoint=Math.random();
		thread.start();
	}

	/**
	 * Loops process until stop is set, pausing between steps for the delay slider value divided by
	 * 100 milliseconds.
	 */
	class ProcessThread extends Thread {
		SelfOrganizingMapApplication application;

		public ProcessThread(SelfOrganizingMapApplication x) {
			application = x;
		}

		@Override
		public void run() {
			while (!stop) {
				application.process();
				try {
					// The slider labels mark 1000 as 0.01, which matches 1000 / 100 = 10 ms
					// between steps.
					Thread.sleep(delaySlider.getValue() / 100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Chooses how process shapes its random source coordinates; set by the source radio items or
	 * setMode.
	 */
	private int mode = UNIFORM;

	public void setMode(int x) {
		mode = x;
	}

	JRadioButton quadrantsItem = new JRadioButton("Color quadrants");
	JRadioButton lighthouseItem = new JRadioButton("Lighthouse", true);
	JRadioButton stuckLighthouseItem = new JRadioButton("Lighthouse stuck", false);
	JRadioButton pointItem = new JRadioButton("Point");
	JRadioButton limitedToOneQuadrantItem = new JRadioButton("Limited to one quadrant");
	JRadioButton biasedToOneQuadrantItem = new JRadioButton("Biased to one quadrant");
	JRadioButton uniformItem = new JRadioButton("Everywhere");
	JRadioButton gaussianItem = new JRadioButton("Experimental hack");
	JRadioButton squareItem = new JRadioButton("Square", true);
	JRadioButton circleItem = new JRadioButton("Circle");
	JRadioButton stripItem = new JRadioButton("Strip");
	JRadioButton crossItem = new JRadioButton("Cross");
	public static JRadioButton randomItem = new JRadioButton("Random", true);
	public static JRadioButton grayItem = new JRadioButton("Uniform");

	/**
	 * Help text describing what the source and target panels show.
	 */
	public String getAdvice() {
		return 
				"Colors identify source x-y places and target l-m cells that contain vectors that best match source x-y places.  " + 
				"Target is initialzed with each cell holding " +
				"a random x-y vector.  " +
				"Over time, target array adjusts such that nearby places in source tend to map to nearby places in target.  " +
				"Note that target shape need not be the same as the source shape.";
	}

	/**
	 * A1 starts selected, matching the initial alpha of 1.
	 */
	JRadioButton A1 = new JRadioButton("Alpha = 1.0", true);
	JRadioButton A5 = new JRadioButton("Alpha = 0.5");
	JRadioButton A25 = new JRadioButton("Alpha = 0.25");
	JRadioButton A025 = new JRadioButton("Alpha = 0.025");
	JRadioButton A0025 = new JRadioButton("Alpha = 0.0025");

	public static DelaySlider delaySlider = new DelaySlider();
    ChoiceColumn choiceColumn;

    /**
     * Built once and cached, so repeated calls return the same column and do not attach listeners
     * again.
     */
    @Override
    public ChoiceColumn getChoiceColumn() {
        if (choiceColumn == null) {
            choiceColumn = new ChoiceColumn();

			// One listener serves every radio group and dispatches on the identity of the clicked
			// item.
			LocalActionListener l = new LocalActionListener();

			ChoiceWrapperRadio spaceWrapper = new ChoiceWrapperRadio(
					Labels.EXAMPLE,
					l,
					quadrantsItem,
					lighthouseItem);
			choiceColumn.add(spaceWrapper);
	
			ChoiceWrapperRadio randomWrapper = new ChoiceWrapperRadio(
					"Initialize",
					l,
					randomItem,
					grayItem);
			choiceColumn.add(randomWrapper);
	
			ChoiceWrapperRadio targetWrapper = new ChoiceWrapperRadio(
					"Target shape",
					l,
					stripItem,
					crossItem,
					squareItem);
			choiceColumn.add(targetWrapper);
	
			ChoiceWrapperRadio mysteryWrapper = new ChoiceWrapperRadio(
					"Source",
					l,
					pointItem,
					limitedToOneQuadrantItem,
					biasedToOneQuadrantItem,
					uniformItem);
			choiceColumn.add(mysteryWrapper);

			ChoiceWrapperRadio alphaWrapper = new ChoiceWrapperRadio(
					"Alpha",
					l,
					A1,
					A25);
			choiceColumn.add(alphaWrapper);

			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			Hashtable<Integer, Component> labelTable = new Hashtable<Integer, Component>();
			// Maps slider positions 0 and 1000 to their delay in seconds.
			labelTable.put(new Integer(0), new JLabel("0.0"));
			labelTable.put(new Integer(1000), new JLabel("0.01"));
			delaySlider.setLabelTable(labelTable);
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);
        }
        return choiceColumn;
    }

	/**
	 * Each branch changes exactly one thing: the sampling mode, the target shape on model2, alpha,
	 * or which views fill the grid.
	 */
	class LocalActionListener implements ActionListener {
	
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == pointItem) {
				mode = POINT;
			} else if (source == limitedToOneQuadrantItem) {
				mode = LIMITED;
			} else if (source == biasedToOneQuadrantItem) {
				mode = BIASED;
			} else if (source == uniformItem) {
				mode = UNIFORM;
			} else if (source == gaussianItem) {
				mode = GAUSSIAN;
			} else if (source == squareItem) {
				model2.mode = TargetModel.SQUARE;
			} else if (source == circleItem) {
				model2.mode = TargetModel.CIRCLE;
			} else if (source == stripItem) {
				model2.mode = TargetModel.STRIP;
			} else if (source == crossItem) {
				model2.mode = TargetModel.CROSS;
			} else if (source == A1) {
				alpha = 1.0;
			} else if (source == A5) {
				alpha = .5;
			} else if (source == A25) {
				alpha = .25;
			} else if (source == A025) {
				alpha = .025;
			} else if (source == A0025) {
				alpha = .0025;
			} else if (source == lighthouseItem) {
				grid.removeAll();
				grid.add(getSampleGenerator());
				grid.add(view2);
				pointItem.setEnabled(false);
				limitedToOneQuadrantItem.setEnabled(false);
				biasedToOneQuadrantItem.setEnabled(false);
				uniformItem.setSelected(true);
				getSampleGenerator().revalidate();
				getSampleGenerator().repaint();
			} else if (source == quadrantsItem) {
				grid.removeAll();
				grid.add(view1);
				grid.add(view2);
				pointItem.setEnabled(true);
				limitedToOneQuadrantItem.setEnabled(true);
				biasedToOneQuadrantItem.setEnabled(true);
				grid.revalidate();
				grid.repaint();
			}
		}
	}

	/**
	 * Fixed sample location for POINT mode; redrawn on every go.
	 */
	double xPoint = Math.random();
	double yPoint = Math.random();
	/**
	 * Sines and cosines for rotations of 0, 45, 90 and 135 degrees, computed once for the GAUSSIAN
	 * branch of process.
	 */
	double pi0Over4 = 0;
	double pi1Over4 = Math.PI / 4;
	double pi2Over4 = Math.PI / 2;
	double pi3Over4 = Math.PI / 2 + Math.PI / 4;
	double sin0 = Math.sin(pi0Over4);
	double cos0 = Math.cos(pi0Over4);
	double sin1 = Math.sin(pi1Over4);
	double cos1 = Math.cos(pi1Over4);
	double sin2 = Math.sin(pi2Over4);
	double cos2 = Math.cos(pi2Over4);
	double sin3 = Math.sin(pi3Over4);
	double cos3 = Math.cos(pi3Over4);

	/**
	 * Draws x and y from [0,1), reshapes them by mode, scales and clamps them to a source cell,
	 * and takes that cell's color. In quadrant mode that color trains the target; in lighthouse
	 * mode a picture pixel is used instead.
	 */
	public void process() {
		double x = Math.random(); // [0,1]
		double y = Math.random();
		Color color = null;
		if (mode == LIMITED) {
			x = x / 2; // [0,1/2]
			y = y / 2;
		} else if (mode == BIASED) {
			// Sends biasFactor of the samples into the lower half. With 0.9, x = 0.45 becomes
			// 0.25, while x = 0.95 becomes 0.75.
			if (x < biasFactor) { // biasFactor of the time, x between [0,biasFactor)
				x = (1 / 2.0) * (x / biasFactor); // x between [0,1/2)
			} else {
				// Maps the rest, [biasFactor, 1), linearly onto [0.5, 1), so both halves stay
				// covered.
				x = 0.5 + 0.5 * (x - biasFactor) / (1 - biasFactor);
			}
			if (y < biasFactor) { // biasFactor of the time, y between [0,biasFactor)
				y = (1 / 2.0) * (y / biasFactor); // y between [0,1/2)
			} else {
				y = 0.5 + 0.5 * (y - biasFactor) / (1 - biasFactor);
			}
			// Flips y so the favored region is low x but high y, e.g. y = 0.45 becomes 0.25 and
			// then 0.75.
			y = 1 - y;
		} else if (mode == POINT) {
			x = xPoint;
			y = yPoint;
		} else if (mode == UNIFORM) {
			// keep the uniform sample
		} else if (mode == GAUSSIAN) {
			// sample a thin bar through the center and rotate it onto one of the axes
			double branch = Math.random(); // [0,1]
			// Two independent draws pick one of four bar angles, each with chance 1/4; the bar is
			// 1 long in x and 0.2 wide in y, centered on the origin before rotation.
			double source = Math.random();
			y = .2 * y; // [0, .2]
			y = y - .1; // [-.1, .1]
			x = x - .5; // [-.5, .5]
			if (source < .5) {
				if (branch < .5) {
					double xx = x * cos0 - y * sin0;
					y = x * sin0 + y * cos0;
					x = xx;
					// A fixed color per angle overrides the source cell's color, since color is
					// now non-null.
					color = Color.RED;
				} else {
					double xx = x * cos2 - y * sin2;
					y = x * sin2 + y * cos2;
					x = xx;
					color = Color.GREEN;
				}
			} else {
				if (branch < .5) {
					double xx = x * cos1 - y * sin1; // 45 degrees
					y = x * sin1 + y * cos1;
					x = xx;
					color = Color.YELLOW;
				} else {
					double xx = x * cos3 - y * sin3; // 135 degrees
					y = x * sin3 + y * cos3;
					x = xx;
					color = Color.BLACK;
				}
			}
			// Moves the rotated bar back so it is centered on 0.5, 0.5.
			x = x + .5;
			y = y + .5;
		}
		x = x * size;
		y = y * size;
		// keep the coordinates inside the grid
		x = Math.max(0, Math.min(size - .01, x));
		// Keeps the value below size, so the int cast gives 0..size-1; with size 15, x = 14.999 is
		// clamped to 14.99 and gives index 14.
		y = Math.max(0, Math.min(size - .01, y));
		Point p = model1.getPoints()[(int) x][(int) y];
		int px = p.x;
		int py = p.y;
		Coordinates xy = new Coordinates((int) x, (int) y);
		// Only modes other than GAUSSIAN reach this; they take the color of the chosen source
		// cell.
		if (color == null) {
			color = model1.getColor(xy);
		}
		if (quadrantsItem.isSelected()) {
			model2.update(color, alpha);
		} else if (lighthouseItem.isSelected() || stuckLighthouseItem.isSelected()) {
			BufferedImage image = getSampleGenerator().getImage();
			int w = image.getWidth();
			int h = image.getHeight();
			int xx = (int) (Math.random() * w);
			int yy = (int) (Math.random() * h);
			if (stuckLighthouseItem.isSelected()) {
				xx = w / 2;
				yy = h / 2;
			}
			int pixel = image.getRGB(xx, yy);
			// Drops the oldest point before adding once more than 10 are held, so the list never
			// exceeds 11 points.
			if (getSelections().size() > 10) {
				getSelections().remove(0);
			}
			getSelections().add(new Point(xx, yy));
			ColorModel model = image.getColorModel();
			// Reads the pixel through the image's ColorModel and keeps only red, green and blue.
			Color color2 = new Color(model.getRed(pixel), model.getGreen(pixel), model.getBlue(pixel));
			model2.update(color2, alpha);
			// Passes the shared recent-point list to the picture model.
			getSampleGenerator().setSelections(getSelections());
		}
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	/**
	 * Runs on each target notification: it applies the stress toggle, counts the iteration, grows
	 * the target on schedule and refreshes the views every skip iterations.
	 */
	class TargetObserver implements Observer {
		TargetModel model;
		CircleView view;
		SelfOrganizingMapApplication application;
		boolean pause = false;

		public TargetObserver(SelfOrganizingMapApplication x, TargetModel model,
				CircleView view) {
			this.model = model;
			this.view = view;
			application = x;
		}

		@Override
		public void update(Observable x, Object ignore) {
			application.setStressState();
			application.iterations++;

			// With trigger 100, growth happens at iterations 100, 200 and so on, while the target
			// is still smaller than maxSize.
			if (model.getSize() < maxSize && application.iterations % application.trigger == 0) {
				model.incrementSize();
				application.pauseButton.setSelected(true);
				pause = true;
			}
			if (application.iterations % application.skip != 0) {
				return; // only refresh the view every skip iterations
			}

			// ChangeHandler runs directly on the notifying thread; only the label update goes
			// through invokeLater.
			ChangeHandler changeHandler =
					new ChangeHandler(view, model.getColors(), model.getColorHasBeenSet());
			changeHandler.run();
			IterationHandler iterationHandler = new IterationHandler(application);
			SwingUtilities.invokeLater(iterationHandler);
		}
	}

	/**
	 * Refreshes the stress view with the same skip throttling as the target view.
	 */
	class StressObserver implements Observer {
		TargetModel model;
		CircleView view;
		SelfOrganizingMapApplication application;

		public StressObserver(SelfOrganizingMapApplication x, TargetModel model,
				CircleView view) {
			this.model = model;
			this.view = view;
			application = x;
		}

		@Override
		public void update(Observable x, Object ignore) {
			if (application.iterations % application.skip != 0) {
				return;
			}
			ChangeHandler changeHandler =
					new ChangeHandler(view, model.getStress(), model.getColorHasBeenSet());
			changeHandler.run();
		}
	}

	/**
	 * Refreshes the source view every skip iterations; the source has no set-mask, so null is
	 * passed.
	 */
	class SourceObserver implements Observer {
		SourceModel model;
		CircleView view;
		SelfOrganizingMapApplication application;

		public SourceObserver(SelfOrganizingMapApplication x, SourceModel model,
				CircleView view) {
			this.model = model;
			this.view = view;
			application = x;
		}

		@Override
		public void update(Observable x, Object ignore) {
			if (application.iterations % application.skip != 0) {
				return;
			}
			ChangeHandler changeHandler =
					new ChangeHandler(view, model.getMatrix(), null);
			changeHandler.run();
		}
	}

	/**
	 * Bundles a matrix and an optional set-mask for one view; run pushes both along with the
	 * current iteration count.
	 */
	class ChangeHandler {
		CircleView view;
		Color[][] matrix;
		boolean[][] colorHasBeenSet;

		public ChangeHandler(CircleView view,
				Color[][] matrix, boolean[][] colorHasBeenSet) {
			this.view = view;
			this.matrix = matrix;
			this.colorHasBeenSet = colorHasBeenSet;
		}

		public void run() {
			view.setColors(matrix);
			view.setCounter(iterations);
			view.setColorSet(colorHasBeenSet);
		}
	}

	/**
	 * Captures the iteration count at construction, so the label shows the value from when it was
	 * queued, not from when it runs.
	 */
	class IterationHandler implements Runnable {
		int iteration;
		SelfOrganizingMapApplication application;

		public IterationHandler(SelfOrganizingMapApplication x) {
			application = x;
			iteration = application.iterations;
		}

		@Override
		public void run() {
			application.iterationLabel.setText(new Integer(iteration).toString());
		}
	}

	class PauseListener implements ActionListener {
		SelfOrganizingMapApplication application;
		JButton button;

		public PauseListener(SelfOrganizingMapApplication demo, JButton b) {
			application = demo;
			button = b;
		}

		/**
		 * Step runs one sample and refreshes view2 and view3 directly; the other button toggles on
		 * the stop flag, where false means the worker is running.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Log.warning("Stop is "+application.stop);
			if (event.getSource() == application.stepButton) {
				application.step();
				application.view2.setCounter(application.iterations);
				application.iterations++;
				application.view2.setColors(application.model2.getColors());
				application.view3.setColors(application.model2.getStress());
			} else {
				if (application.stop == false) {
					button.setText("Resume");
					application.stop();
				} else {
					button.setText("Pause");
					application.go();
				}
			}
		}
	}

	class ResetListener implements ActionListener {
		SelfOrganizingMapApplication application;
		JButton button;

		public ResetListener(SelfOrganizingMapApplication demo, JButton b) {
			application = demo;
			button = b;
		}

		/**
		 * Reset keeps the current size, then recomputes stress and redraws view3 itself and clears
		 * the recent-point marks; Scramble touches only the source.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == application.resetButton) {
				application.reset(application.size);
				application.model2.computeStress();
				ChangeHandler changeHandler =
						new ChangeHandler(view3, application.model2.getStress(), model2.getColorHasBeenSet());
				changeHandler.run();
				getSelections().clear();
				getSampleGenerator().setSelections( getSelections() );
			} else if (event.getSource() == application.scrambleButton) {
				application.scramble();
			}
		}
	}

	class GrowthListener implements ActionListener {
		SelfOrganizingMapApplication application;
		JButton button;

		public GrowthListener(SelfOrganizingMapApplication demo, JButton b) {
			application = demo;
			button = b;
		}

		/**
		 * Restarts the target at 2x2; TargetObserver then enlarges it every trigger iterations
		 * until it reaches maxSize.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			application.reset(2);
			application.model2.computeStress();
			ChangeHandler changeHandler =
					new ChangeHandler(view3, application.model2.getStress(), model2.getColorHasBeenSet());
			changeHandler.run();
		}
	}

	class StressListener extends MouseAdapter {
		SelfOrganizingMapApplication application;
		JButton button;

		public StressListener(SelfOrganizingMapApplication demo, JButton b) {
			application = demo;
			button = b;
		}

		/**
		 * Flips the stress flag, relabels the button to match, and lets setStressState add or
		 * remove view3.
		 */
		@Override
		public void mouseReleased(MouseEvent event) {
			application.stress = !application.stress;
			if (application.stress) {
				application.showStressButton.setText("Hide stress matrix");
			} else {
				application.showStressButton.setText("Show stress matrix");
			}
			application.setStressState();
		}
	}

	/**
	 * Created and loaded with its image once, then shared by the grid layout and by process.
	 */
	public PictureModel getSampleGenerator() {
		if (sampleGenerator == null) {
			sampleGenerator = new PictureModel();
			sampleGenerator.setImage("pm2.jpg");
		}
		return sampleGenerator;
	}

    @Override
    public void restoreTaskBarImage() {
    }

    @Override
    public void restoreTaskBarTitle() {
    }

	/**
	 * Created on first use; process, reset and the picture model all work on this same list.
	 */
	public ArrayList<Point> getSelections() {
		if (selections == null) {
			selections = new ArrayList<Point>();
		}
		return selections;
	}
}
