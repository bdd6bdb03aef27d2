/*
 * Models one sigmoid unit whose weights and inputs are parallel arrays of one length, with input 0
 * fixed at 1.0 so weight 0 acts as a bias. Output is recomputed from the weighted sum on each
 * call. Neurons chain through Observable: setConnection makes this neuron observe an upstream one,
 * every setter calls changed, and update copies the upstream output into the matching input,
 * passing changes downstream.
 */
package nets.models;

import java.util.Observable;
import java.util.Observer;

public class Neuron extends Observable implements Observer {
	/**
	 * Scales the weighted sum before the logistic curve; 1.0 gives the standard curve.
	 */
	private double sigma = 1.0;
	private double desired = 0.0;
	
	private double weights[];
	private double inputs[];
	private Neuron connections[];
	
	public static int INPUT = 0;
	public static int MIDDLE = 1;
	public static int OUTPUT = 2;
	
	private int layer = INPUT;
	
	//layer can be INPUT, MIDDLE, or OUTPUT
	public Neuron(double weights[], int layer) {
		this.weights = weights;
		this.connections = new Neuron[weights.length];
		
		inputs = new double[weights.length];
		inputs[0] = 1.0;
		for (int i = 1; i < inputs.length; i++){
			inputs[i] = 0.0;
		}
		
		this.layer = layer;
	}
	
	public double getDesiredOutput() {
		return desired;
	}
	
	public void setDesiredOutput(double num) {
		desired = num;
		changed();
	}
	
	/**
	 * Sums over every slot including the bias; with weights {0, 1} and inputs {1, 1} the sum is 1
	 * and the result about 0.731.
	 */
	public double getOutput() {
		double orig = 0.0;
		for (int i = 0; i < weights.length; i++) {
			orig += weights[i]*inputs[i];
		}
		return sigmoid(orig);
	}
	
	//sigmoid method - get ranged value between 1 and 0
	private double sigmoid(double t) {
		// Computes e^x/(1+e^x) with x = t*sigma, so a sum of 0 maps to 0.5 and large negative sums
		// approach 0.
		t = Math.exp(t*sigma);
		return t/(1+t);
	}
	
	public void setWeight(int index, double weight) {
		if ((index < 0) || (index > weights.length-1)) {
			System.err.println("Weight index, " + index + ", to neuron out of bounds:  max size is " + weights.length);
		}
		System.out.println("Changing weight to " + weight);
		weights[index] = weight;
		changed();
	}
	
	public void setInput(int index, double input) {
		if (index < 0 || index > weights.length-1) {
			System.err.println("Input index, " + index + ", to neuron out of bounds:  max size is " + weights.length);
		} 
		inputs[index] = input;
		changed();
	}
	
	public void setConnection(int index, Neuron connection) {
		if ((index < 1) || (index > weights.length-1)) {
			System.err.println("Input to neuron out of bounds: " + index + ", max size is " + weights.length);
		}
		
		connections[index] = connection;
		// This neuron now hears every changed call on the upstream one and refreshes the input at
		// index from it in update.
		connection.addObserver(this);
		changed();
	}
	
	//since setChanged is protected, a helper method, changed()
	//is used to notify observers
	public void changed() {
		setChanged();
		notifyObservers(this);
	}
	public void update(Observable arg0, Object arg1) {
		for (int i = 0; i < connections.length; i++) {
			Neuron current = connections[i];
			// Matches by identity, so an upstream neuron wired to several slots fills each;
			// setInput then calls changed, passing the value to this neuron's own observers.
			if (arg0 == connections[i]) {
				this.setInput(i, current.getOutput());
			}
		}
	}
	
	public static void main(String[] ignore) {
		double[] weights = {0.0, 1.0};
		Neuron n1 = new Neuron(weights, INPUT);
		
		double[] weights2 = {0.0, 1.0};
		Neuron n2 = new Neuron(weights2, OUTPUT);
		
		n2.setConnection(1, n1);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
		
		// Input 1 becomes 1.0, so n1 yields about 0.731, which update copies into n2's input 1,
		// giving n2 about 0.675.
		n1.setInput(1, 1.0);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
		
		n1.setInput(1, -1.0);
		
		System.out.println("N1 yields " + n1.getOutput());
		System.out.println("N2 yields " + n2.getOutput());
	}

	public double[] getWeights() {
		return weights;
	}

	public double[] getInputs() {
		return inputs;
	}

	public int getLayer() {
		return layer;
	}



}
