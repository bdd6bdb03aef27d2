/*
 * Shows one neuron as rows of sliders with two-decimal labels for its weights, inputs, output and,
 * for output neurons, desired output. Slider listeners divide slider integers by 100 and write
 * them into the neuron; the neuron's notifications call update, which rewrites every slider and
 * label from the neuron. The refreshing flag breaks that loop for inputs and weights, and a mouse
 * listener keeps display-only sliders from being dragged.
 */
package nets.views;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nets.models.Neuron;

public class NeuronViewer extends JPanel implements Observer {
	Neuron neuron;
	/**
	 * One slider and label per neuron slot, aligned by index with the neuron's weights and inputs
	 * arrays; update reads them by that index.
	 */
	ArrayList<JSlider> weightSliders = new ArrayList<JSlider>();
	ArrayList<JSlider> inputSliders = new ArrayList<JSlider>();
	ArrayList<JLabel> weightValues = new ArrayList<JLabel>();
	ArrayList<JLabel> inputValues = new ArrayList<JLabel>();
	/**
	 * Range 0 to 100 shows a value between 0 and 1 times 100, matching the sigmoid output range.
	 */
	JSlider outputSlider = new JSlider(0, 100);
	JLabel outputLabel = new JLabel();
	JSlider desiredSlider = new JSlider(0, 100);
	JLabel desiredLabel = new JLabel();
	/**
	 * True only while update pushes neuron values into the sliders, so the input and weight
	 * listeners skip writing those values back.
	 */
	boolean refreshing = false;
	
	//NeuronViewer is a quick and dirty method of visualizing and interacting
	//with a neuron
	public NeuronViewer(Neuron n) {
		this.neuron = n;
		// Left column holds weight and input rows, right column output and desired; the inner
		// panels use three columns: caption, slider, value label.
		this.setLayout(new GridLayout(0,2));
		JPanel weightAndInputs = new JPanel();
		weightAndInputs.setLayout(new GridLayout(0,3));
		JPanel outputAndDesired = new JPanel();
		outputAndDesired.setLayout(new GridLayout(0,3));
		this.add(weightAndInputs);
		this.add(outputAndDesired);
		MyTurnOffListener turnOff = new MyTurnOffListener();
		for (int i = 0; i < n.getInputs().length; i++) {
			// Range -500 to 500, divided by 100 in the listener, lets weights run from -5.0 to
			// 5.0; input sliders from 0 to 100 give inputs from 0.0 to 1.0.
			JSlider weight = new JSlider(-500, 500);
			JLabel weightLabel = new JLabel();
			weightAndInputs.add(new JLabel("Weight "+i, JLabel.RIGHT));
			weightAndInputs.add(weight);
			weightAndInputs.add(weightLabel);
			this.weightSliders.add(weight);
			this.weightValues.add(weightLabel);
			
			JSlider input = new JSlider(0, 100);
			JLabel inputLabel = new JLabel();
			weightAndInputs.add(new JLabel("Input "+i, JLabel.RIGHT));
			weightAndInputs.add(input);
			weightAndInputs.add(inputLabel);
			this.inputSliders.add(input);
			this.inputValues.add(inputLabel);
			
			// Bias slot 0 stays at 1.0 and non-INPUT neurons take inputs from connections, so
			// those sliders only display values.
			if ((i == 0) || (neuron.getLayer() != Neuron.INPUT)) {
				//Turn off any non-INPUT sliders and the bias input
				input.addMouseListener(turnOff);
			} else {
				//give it an input listener
				input.addChangeListener(new MyInputListener(i, 100.0));
			}
			
			//all neurons can have a weight change!
			weight.addChangeListener(new MyWeightListener(i, 100.0));
		}
		//all output sliders are turned off
		outputSlider.addMouseListener(turnOff);
		outputAndDesired.add(new JLabel("Output", JLabel.RIGHT));
		outputAndDesired.add(outputSlider);
		outputAndDesired.add(outputLabel);
		
		if (neuron.getLayer() == Neuron.OUTPUT) {
			outputAndDesired.add(new JLabel("Desired", JLabel.RIGHT));
			outputAndDesired.add(desiredSlider);
			outputAndDesired.add(desiredLabel);
			desiredSlider.addChangeListener(new MyDesiredListener(100.0));
		}
		n.addObserver(this);
		// Fires update once so the sliders and labels show the neuron's starting state; neurons
		// observing n are notified too.
		n.changed();
	}
	
