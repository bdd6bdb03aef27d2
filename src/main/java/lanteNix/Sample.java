/*
 * Pairs an input matrix with an output matrix under a display name, which stays "Noise" when the
 * two-argument constructor is used; toString reports each matrix's row and column counts.
 */
package lanteNix;

import Jama.Matrix;

public class Sample {

	private Matrix input;
	private Matrix output;
	private String sampleName="Noise";

	public Matrix getInput() {
		return input;
	}

	public Matrix getOutput() {
		return output;
	}

	public String getSampleName() {
		return sampleName;
	}

	public Sample(String name, Matrix i, Matrix o) {
		this(i,o);
		this.sampleName = name;
	}
	
	public Sample(Matrix i, Matrix o) {
		this.input = i;
		this.output = o;
	}
	
	@Override
	public String toString() {
		return "<" + sampleName + " " + input.getRowDimension() + ", " + input.getColumnDimension() + ": " + output.getRowDimension() + ", " + output.getColumnDimension() + ">";
	}
	
}
