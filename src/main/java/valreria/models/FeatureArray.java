/*
 * Wraps a fixed-length array of Feature objects, built either from given Features or from integer
 * states, with indexed access and a length.
 */
package valreria.models;

public class FeatureArray {
	private Feature [] features;

	public FeatureArray(int[] states) {
		setFeatures(states);
	}
	
	public FeatureArray(Feature[] features) {
		this.features = features;
	}
	
	public Feature[] getFeatures() {
		return features;
	}

	/**
	 * Indexes straight into the array, so an index outside 0 to size()-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Feature getFeature(int i) {
		return getFeatures()[i];
	}
	
	public int size() {
		return features.length;
	}
	
	public void setFeatures(Feature[] features) {
		this.features = features;
	}
	
	/**
	 * Replaces the array with new Feature objects, one per state in order; for example {1, 0}
	 * yields plus then minus.
	 */
	public void setFeatures(int[] states) {
		features = new Feature[states.length];
		for (int i=0; i<states.length; i++) {
			features[i] = new Feature(states[i]);
		}
	}

}
