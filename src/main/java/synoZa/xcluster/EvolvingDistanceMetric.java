/*
 * Ground distance between two point records: the slice's own distance inside one hypercluster, a
 * tiny positive constant within one root cluster, otherwise the hyperclusters' best distance.
 */
package synoZa.xcluster;

import synoZa.EMD.GroundDistance;

public class EvolvingDistanceMetric implements GroundDistance {

	private Slice inSlice, ontoSlice;

	public EvolvingDistanceMetric(Slice parent, Slice onto) {
		inSlice = parent;
		ontoSlice = onto;
	}

	public void setOntoSlice(Slice newOntoSlice) {
		ontoSlice = newOntoSlice;
	}
	//They are both point records, return a float
	@Override
	public float calculate(Object o1, Object o2) {
		PointRecord pr1 = (PointRecord)o1;
		PointRecord pr2 = (PointRecord)o2;
		HyperCluster hc1 = pr1.getHyperCluster();
		HyperCluster hc2 = pr2.getHyperCluster();
		if (hc1 == hc2) {
			return inSlice.getGroundDistance(pr1, pr2);
		}
		if (hc1.getRootCluster() == hc2.getRootCluster()) {
			return 1.4013e-40f;
		}
		return hc1.getBestDistance(hc2);
	}

}
