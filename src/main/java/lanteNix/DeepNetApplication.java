package lanteNix;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import controlsAndChoices.ChoiceRow;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import utilities.ProgressDisplay;
import utilities.Sleep;

/**
 * Trains a net of one to three hidden layers to recognize animals by height, or by height and
 * weight, and shows the net, its maximum error per epoch, and a test bar of animals.
 */
public class DeepNetApplication extends LegacyApplication {

	JPanel view;
	ControlBar controls;
	ChoiceRow choiceRow;
	JPanel testBar;
	DeepNetModel model;
	NetworkView networkView;
	ProgressDisplay progressDisplay;

	/**
	 * Samples presented in each training epoch.
	 */
	int epochSize = 100;

	JButton train = new JButton("Train");
	JButton stop = new JButton("Stop");
	JButton reset = new JButton("Reset");

	JRadioButton oneLayer = new JRadioButton("1", true);
	JRadioButton twoLayers = new JRadioButton("2");
	JRadioButton threeLayers = new JRadioButton("3");
	JRadioButton height = new JRadioButton("Height", true);
	JRadioButton heightAndWeight = new JRadioButton("Height and weight");

	@Override
	public void start() throws LegacyApplicationStartException {
		super.start();
		reset();
	}

	/**
	 * New random weights, no training and an empty graph.
	 */
	synchronized void reset() {
		initializeNet();
		getModel().setTrainingCount(0);
		getModel().getValueLists().clear();
		getProgressDisplay().clear();
		getNetworkView().repaint();
	}

	/**
	 * Hidden layers as wide as the input, then one output per animal, in recognizer mode.
	 */
	void initializeNet() {
		getModel().setMode(DeepNetModel.RECOGNIZER);
		SampleGenerator generator = getModel().getSampleGenerator();
		int width = generator.heightChoices;
		if (heightAndWeight.isSelected()) {
			generator.setMode(SampleGenerator.HEIGHT_AND_WEIGHT);
			width += generator.weightChoices;
		} else {
			generator.setMode(SampleGenerator.HEIGHT_ONLY);
		}
		int layers = threeLayers.isSelected() ? 3 : twoLayers.isSelected() ? 2 : 1;
		List<LayerDescription> matrixes = new ArrayList<>();
		for (int i = 0; i < layers; i++) {
			matrixes.add(new LayerDescription(width, width));
		}
		matrixes.add(new LayerDescription(generator.getAnimals().size(), width));
		getModel().setLayerDescriptions(matrixes);
	}

	/**
	 * One epoch: train on generator samples, then graph the maximum error.
	 */
	synchronized void trainEpoch() {
		for (int i = 0; i < epochSize; i++) {
			getModel().train(getTrainingSample());
		}
		getModel().setTrainingCount(getModel().getTrainingCount() + epochSize);
		getProgressDisplay().addValue(getModel().getMaximumError(getErrorSamples()));
		getNetworkView().repaint();
	}

	/**
	 * The animals, with about 10% noise samples whose target is all zeros.
	 */
	Sample getTrainingSample() {
		return getModel().getSampleGenerator().getAnimalSample();
	}

	/**
	 * One sample of each animal plus a noise sample.
	 */
	List<Sample> getErrorSamples() {
		List<Sample> samples = getAnimalSamples();
		samples.add(getModel().getSampleGenerator().getNoiseSample());
		return samples;
	}

	List<Sample> getAnimalSamples() {
		List<Sample> samples = new ArrayList<>();
		for (Animal animal : getModel().getSampleGenerator().getAnimals()) {
			samples.add(getModel().getSampleGenerator().getSample(animal));
		}
		return samples;
	}

	@Override
	public JPanel getControlBar() {
		if (controls == null) {
			controls = new ControlBar(train, stop, (JButton) null);
			// Train runs epochs on a worker thread until Stop.
			train.addActionListener(e -> new Thread(() -> {
				while (!controls.isStopped()) {
					trainEpoch();
					Sleep.sleep(20);
				}
			}).start());
			reset.addActionListener(e -> reset());
			controls.add(reset);
		}
		return controls;
	}

	@Override
	public ChoiceRow getChoiceRow() {
		if (choiceRow == null) {
			choiceRow = new ChoiceRow();
			// Changing either choice rebuilds the net.
			choiceRow.add(new ChoiceWrapperRadio("Hidden layers", e -> reset(), oneLayer, twoLayers, threeLayers));
			choiceRow.add(new ChoiceWrapperRadio("Inputs", e -> reset(), height, heightAndWeight));
		}
		return choiceRow;
	}

	@Override
	public JPanel getView() {
		if (view == null) {
			view = new JPanel();
			view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
			getNetworkView().setPreferredSize(new Dimension(500, 300));
			getProgressDisplay().setBorder(BorderFactory.createTitledBorder("Maximum error"));
			getTestBar().setMaximumSize(new Dimension(10000, 50));
			view.add(getNetworkView());
			view.add(getProgressDisplay());
			view.add(getTestBar());
		}
		return view;
	}

	/**
	 * One button per animal plus Noise; each runs its sample forward.
	 */
	public JPanel getTestBar() {
		if (testBar == null) {
			testBar = new JPanel();
			testBar.setLayout(new GridLayout(1, 0));
			SampleGenerator generator = getModel().getSampleGenerator();
			for (Animal animal : generator.getAnimals()) {
				JButton button = new JButton(animal.getName());
				button.addActionListener(e -> test(generator.getSample(animal)));
				testBar.add(button);
			}
			JButton noise = new JButton("Noise");
			noise.addActionListener(e -> test(generator.getNoiseSample()));
			testBar.add(noise);
		}
		return testBar;
	}

	private void test(Sample sample) {
		getModel().setCurrentSample(sample);
		getModel().forward();
		getNetworkView().repaint();
	}

	public DeepNetModel getModel() {
		if (model == null) {
			model = new DeepNetModel();
		}
		return model;
	}

	public NetworkView getNetworkView() {
		if (networkView == null) {
			networkView = new NetworkView(getModel());
		}
		return networkView;
	}

	public ProgressDisplay getProgressDisplay() {
		if (progressDisplay == null) {
			progressDisplay = new ProgressDisplay();
		}
		return progressDisplay;
	}

	@Override
	public String getNavigationBarItem() {
		return "Deep net";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Demonstrates training of a deep net to recognize animals by height and weight";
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
