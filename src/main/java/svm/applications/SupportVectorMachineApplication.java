/*
 * Builds the support-vector screen lazily: each getter creates its part on first call and returns
 * the cached one afterwards, and all of them reach the single SvmModel through getModel. Button
 * clicks become model calls (learn, stop, clearing samples, filling in a configuration, setting
 * the kernel mode), and the model answers through ModelObserver, whose argument selects the
 * refresh: null redraws samples and weights, SHADING shades the square, and ADVANCING renames the
 * kernel. Building the choice column clicks the first configuration and Linear, so the model
 * starts with samples and a kernel without the user choosing either.
 */
package svm.applications;

import torvaTor.LegacyApplication;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import svm.models.Kernal;
import svm.models.SvmModel;
import svm.views.SampleView;
import svm.views.WeightDisplay;

/**
 * Support-vector machines: the user places + and - samples or picks a configuration, chooses a
 * kernel, and watches SvmModel learn. The square is shaded by the learned output and the alphas
 * are shown as bars.
 */
public class SupportVectorMachineApplication extends LegacyApplication {

	/**
	 * Set by Stop; SvmModel checks and clears it.
	 */
	public static boolean stopper = false;

	/**
	 * The pause between learning passes, in milliseconds, read by SvmModel.
	 */
	public static DelaySlider delaySlider = new DelaySlider();

	SvmModel model;
	SampleView sampleView;
	WeightDisplay weightDisplay;
	JPanel view;
	ControlBar controlBar;
	ChoiceColumn choiceColumn;

	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JButton pauseButton = new JButton("Pause");
	JButton clearButton = new JButton("Clear");
	JButton nextButton = new JButton("Next parameter");

	JRadioButton linearButton = new JRadioButton("Linear");
	JRadioButton polynomialButton = new JRadioButton("Polynomial");
	JRadioButton radialButton = new JRadioButton("Radial");

	/**
	 * Each configuration button with the model method that fills in its samples.
	 */
	Map<JRadioButton, Runnable> configurations = new LinkedHashMap<JRadioButton, Runnable>();

	/**
	 * The observer is registered only when the model is created, so each notification is handled
	 * once however often this getter runs.
	 */
	public SvmModel getModel() {
		if (model == null) {
			model = new SvmModel(this);
			model.addObserver(new ModelObserver());
		}
		return model;
	}

	/**
	 * Notifications come from the learning thread too, so each is handed to the Swing thread.
	 */
	class ModelObserver implements Observer {
		@Override
		public void update(Observable o, Object arg) {
			// The refresh reads the model again when it runs on the Swing thread, so it shows the
			// latest samples and weights, not those at notification time.
			SwingUtilities.invokeLater(() -> {
				if (arg == null) {
					getSampleView().setSamples(getModel().getSamples());
					getWeightDisplay().setValues(getModel().getWeights());
				} else if (arg == SvmModel.SHADING) {
					getSampleView().showShading();
				} else if (arg == SvmModel.ADVANCING) {
					showKernel();
				}
			});
		}
	}

	/**
	 * Names the kernel and its parameter in the weight display, e.g. "Radial, sigma 1/2".
	 */
	void showKernel() {
		// Any mode other than DOT or RADIAL, Kernal.PLAIN included, is named Linear.
		String text = "Linear";
		if (Kernal.mode == Kernal.DOT) {
			text = "Polynomial, exponent " + Kernal.exponentRoot;
		} else if (Kernal.mode == Kernal.RADIAL) {
			// A sigmaRoot of 1 prints as "1"; any other, say 4, prints as "1/4".
			text = "Radial, sigma " + (Kernal.sigmaRoot == 1 ? "1" : "1/" + Kernal.sigmaRoot);
		}
		getWeightDisplay().setText(text);
		getWeightDisplay().repaint();
	}

	public SampleView getSampleView() {
		if (sampleView == null) {
			sampleView = new SampleView(this);
			sampleView.addMouseListener(new SampleMaker(this));
		}
		return sampleView;
	}

	public WeightDisplay getWeightDisplay() {
		if (weightDisplay == null) {
			weightDisplay = new WeightDisplay();
		}
		return weightDisplay;
	}

	@Override
	public JComponent getView() {
		if (view == null) {
			view = new JPanel(new BorderLayout());
			view.add(getSampleView(), BorderLayout.CENTER);
			view.add(getWeightDisplay(), BorderLayout.SOUTH);
		}
		return view;
	}

	@Override
	public ControlBar getControlBar() {
		if (controlBar == null) {
			// ControlListener acts only on Start, Stop and Clear; an event from any other source
			// matches none of its checks and does nothing.
			controlBar = new ControlBar(startButton, stopButton, pauseButton);
			controlBar.add(clearButton);
			controlBar.addActionListener(new ControlListener());
			controlBar.add(getChoiceButton());
		}
		return controlBar;
	}

