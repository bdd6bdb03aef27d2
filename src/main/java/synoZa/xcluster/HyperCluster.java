/*
 * A cluster with a centroid record whose feature list is split into two halves, each an atomic
 * sub-cluster without a centroid. Self distance projects both halves onto another slice and
 * divides their Wasserstein distance by their one-to-many distance. Distance to another
 * hypercluster first checks the root cluster's cache and otherwise compares the two centroids.
 */
package synoZa.xcluster;

import synoZa.EMD.EMDException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HyperCluster extends Cluster {

	public PointRecord centroid; //This member variable is a point record
	private HyperCluster[] sdArray;
	
	/**
	 * Builds one half; it gets no centroid, distance map or halves of its own, so getSelfDistance
	 * on it returns -1.
	 */
	private HyperCluster(HyperCluster hc, Collection<PointRecord> feat) {
		super(feat, hc.containingSlice);
		centroid = null;
	}
	
	public HyperCluster(PointRecord cent, List<PointRecord> feat, Slice homeSlice) {
		super(feat,homeSlice);
		distMap = new HashMap<HyperCluster, Float>(256);
		centroid = cent;
		sdArray = new HyperCluster[2];
		// For 5 features halfSize is 2: records 0-1 go to the first half, 2-4 to the second. The
		// HashSet copies drop duplicates and order.
		int halfSize = feat.size() / 2;
		Collection<PointRecord> feat1 = new HashSet<PointRecord>(feat.subList(0, halfSize));
		Collection<PointRecord> feat2 = new HashSet<PointRecord>(feat.subList(halfSize, feat.size()));
		sdArray[0] = new HyperCluster(this, feat1);
		sdArray[1] = new HyperCluster(this, feat2);
	}
	
	
	
	public float getMinDist(Object feature) {
		return containingSlice.getGroundDistance(centroid.getFeature(),feature);
	}
	
	public Set<HyperCluster> getHyperClusters() {
		//A hypercluster contains only itself, so this returns a singleton
		HashSet<HyperCluster> cont = new HashSet<HyperCluster>();
		cont.add(this);
		return cont;
	}
	
	public float getSelfDistance(Slice onto) throws EMDException {
		if (centroid == null) {
			Debug.e(5, "tried to compute self distance of an atomic cluster!");
			return -1f;
		}
		HashMap hp1 = sdArray[0].computeHebbianProjection(onto);
		HashMap hp2 = sdArray[1].computeHebbianProjection(onto);
		float emd = onto.getWassersteinDistance(hp1, hp2, containingSlice);
		float otm = onto.getOneToManyDistance(hp1, hp2, containingSlice);
		if (emd < 0.0000000001f && otm < 0.0000000001f) { //treat near-zero distances as zero to avoid dividing by zero
			return 0f;
		}					
		return emd / otm;
	}
	
	public float getBestDistance(HyperCluster other) {
		
		// Cached distances are keyed by root clusters, not by this hypercluster.
		Float f = getRootCluster().lookUpDist(other.getRootCluster());			
		if(f != null) {
			return f;
		}
		return containingSlice.getGroundDistance(centroid, other.centroid);

		
	}	

	
	//Detach from the parent and clear the distance map
	public void reset() {
		parent = null;
		distMap = new HashMap<HyperCluster, Float>(256);
	}
	
	
	
	
}