	/**
	 * Disables a slider while the pointer is over it and re-enables it on exit, so it cannot be
	 * dragged but still shows values set by update.
	 */
	private class MyTurnOffListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {
			System.out.println("Turning off");
			JSlider slider = (JSlider) e.getSource();
			slider.setEnabled(false);
		}

		public void mouseExited(MouseEvent e) {
			System.out.println("Turning on");
			JSlider turnedOn = (JSlider) e.getSource();
			turnedOn.setEnabled(true);
		}

		public void mousePressed(MouseEvent e) {}

		public void mouseReleased(MouseEvent e) {}
		
	}
	
	private class MyDesiredListener implements ChangeListener {
		double multiplier;
		public MyDesiredListener(double d){
			this.multiplier = d;
		}
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider) e.getSource();
			int value = source.getValue();
			// Slider value 75 becomes desired output 0.75, which notifies observers and so
			// refreshes this view.
			neuron.setDesiredOutput((double)value/multiplier);
		}
		
	}
	private class MyInputListener implements ChangeListener {
		int index;
		double multiplier;
		public MyInputListener(int i, double d) {
			this.index = i;
			this.multiplier = d;
		}
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider) e.getSource();
			if (refreshing) return;
			int value = source.getValue();
			// Slider value 50 becomes input 0.5; setInput notifies this viewer and any neuron
			// connected downstream.
			neuron.setInput(index, (double)value/multiplier);
		}
		
	}
	private class MyWeightListener implements ChangeListener {
		int index;
		double multiplier;
		public MyWeightListener(int i, double d) {
			this.index = i;
			this.multiplier = d;
		}
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider) e.getSource();
			if (refreshing) return;
			int value = source.getValue();
			// Slider value 150 becomes weight 1.5, and the neuron's notification redraws the
			// output.
			neuron.setWeight(index, (double)value/multiplier);
		}
		
	}
	
	public void update(Observable arg0, Object arg1) {
		double[] weights = neuron.getWeights();
		double[] inputs = neuron.getInputs();
		refreshing = true;
		for (int i = 0; i < weights.length; i++) {
			// The refreshing flag keeps the listeners from writing these slider values back into
			// the neuron.
			inputSliders.get(i).setValue((int) (100*inputs[i]));
			// The slider model clamps to its range, so an input of -1.0 leaves the slider at 0
			// while the label still reads -1.0.
			inputValues.get(i).setText(this.truncate(inputs[i]));
			
			weightSliders.get(i).setValue((int) (100*weights[i]));
			weightValues.get(i).setText(this.truncate(weights[i]));
		}
		refreshing = false;
		
		// Output is recomputed from the current weights and inputs; multiplying by 100 maps the 0
		// to 1 sigmoid range onto the slider.
		outputSlider.setValue((int) (100*neuron.getOutput()));
		outputLabel.setText(this.truncate(neuron.getOutput()));
		desiredSlider.setValue((int) (100*neuron.getDesiredOutput()));
		desiredLabel.setText(this.truncate(neuron.getDesiredOutput()));
		
	}
	
	//truncates value down to 2 decimal places for our viewer
	private String truncate(double d) {
		// The cast truncates toward zero rather than rounding: 0.7389 becomes 73 and then 0.73,
		// and -0.456 becomes -0.45.
		int num = (int) (100*d);
		d = (double) num/100;
		return d + "";
	}
	
	public static void main(String[] ignore) {
		double[] weights = {0.0, 1.0};
		Neuron n1 = new Neuron(weights, Neuron.INPUT);
		
		double[] weights2 = {0.0, 1.0};
		Neuron n2 = new Neuron(weights2, Neuron.OUTPUT);
		
		// n2 observes n1 from here on, so moving n1's input slider in the window also updates n2's
		// input and its viewer.
		n2.setConnection(1, n1);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
		
		n1.setInput(1, 1.0);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
		
		n1.setInput(1, -1.0);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
		
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1,0));
		// Each viewer registers itself with its neuron and renders the initial state in its
		// constructor.
		NeuronViewer viewer1 = new NeuronViewer(n1);
		NeuronViewer viewer2 = new NeuronViewer(n2);
		panel.add(viewer1);
		panel.add(viewer2);
		frame.getContentPane().add(panel);
		frame.setBounds(0, 0, 800, 300);
		frame.setVisible(true);
	}

}