	class ControlListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == startButton) {
				getModel().learn();
			} else if (source == stopButton) {
				getModel().stop();
			} else if (source == clearButton) {
				getModel().clearSamples();
			}
		}
	}

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (choiceColumn == null) {
			choiceColumn = new ChoiceColumn();
			// The method references below are bound to this one model instance.
			SvmModel m = getModel();
			ChoiceWrapperRadio configurationWrapper = new ChoiceWrapperRadio("Configuration", new ConfigurationListener());
			// Two columns, so the nineteen choices leave room for the control bar.
			configurationWrapper.setLayout(new GridLayout(0, 2));
			// The map is a LinkedHashMap, so the buttons keep this order and Rings is the first
			// key, the one clicked at the end of this block.
			addConfiguration(configurationWrapper, "Rings", m::setRingsConfiguration);
			addConfiguration(configurationWrapper, "Polar rings", m::setPolarRingsConfiguration);
			addConfiguration(configurationWrapper, "Two points", m::setTwoPointConfiguration);
			addConfiguration(configurationWrapper, "Two diagonal", m::setTwoDiagonalConfiguration);
			addConfiguration(configurationWrapper, "Line", m::setLineConfiguration);
			addConfiguration(configurationWrapper, "Admiral", m::setAdmiralConfiguration);
			addConfiguration(configurationWrapper, "Covers 1", m::setCoversConfiguration1);
			addConfiguration(configurationWrapper, "Covers 2", m::setCoversConfiguration2);
			addConfiguration(configurationWrapper, "Covers 3", m::setCoversConfiguration3);
			addConfiguration(configurationWrapper, "Covers 4", m::setCoversConfiguration4);
			addConfiguration(configurationWrapper, "Basic", m::setBasicConfiguration);
			addConfiguration(configurationWrapper, "Q1", m::setQ1Configuration);
			addConfiguration(configurationWrapper, "Q2", m::setQ2Configuration);
			addConfiguration(configurationWrapper, "Q3", m::setQ3Configuration);
			addConfiguration(configurationWrapper, "Q4", m::setQ4Configuration);
			addConfiguration(configurationWrapper, "Q5", m::setQ5Configuration);
			addConfiguration(configurationWrapper, "2011 #1", m::set2011Configuration1);
			addConfiguration(configurationWrapper, "2011 #2", m::set2011Configuration2);
			addConfiguration(configurationWrapper, "Quiz", m::setQuizConfiguration);
			choiceColumn.add(configurationWrapper);

			ChoiceWrapperRadio kernelWrapper = new ChoiceWrapperRadio("Kernel", new KernelListener());
			kernelWrapper.add(linearButton);
			kernelWrapper.add(polynomialButton);
			kernelWrapper.add(radialButton);
			// The listener is added only while the column is first built, so one press of Next
			// parameter advances the model once.
			nextButton.addActionListener(e -> getModel().advanceParameterChoice());
			kernelWrapper.add(nextButton);
			choiceColumn.add(kernelWrapper);

			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(delaySlider);
			choiceColumn.add(delayWrapper);

			// These clicks pass through the listeners handed to the wrappers, clearing and filling
			// in the Rings samples and setting the linear kernel before the screen is shown.
			configurations.keySet().iterator().next().doClick();
			linearButton.doClick();
		}
		return choiceColumn;
	}

	private void addConfiguration(ChoiceWrapperRadio wrapper, String name, Runnable method) {
		JRadioButton button = new JRadioButton(name);
		// ConfigurationListener looks up the event source in this map, so each button must be
		// entered here as well as added to the wrapper.
		configurations.put(button, method);
		wrapper.add(button);
	}

	class ConfigurationListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Clearing first makes a configuration replace the current samples instead of adding
			// to them.
			getModel().clearSamples();
			configurations.get(e.getSource()).run();
			// The control bar is reset after the new samples are in place, so its buttons are back
			// to ready for the next Start.
			getControlBar().reset();
		}
	}

	class KernelListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == linearButton) {
				getModel().setKernalMode(Kernal.PLAIN);
			} else if (source == polynomialButton) {
				getModel().setKernalMode(Kernal.DOT);
			} else if (source == radialButton) {
				getModel().setKernalMode(Kernal.RADIAL);
			}
			// The weight display is renamed after every kernel click, including a click on the
			// kernel already chosen.
			showKernel();
		}
	}

	@Override
	public void restoreTaskBarTitle() {
	}

	@Override
	public void restoreTaskBarImage() {
	}

	@Override
	public String getAccessType() {
		return null;
	}

	@Override
	public String getNavigationBarItem() {
		return "Support-vector machines";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Run support-vector-machine application";
	}

}
