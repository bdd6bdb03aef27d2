/*
 * Trains a 15 by 15 grid of three-element Double vectors, started at random values in 0..256, as a
 * simple self-organizing map. setInput locates the vector nearest the input by squared Euclidean
 * distance. It pulls that vector and its up to eight neighbors a fraction alpha toward the input,
 * then notifies observers.
 */
package som.models;

import java.util.Observable;
import java.util.Vector;

import logging.Log;

public class VectorMap extends Observable {
	// Number of  colors per size
	int size = 15;

	// Number of dimensions (RGB: 3)
	int dimensions = 3;

	// Colors component upper limit
	double limit = 256;

	// Weight factor
	double alpha = .25;

	// Sleep factor (ms)
	long SLEEP = 1;

	// Matrix of vectors describing the map
	// Each vector is an row of elements of "dimensions" length
	Vector[][] matrix = new Vector[size][size];
	public Vector[][] getMatrix() {
		return matrix;
	}

	public void setInput(Vector input) {
		Coordinates best = getCoordinates(input);
		int x = best.x, y = best.y;
		// The bounds clip the 3 by 3 neighborhood at the grid edges.
		for (int i=Math.max(x-1, 0); i<Math.min(x+2, matrix.length); i++)
			for (int j=Math.max(y-1, 0); j<Math.min(y+2, matrix[0].length); j++) {
				Vector v = matrix[i][j];
				if (v.size() != input.size()) {
					Log.warning("Vectors of different sizes!");
					// A length mismatch logs a warning and returns without calling changed.
					return;
				}
				for (int index=0; index<input.size(); index++) {
					double oldValue = ((Double)v.get(index)).doubleValue();
					double inputValue = ((Double)input.get(index)).doubleValue();
					// Moves each element alpha of the way toward the input: old 100, input 255 and
					// alpha 0.25 give 138.75.
					double newValue = oldValue - alpha*(oldValue-inputValue);
					v.setElementAt(new Double(newValue), index);
				}
			}
		changed();
	}

	private Coordinates getCoordinates(Vector input) {
		if (matrix.length == 0 || matrix[0].length == 0) {
			Log.warning("Trying to find closest match in 0 sized matrix");
			return null;
		}
		// Starts from cell (0,0) and replaces it only on a strictly smaller distance, so ties keep
		// the earliest cell in x-major order.
		Coordinates result = new Coordinates(0, 0);
		double smallest = distance2(input, matrix[0][0]);
		for (int x=0; x<matrix.length; x++)
			for (int y=0; y<matrix[0].length; y++) {
				double thisDistance2 = distance2(input, matrix[x][y]);
				if (smallest  > thisDistance2) {
					smallest = thisDistance2;
					result = new Coordinates(x, y);
				}
			}
		return result;
	}

	// Square of distance between two vectors
	private double distance2(Vector x, Vector y) {
		double result = 0;
		// Only the shared leading elements are compared, so extra elements in the longer vector
		// are ignored.
		for (int i=0; i<Math.min(x.size(), y.size()); i++) {
			double delta = ((Double)x.get(i)).doubleValue() - ((Double)y.get(i)).doubleValue();
			result += delta * delta;
		}
		return result;
	}


	public void changed() {
		setChanged();
		notifyObservers();
	}

	public VectorMap() {
		for (int x=0; x<matrix.length; x++)
			for (int y=0; y<matrix[0].length; y++) {
				Vector u = new Vector();
				Vector v = new Vector();
				for (int i=0; i<dimensions; i++) {
					double d = Math.random()*256;
					u.add(new Double(d));
					v.add(new Double(d));
				}
				matrix[x][y] = v;
			}
	}

	/**
	 * Feeds the single vector (255, 0, 0) into a fresh map.
	 */
	public static void main(String[] argv) {
		VectorMap map = new VectorMap();
		Vector v = new Vector();

		v.add(new Double(255));
		v.add(new Double(0));
		v.add(new Double(0));

		map.setInput(v);
	}
}
