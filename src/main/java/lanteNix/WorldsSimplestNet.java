/*
 * Sets up a deep-net application as the smallest possible recognizer. On start it configures the
 * model for one-value, height-only inputs, two layer descriptions and a zero sample as the first
 * value list. The control bar holds buttons labelled 0 and 1, and the view stacks the network view
 * above a progress display.
 */
package lanteNix;

import Jama.Matrix;

import controlsAndChoices.ChoiceRow;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import logging.Mark;

import utilities.ProgressDisplay;

public class WorldsSimplestNet extends DeepNetApplication {

	JButton zero = new JButton("0");
	JButton one = new JButton("1");

	JPanel controlBar;

	@Override
	public ChoiceRow getChoiceRow() {
		return null;
	}

	@Override
	public void start() {
		Mark.say("Hello start");
		initializeSimplestLearner();
	}

	/**
	 * Put the system in recognizer mode and setup.
	 */
	public void initializeSimplestLearner() {
		// With layers = 1 the loop runs once and takes only its first branch. The closing (1,
		// maxHeight) description is then appended, giving two layer descriptions in all.
		int layers = 1;
		Mark.say("Initializing simplest learner in", layers, (layers == 1 ? "layer" : "layers"));
		getModel().setMode(DeepNetModel.RECOGNIZER);
		// A heightChoices of 1 makes HEIGHT_ONLY inputs, including the zero sample built below, a
		// single value long, which matches maxHeight.
		getModel().getSampleGenerator().heightChoices = 1;
		getModel().setTrainingCount(0);
		getModel().getValueLists().clear();
		List<LayerDescription> matrixes = new ArrayList<>();
		getModel().getSampleGenerator().setMode(SampleGenerator.HEIGHT_ONLY);
		int maxHeight = 1;
		for (int i = 0; i < layers; i++) {
			if (i == 0) {
				LayerDescription l = new LayerDescription(maxHeight, 1);
				matrixes.add(l);
			} else {
				LayerDescription l = new LayerDescription(maxHeight, maxHeight);
				matrixes.add(l);
			}
		}
		matrixes.add(new LayerDescription(1, maxHeight));
		getModel().setLayerDescriptions(matrixes);
		Mark.say("Size", getModel().getSampleGenerator().getAnimals().size(), getModel().getLayerDescriptions().size());
		// This must come after the mode and heightChoices are set, so its input is one 0. That
		// matrix becomes the only entry in the just-cleared value lists.
		Sample sample = getModel().getSampleGenerator().getZeroSample();
		getModel().setCurrentSample(sample);
		Matrix valueList = sample.getInput();
		getModel().getValueLists().add(valueList);
	}

	@Override
	public JPanel getControlBar() {
		// Built on the first call and reused afterwards. GridLayout(1,0) puts the two buttons in
		// one row of equal cells.
		if (controlBar == null) {
			controlBar = new JPanel();
			controlBar.setLayout(new GridLayout(1,0));
			controlBar.add(zero);
			controlBar.add(one);
		}
		return controlBar;
	}

	@Override
	public JPanel getView() {
		// Created once; the vertical BoxLayout puts the network view above the progress display.
		if (view == null) {
			view = new JPanel();
			view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
			NetworkView nv = getNetworkView();
			ProgressDisplay pd = getProgressDisplay();
			JPanel tb = getTestBar();
			nv.setPreferredSize(new Dimension(500,800));
			pd.setPreferredSize(new Dimension(500, 200));
			tb.setMaximumSize(new Dimension(10000, 50));
			tb.setPreferredSize(new Dimension(10000, 50));
			pd.setBorder(BorderFactory.createTitledBorder("Maximum error"));
			view.add(nv);
			view.add(pd);
		}
		return view;
	}

}
