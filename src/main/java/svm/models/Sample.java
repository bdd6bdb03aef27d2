/*
 * Holds a labeled two-dimensional point plus the training state attached to it: alpha, the
 * computed value, and the support and wrong flags. reset clears only that state and keeps the
 * coordinates and the label. The static generators build two noisy concentric rings labeled -1 and
 * +1, given either as x and y coordinates or as a radius paired with a position along the ring.
 */
package svm.models;

import java.util.ArrayList;
import java.util.List;

public class Sample extends Unknown {
	double alpha = 0;
	int y; //class label
	double svmValue = 0; 
	boolean support = false;
	boolean wrong = false;

	public void reset(){
		alpha = 0;
		svmValue = 0;
		support = false;
		wrong = false;
	}

	public Sample(double x1, double x2, int i){
		super(x1, x2);
		y = i;
	}

	/**
	 * Scales each coordinate before delegating. For example, x=2 with i=0.5 gives a first
	 * coordinate of 1.
	 */
	public Sample(double x, double y, double i, double j, int k){
		this(x*i,y*j,k);
	}

	public void alpha(double d){
		alpha = d;
	}
	public double alpha(){
		return alpha;
	}

	public void y(int i){
		y = i;
	}
	public int y(){
		return y;
	}

	public void setValue(double d){
		svmValue = d;
	}
	public double getValue(){
		return svmValue;
	}

	public void setSupport(boolean b){
		support = b;
	}
	public boolean getSupport(){
		return support;
	}

	public void setWrong(boolean b){
		wrong = b;
	}
	public boolean getWrong(){
		return wrong;
	}



	/**
	 * steps is the number of points per ring, and proportion sets the noise that perturb adds.
	 */
	private static int steps = 40;
	private static int proportion = 5;


	public static List<Sample> initializeRingsOfSaturn()
	{
		List<Sample> samples = new ArrayList<Sample>();
		double rr, r, x, y, xx, yy, xxx, yyy, theta;
		// Each step adds a -1 point on a ring of radius 0.25 and a +1 point on a ring of radius
		// 0.375, both centred at (0.5, 0.5), so 40 steps give 80 samples.
		for (int i = 0; i < steps; i++) {
			x = 0.25 * Math.sin(i*2*Math.PI/steps);
			y = 0.25 * Math.cos(i*2*Math.PI/steps);
			xx = 1.5 * x;
			yy = 1.5 * y;
			xxx = 1.5 * xx;
			yyy = 1.5 * yy;
			x = perturb(x);
			y = perturb(y);
			xx = perturb(xx);
			yy = perturb(yy);
			xxx = perturb(xxx);
			yyy = perturb(yyy);
			r = 0.25+0.5*Math.sqrt(x*x+y*y);
			rr = 0.25+0.5*Math.sqrt(xx*xx+yy*yy);
			theta = 0.25 + 0.5 * i / steps;
			samples.add(new Sample(x + 0.5, y + 0.5, -1));
			samples.add(new Sample(xx + 0.5, yy + 0.5, 1));
		}
		return samples;
	}
	public static List<Sample> initializePolarRingsOfSaturn()
	{
		List<Sample> samples = new ArrayList<Sample>();
		double rr, r, x, y, xx, yy, xxx, yyy, theta;
		for (int i = 0; i < steps; i++) {
			x = 0.25 * Math.sin(i*2*Math.PI/steps);
			y = 0.25 * Math.cos(i*2*Math.PI/steps);
			xx = 1.5 * x;
			yy = 1.5 * y;
			xxx = 1.5 * xx;
			yyy = 1.5 * yy;
			x = perturb(x);
			y = perturb(y);
			xx = perturb(xx);
			yy = perturb(yy);
			xxx = perturb(xxx);
			yyy = perturb(yyy);
			r = 0.25+0.5*Math.sqrt(x*x+y*y);
			rr = 0.25+0.5*Math.sqrt(xx*xx+yy*yy);
			theta = 0.25 + 0.5 * i / steps;
			// theta runs from 0.25 up to 0.7375 when i is 39. The inner r stays near 0.375, while
			// the outer rr is near 0.4375 and is shifted by 0.3 to about 0.74, which separates the
			// classes along the first coordinate.
			samples.add(new Sample(  r    , theta, -1));
			samples.add(new Sample(  rr+0.3, theta,  1));
		}
		return samples;
	}

	/**
	 * Math.random lies in [0,1), so with proportion 5 the relative change falls in [-0.1, 0.1).
	 */
	private static double perturb(double x) {
		return x + x * (Math.random() - 0.5) / proportion;
	}
}
