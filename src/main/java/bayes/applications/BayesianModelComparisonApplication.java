/*
 * Compares two target Bayesian models, a best one and a degraded one, against a reference source
 * model, each drawn as conditional tables joined by lines. The constructor picks the models and
 * calls initialize. initialize builds both sets of tables, registers this object as an observer of
 * each target and then calls changed() on them. getView, getSouth and getCounterPanel each build
 * their panel once, on first call.
 */
package bayes.applications;

import bayes.views.ConditionalView;

import com.brataro.gui.swing.utilities.ParallelJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import utilities.Pair;

public class BayesianModelComparisonApplication extends ProbabilityAcquisitionApplication {

	JPanel south;
	JComponent view2;
	ParallelJPanel counterPanel;

	public BayesianModelComparisonApplication() {
		setSourceModel(getReferenceModel());
		setTargetModel1(getBestModel());
		setTargetModel2(getDegradedModel());
		initialize();
	}

	@Override
	protected void initialize() {

		// constructViews returns the tables with their bounding rectangles and, as the second
		// element, point pairs for the connecting lines, computed from each model's ordered
		// variables.
		Pair<ArrayList<Pair<ConditionalView,Rectangle>>, ArrayList<Pair<Point,Point>>> tables1 = constructViews(true, getTargetModel1().getOrderedVariables());
		Pair<ArrayList<Pair<ConditionalView,Rectangle>>, ArrayList<Pair<Point,Point>>> tables2 = constructViews(true, getTargetModel2().getOrderedVariables());

		getTargetTables1().addLines(tables1.getSecond());
		getTargetTables2().addLines(tables2.getSecond());

		getTargetTables1().addTables(tables1.getFirst());
		getTargetTables2().addTables(tables2.getFirst());

		// Observers are registered before changed() so the first notification reaches this object.
		getTargetModel1().addObserver(this);
		getTargetModel2().addObserver(this);

		getTargetModel1().changed();
		getTargetModel2().changed();

	}

	public JComponent getView() {
		if (view2 == null) {
			view2 = new JPanel();
			view2.setLayout(new BorderLayout());
			// The left and right framing panels go into the shared center panel only inside this
			// null check, so repeated calls do not add them twice.
			getCenter().add(getLFramingPanel());
			getCenter().add(getRFramingPanel());
			view2.add(getCenter(), BorderLayout.CENTER);
			view2.add(getSouth(), BorderLayout.SOUTH);
		}
		return view2;
	}

	public JPanel getSouth() {
		if (south == null) {
			south = new JPanel();
			south.setOpaque(true);
			south.setBackground(Color.WHITE);
			// One row with as many columns as components, putting the meter and the counter labels
			// side by side.
			south.setLayout(new GridLayout(1, 0));
			south.add(getMeter());
			south.add(getCounterPanel());
		}
		return south;
	}

	protected ParallelJPanel getCounterPanel() {
		if (counterPanel == null) {
			counterPanel = new ParallelJPanel();
			counterPanel.setOpaque(false);
			// All six labels go to the left side of the parallel panel.
			counterPanel.addLeft(getCounterLabel());
			counterPanel.addLeft(getStateLabel());
			counterPanel.addLeft(getImprovementsLabel());
			counterPanel.addLeft(getRestartLabel());
			counterPanel.addLeft(getFirstMatchLabel());
			counterPanel.addLeft(getMatchLabel());
		}
		return counterPanel;
	}

	public String getNavigationBarItem() {
		return "Model comparison";
	}

	public String getNavigationBarItemHelp() {
		return "Load the model-comparison application";
	}

	public JComponent getControlBar() {
		// controls is inherited and built once; seven buttons are placed on this bar.
		if (controls == null) {
			controls = new JPanel();
			controls.add(simulate1);
			controls.add(simulate100);
			controls.add(simulate1000);
			controls.add(simulate10000);
			controls.add(select1);
			controls.add(select10);
			controls.add(clearComparisonPanel);

			// A single ControlListener serves every button; the modify, step and copy buttons also
			// get it even though they are not placed on this bar.
			ControlListener listener = new ControlListener();
			simulate1.addActionListener(listener);
			simulate100.addActionListener(listener);
			simulate1000.addActionListener(listener);
			simulate10000.addActionListener(listener);
			select1.addActionListener(listener);
			select10.addActionListener(listener);
			clearComparisonPanel.addActionListener(listener);
			modifyLeft.addActionListener(listener);
			modifyRight.addActionListener(listener);
			step1.addActionListener(listener);
			step10.addActionListener(listener);
			copy.addActionListener(listener);

		}
		return controls;
	}
}
