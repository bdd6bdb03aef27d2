package lanteNix;

import Jama.Matrix;

import logging.Mark;

/**
 * A description of a layer, mainly a matrix of 
 * weights.
 */
public class LayerDescription {

	/**
	 * Matrix with rows for each current layer node, 
	 * and a column for each in the prior layer.
	 */
	private Matrix connections;

	/**
	 * A vector of thresholds
	 */
	private Matrix thresholds;

	/**
	 * Keeps the given matrices rather than copies, so later changes by the caller show up in this
	 * layer.
	 */
	public LayerDescription(Matrix connections, Matrix thrsholds) {
		this.connections = connections;
		this.thresholds = thrsholds;
	}


	/**
	 * Connections are current by previous and thresholds current by 1, both filled with small
	 * random values.
	 */
	public LayerDescription(int current, int previous) {
		connections = new Matrix(current, previous);
		thresholds = new Matrix(current, 1);
		initialize();
	}



	/**
	 * Initialize each matrix with small random values
	 */
	private void initialize() {
		initializeMatrix(getConnections());
		initializeMatrix(getThresholds());
	}



	
	
	/**
	 * Look for the row of connections with the smallest nonzero
	 * absolute weight sum... zero it and its threshold.
	 * 
	 * @return the index of the ablated row
	 */
	public int ablate() {
		// Changes the matrices returned by the getters in place.
		int rowMax = rowMax(getConnections(), getThresholds());
		return rowMax;
	}
	
	
	private int rowMax(Matrix m, Matrix t) {
		boolean debug = false;
		// If every row sums to zero, row 0 is chosen and cleared again.
		int leastImportantRow = 0;
		double max = 0;

		for (int r = 0; r < m.getRowDimension(); r++) {
			double sum = 0;
			for (int c = 0; c < m.getColumnDimension(); c++)
				sum += Math.abs(m.get(r, c));
			Mark.say(debug, "Row", r, "yields", sum, "with column dimension",
					m.getColumnDimension());
			// Zero-sum rows are skipped, so repeated calls move on to the next weakest row; max of
			// 0 means none found yet.
			if (sum != 0.0)
				if ((max == 0) || (sum < max)) {
					max = sum;
					leastImportantRow = r;
				}
		}
		//zero out this row
		for (int c = 0; c < m.getColumnDimension(); c++) {
			Mark.say(debug, "Least important row in column", c, " is",
					leastImportantRow, "so ablating it");
			m.set(leastImportantRow, c, 0);
		}
		// The matching threshold entry is cleared along with the row.
		t.set(leastImportantRow, 0, 0);

		return leastImportantRow;
	}

	
	
	

	/**
	 * Fills the matrix with random values in [-range, range).
	 */
	private void initializeMatrix(Matrix m) {
		double range = .2;
		for (int c = 0; c < m.getColumnDimension(); c++)
			for (int r = 0; r < m.getRowDimension(); r++) {
				double v = 0.0;
				v = (Math.random() * 2 * range);
				v = (Math.random() * 2 * range);
				// Shifts the value into [-range, range); a draw of 0.75 gives 0.3 - 0.2 = 0.1.
				v -= range;
				m.set(r, c, v);
			}
	}



	public Matrix getConnections() {
		return connections;
	}

	public Matrix getThresholds() {
		return thresholds;
	}

	
	public void setConnections(Matrix connections) {
		this.connections = connections;
	}

	public void setThresholds(Matrix thresholds) {
		this.thresholds = thresholds;
	}


}
