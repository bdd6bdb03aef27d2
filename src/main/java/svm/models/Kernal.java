/*
 * Computes kernel values between sample vectors using a mode, an exponent and a sigma that are
 * static, so every instance shares them. setKernal precomputes an n-by-n table holding the kernel
 * of every ordered pair of samples, and getKernal reads from that table. Changing the mode,
 * exponent or sigma afterwards leaves an existing table stale until setKernal is called again.
 */
package svm.models;

import java.util.Vector;

//##########################################################
// Kernal
//##########################################################
public class Kernal {	
	Vector<Sample> samples;
	Vector matrix;

	public static final int DOT = 0;
	public static final int RADIAL = 1;
	public static final int PLAIN = 2;

	public static final int EXPONENT_LIMIT = 6; 
	public static final int SIGMA_LIMIT = 7;

	public static int mode = PLAIN; //default kernel mode
	public static double exponent = 1;
	public static int exponentRoot = 1;
	public static double sigma = 1;
	public static int sigmaRoot = 1;


	/**
	 * Cycles exponentRoot through 1 to 5: from 5 it becomes 6, which equals EXPONENT_LIMIT, and
	 * resets to 1.
	 */
	public void advanceExponent(){
		exponentRoot++;
		if (exponentRoot == EXPONENT_LIMIT) {
			exponentRoot = 1;
		}
		exponent = exponentRoot; //assume exponent only uses whole numbers
	}
	/**
	 * Cycles sigma through 1, 1/2, and so on down to 1/6, so a sigmaRoot of 3 gives a sigma of
	 * about 0.333.
	 */
	public void advanceSigma(){
		sigmaRoot++;
		if (sigmaRoot == SIGMA_LIMIT) {
			sigmaRoot = 1;
		}
		sigma = 1.0/sigmaRoot;
	}


	public Kernal(Vector<Sample> s){
		setKernal(s);
	}

	public void setKernal(Vector<Sample> s){
		samples = s;
		matrix = new Vector();
//build a nice matrix by pairs		
		Vector row;
		Double d;
		Vector v1, v2;
		// Both halves of the table are computed, so n samples cost n squared kernel calls.
		for(int i=0;i<samples.size();i++){
			row = new Vector();
			for(int j=0;j<samples.size();j++){
				v1 = samples.elementAt(i).vector();
				v2 = samples.elementAt(j).vector();
				d = new Double(kernal(v1,v2));
				row.addElement(d);
			}
			matrix.addElement(row);
		}
	}

	/**
	 * The indices must be below the sample count at the time of the last setKernal.
	 */
	public double getKernal(int i, int j){
		return ((Double)((Vector)matrix.elementAt(i)).elementAt(j)).doubleValue();
	}	

	/**
	 * Any mode value other than the three constants falls back to the plain dot product.
	 */
	public static double kernal(Vector v1, Vector v2){
		if (mode == DOT) {
			// The polynomial form gives, for a dot product of 2 and an exponent of 3, a result of
			// (2+1)^3 = 27.
			return Math.pow(dot(v1,v2)+1,exponent);			
		}
		else
		if (mode == PLAIN) {
			return dot(v1,v2);			
		}
		else
		if (mode == RADIAL) {
			return radial(v1,v2);
		}
		else {			
			return dot(v1,v2); 
		}
	}
		
	private static double radial(Vector v1, Vector v2){
//Gaussian radial basis function
		return Math.exp(-difference2(v1,v2)/(2.0*sigma*sigma));
	}
	/**
	 * The loop runs over the length of v1, so v2 must be at least that long.
	 */
	private static double difference2(Vector v1, Vector v2){
		double sum = 0;
		double d = 0;
		for(int i=0;i<v1.size();i++){
			d = ((Double)v1.elementAt(i)).doubleValue() - ((Double)v2.elementAt(i)).doubleValue();
			sum+= d*d;
		}
		return sum;
	}

	public static double dot(Vector v1, Vector v2){
		double sum = 0;
		for(int i=0;i<v1.size();i++){
			sum+= (((Double)v1.elementAt(i)).doubleValue())*(((Double)v2.elementAt(i)).doubleValue());
		}
		return sum;
	}

	public static double kernal(Unknown u1, Unknown u2){
		return kernal(u1.vector(), u2.vector());
	}

}
