package synoZa.xcluster;

import synoZa.CrossModalApp;
import synoZa.EMD.CalculateEMD;
import synoZa.EMD.EMDException;
import synoZa.EMD.GroundDistance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  Slice represents a document or image or whatever in
 *  feature space, and clusters its points.
 *  
 */
public abstract class Slice implements Iterable<HyperCluster> {
	
	/**
	 * At the default of 1, cross-modal distances use only the similarity distance in the partner
	 * slice.
	 */
	public float lambda = 1;
	
	// error constants for the Generalized Lloyd Algo
	public final static int GLA_DONE = 0;
	public final static int GLA_ERR = -1;
	public final static int GLA_NOT_DONE = 1;
	
	/**
	 *  every point in the slice must be assigned
	 *  to one of the HyperClusters composing the codeBook. 
	 *  The HyperCluster serves as the root of a dendogram
	 *  representing the hierarchical structure in which the 
	 *  point data is organized into clusters. 
	 */
	private Collection<HyperCluster> codeBook;
	
	/**
	 *  topClusters is a flat list of all clusters which are currently
	 *  the top co-occurrence of data points. 
	 */
	private Collection<Cluster> topClusters;

	/**
	 *  Add a point to this slice. Must be overriden in subclasses, since
	 *  the points need to be stored with their proper type.
	 */
	public abstract void addPoint(PointRecord point);
	
	/**
	 *  returns the points of this slice as point records. Must be
	 *  overridden in subclasses.
	 */
	public abstract Vector<PointRecord> getPoints();
	
	/**
	 *  {@link #getPoints getPoints} and {@link #getPointFeatures getPointFeatures}
	 *  must agree to their generic type specification in any subclass which overrides
	 *  them! Unfortunately, in an iteration over "erasures", Java does not allow
	 *  us to definitively have their type agree. Therefore, be consistent!
	 *  
	 *  @see #getPoints
	 *  @see #getPointFeatures
	 */
	public abstract Vector getPointFeatures();
	
	/**
	 *  Compute the centroid of a Collection of features.
	 */
	public abstract Object getCentroid(Collection<Object> points);
	
	/**
	 *  creates a new instance of feature
	 *  
	 *  @param feature
	 *            the feature to be copied
	 *  @return a newly created feature which is initially identical to
	 *          feature
	 */
	public abstract Object copy(Object feature);

	/**
	 *  returns the point record belonging to a feature
	 */
	public abstract PointRecord getFeaturePoint(Object feature);

	/**
	 *  returns the point records belonging to a Collection of features
	 */
	public abstract List<PointRecord> getFeaturePoints(Collection features);

	/**
	 *  find all data points in data which are no farther
	 *  from point than from any point in otherPoints.
	 * 
	 */
	public Collection<Object> getClosest(Object point, Collection<Object> otherPoints, Collection<Object> data) {
		// Ties are kept. A datum equally far from point and from some other point stays in the
		// result because only a strictly smaller distance removes it. On empty data the result is
		// empty.
		HashSet<Object> result = new HashSet<Object>(data);
		for(Object datum: data) {
			float dist = getGroundDistance(datum, point);
			for(Object op: otherPoints) {
				if(getGroundDistance(datum, op) < dist)
					result.remove(datum);
			}
		}
		return result;
	}
			
	/**
	 *  returns the hypercluster iterator of this Slice.
	 */
	public Iterator<HyperCluster> iterator() {
		return codeBook.iterator();
	}
		
	/**
	 *  {@link #getClusters} returns the current flat list of top
	 *  Clusters in the slice.
	 */
	public  Collection<Cluster> getClusters() {
		// A copy is returned, so callers may add or remove clusters without touching the slice.
		return new HashSet(topClusters);
	}

	/**
	 *  deactivates every HyperCluster of the codebook.
	 */
	public void deactivate() {
		for(Cluster c : codeBook) c.deactivate();
	}

	/**
	 *  get the best matching cluster for a given point
	 */
	public Cluster getCluster(Object feature) {
		Cluster closest = null;
		float dist = -1;
		for(Cluster c : this) {
			float minDist = c.getMinDist(feature);
			// The first cluster is always taken, since -1 is only a placeholder. Later clusters
			// replace it only when strictly closer, and an empty codebook returns null.
			if(closest == null || minDist < dist) {
				dist = minDist;
				closest = c;
			}
		}
		return closest;
	}

	/**
	 *  computes the ground distance between the features of two point records
	 */
	public float getGroundDistance(PointRecord first, PointRecord second) {
		return getGroundDistance(first.getFeature(), second.getFeature());
	}

	/**
	 *  computes the distance between two points within this slice
	 */
	public abstract float getGroundDistance(Object first, Object second);
	
	/**
	 *  a little utility class that adapts the
	 *  getGroundDistance(Object, Object) function to conform to
	 *  the requirements of the EMD calculator 
	 */
	private class EvolvingDistanceMetric implements GroundDistance {
		
		/**
		 *  The Slice onto which this GroundDistance projects
		 */
		private Slice ontoSlice;
		
		public EvolvingDistanceMetric(Slice slice) {
			ontoSlice = slice;
		}
		
		/**
		 *  sets the slice onto which this will project
		 */
		protected void setOntoSlice(Slice s) {
			ontoSlice = s;
		}

        public float calculate(Object o1, Object o2) {
        	// o1 and o2 must be features of ontoSlice, since the distance is computed there.
        	return ontoSlice.getGroundDistance(o1, o2);
        }
        
	}
	
	/**
	 *  Make available a ground distance which works between the points of
	 *  this Slice (being clustered) and another Slice (being used to direct
	 *  the clustering).
	 */
	private EvolvingDistanceMetric theEvolvingDistanceMetric = new EvolvingDistanceMetric(this);
	
	/**
	 *  Make available a ground distance which works between the points of
	 *  this Slice (being clustered) and another Slice (being used to direct
	 *  the clustering).
	 */
	public GroundDistance getDistanceMetric(Slice other) {
		// There is one metric instance per Slice, so each call rebinds it. A metric obtained
		// earlier changes along with it.
		theEvolvingDistanceMetric.setOntoSlice(other);
		return theEvolvingDistanceMetric;
	}
	
	/**
	 *  computes a cross-modal distance between two point records
	 *  first and second. The cross-modal distance is expressed
	 *  with respect to the slice other, which is provided as a
	 *  parameter, by comparing the Hebbian projections of the
	 *  root clusters of both points onto other.
	 * 
	 *  The parameter lambda (0 <= lambda <= 1) selects the mix:
	 *  above 0.9999 only the similarity distance in "other" is used;
	 *  below that, the ground distance in this slice itself is
	 *  incorporated as well.
	 */
	public float getCrossModalDistance(PointRecord first, PointRecord second, Slice other) throws EMDException {
		HashMap hebb1 = first.getRootCluster().computeHebbianProjection(other);
		HashMap hebb2 = second.getRootCluster().computeHebbianProjection(other);
		float simDist = getSimilarityDistance(hebb1, hebb2, other);
		// Values above 0.9999 are treated as one to absorb float error. For the mixed case, lambda
		// = 0.5, ground distance 7 and simDist 1 give sqrt(0.5*7 + 0.5*1) = 2.
		if(lambda > 0.9999) { return simDist; }
		else {
			return (float)Math.sqrt( (1 - lambda)*getGroundDistance(first, second) + lambda*simDist*simDist );
		}
	}

	/**
	 *   for cases when working with a HyperCluster
	 *   
	 *   @see #getCrossModalDistance(PointRecord, PointRecord, Slice) 
	 * 
	 */
	public float getCrossModalDistance(HashMap hebb1, HashMap hebb2, Slice other) throws EMDException {
		// Only the pure similarity distance is available for projections; any lambda at or below
		// .9999 throws.
		float simDist = getSimilarityDistance(hebb1, hebb2, other);
		if(lambda > .9999) { return simDist; }
		throw new LambdaNotOneException();
	}
	
	/**
	 * thrown when a distance between projections is requested while lambda is below one
	 */
	class LambdaNotOneException extends EMDException {
	}
	
	/**
	 *   ratio of the Wasserstein distance to the one-to-many
	 *   distance between two Hebbian projections.
	 */
	public float getSimilarityDistance(HashMap hebb1, HashMap hebb2, Slice other) throws EMDException {
		// If the one-to-many distance is 0, the float division yields infinity or NaN instead of
		// throwing.
		return getWassersteinDistance(hebb1, hebb2, other) / getOneToManyDistance(hebb1, hebb2, other);
	}
	
	/**
	 *  convenience function. returns the Wasserstein distance between two
	 *  projectional weight maps of hyperclusters from this slice into onto.
	 *  Entries with a weight below .00001 are removed from both maps first.
	 * 
	 *  For performance reasons, smart subclasses may elect to override this with a custom algo,
	 *  (eg possibly implementing a distance metric using the Hebbian projections directly).
	 * 
	 */
	public float getWassersteinDistance(HashMap hebb1, HashMap hebb2, Slice other) throws EMDException {
		float total1 = 0;
		float total2 = 0;

		// This filter mutates both caller maps. Only keys of hebb1 are visited, so keys present
		// only in hebb2 are never filtered.
		HashSet<Object> temp = new HashSet<Object>(hebb1.keySet());
		
		for (Object k: temp) {
			Float f1 = (Float) hebb1.get(k);
			Float f2 = (Float) hebb2.get(k);
			if (f1 < .00001) hebb1.remove(k);
			if (f2 < .00001) hebb2.remove(k);
		}
		
		ArrayList<Object> aPoint1 = new ArrayList<Object>(hebb1.size());
		ArrayList<Object> aWeight1 = new ArrayList<Object>(hebb1.size());
		ArrayList<Object> aPoint2 = new ArrayList<Object>(hebb2.size());
		ArrayList<Object> aWeight2 = new ArrayList<Object>(hebb2.size());
		
		// The metric compares features, so each centroid record gives its feature.
		for (Object k: hebb1.keySet()) {
			aPoint1.add(((HyperCluster) k).centroid.getFeature());
			aWeight1.add((Float)hebb1.get(k));
		}
		
		for (Object k: hebb2.keySet()) {
			aPoint2.add(((HyperCluster) k).centroid.getFeature());
			aWeight2.add((Float)hebb2.get(k));
		}
		
		// other's metric is bound to this slice here, so centroid distances are ground distances
		// in this slice.
		return CalculateEMD.calculate(aPoint1, aWeight1, aPoint2, aWeight2, other.getDistanceMetric(this));
	    
	}
		
	/**
	 *  convenience function. calculates the sum of all
	 *  the piecewise distances between the centroids of each cluster
	 *  in this slice (weighted by the Hebbian projection vector<br>
	 *  <br>
	 * 
	 *		result = sum ( i=0 to |hebb1.keys|, j=0 to |hebb2.keys|) {
	 * 		 				weight[i] * weight[j] * 
	 *	 hebb1.key(i).getDistance(hebb2.key(j)) 	
	 *	} 
	 *	
	 *		= sum ( i=0 to |hebb1.keys|, j=0 to |hebb2.keys|) {
	 * weight[i] * weight[j] * 
	 *	 		getDistance(hebb1.key(i).centroid, hebb2.key(j).centroid)
	 *	} 
	 * 
	 */
	public float getOneToManyDistance(HashMap hebb1, HashMap hebb2, Slice other) {
		float result = 0;
		
		for(Object k1: hebb1.keySet()) {
			PointRecord centroid = ((HyperCluster)k1).centroid;
			float w1 = (Float)hebb1.get(k1);
		    
		    for(Object k2: hebb2.keySet()) {
		    	PointRecord c2 = ((HyperCluster)k2).centroid;  
				float w2 = (Float)hebb2.get(k2);
				// Each pair is weighted by the product of its weights. One key on each side with
				// weights 0.5 and 0.5 at distance 2 contributes 0.5. The cost is |hebb1| * |hebb2|
				// ground distances.
				result += other.getDistanceMetric(this).calculate(centroid.getFeature(),c2.getFeature()) * w1 * w2;
		    }
		}
		
		return result;
	}

	/**
	 *  the Slice whose clusters direct the clustering of this one.
	 */
	private Slice partner = null;
	
	/**
	 *  which other Slice are we being clustered in coordination with?
	 */
	public void setClusteringPartner(Slice partnerSlice) {
		partner = partnerSlice;		
	}
	
	/**
	 *  a class which represents an unknown error occuring in the clustering
	 */
	public class XClusterException extends Exception { }
	
	public class XClusterNoPartner extends XClusterException { public XClusterNoPartner() {super();}}
	
	/**
	 *  {@link #reset reset} re-initializes the Slice for x-clustering by
	 *  decomposing the set of Clusters into its constituent HyperClusters.
	 */
	public void reset() {
		// Requires that buildCodeBook has run; the top clusters start again as exactly the
		// codebook HyperClusters.
		topClusters = new HashSet(codeBook);
		for(HyperCluster hc : codeBook) hc.reset();
	}
	
	/**
	 *  {@link #xCluster xCluster} attempts one step of agglomerative cross-modal
	 *  clustering in this Slice, guided by the clustering partner. If it
	 *  actually managed to combine two clusters, returns a reference to the
	 *  new Cluster combining them; otherwise, returns null.
	 */
	public Cluster xCluster() throws XClusterException, EMDException {
		
		// setClusteringPartner must be called before the first xCluster.
		if(partner == null) throw new XClusterNoPartner();
		  
        HashSet<Cluster> tcOuter = new HashSet<Cluster>(topClusters);
        HashSet<Cluster> tcInner = new HashSet<Cluster>(topClusters);
        
        Cluster c1Best = null, c2Best = null;

		float distance = -1;

		sortedDist.clear();
		
		float worst = -1.0f;
        // Removing c1 from tcInner before the inner loop visits each unordered pair exactly once;
        // 4 top clusters give 6 pairs. With fewer than two top clusters there are no pairs and the
        // call returns null.
        for(Cluster c1 : tcOuter) {
        	tcInner.remove(c1);
    		Debug.moo("Processing " + c1);
        	for(Cluster c2 : tcInner) {
        		Object[] record = new Object[3];   // distance, c1, c2
				Vector<Integer> v1 = c1.computeVector(partner);
				Vector<Integer> v2 = c2.computeVector(partner);
				if(CrossModalApp.angle.isSelected()) {
					float cosine = (float)cosine(v1, v2);
					if(c1Best == null || cosine > distance ) {
						c1Best = c1;
						c2Best = c2;
						distance = cosine;
					}
					if(worst < 0 || cosine < worst) worst = cosine;
				} else if (CrossModalApp.wasserstein.isSelected()) {
					float dist = getCrossModalDistance(
							c1.computeHebbianProjection(partner), 
							c2.computeHebbianProjection(partner), 
							partner);
					c1.storeDistance(dist, c2);
					record[0] = dist;		
                }
				// add this to the list of c1-c2 distance records
				record[1] = c1;
				record[2] = c2;
				sortedDist.add(record);
            } // for c2
        } // for c1
		
		if(CrossModalApp.wasserstein.isSelected() == false){
			// Only the angle mode updates distance. If neither mode is selected, distance stays
			// -1, so this returns null.
			if (distance < .85) return null; // best candidate pair is too dissimilar
	        // In angle mode the noted value is the best cosine, which is a similarity; in the
	        // wasserstein path it is a distance.
	        setDistanceNoted(distance);
	        Cluster c3 = new Cluster(this);
			c3.merge(c1Best);
			c3.merge(c2Best);
	        
			// This check runs before topClusters changes, so a rejected c3 is never added to it.
			if(CrossModalApp.angle.isSelected() && shouldStop(c3, partner)) return null;
			
	        topClusters.remove(c1Best);
	        topClusters.remove(c2Best);
	        c3.setHusbandAndWife(c1Best, c2Best);
	        topClusters.add(c3);
	        
			// rebalance the children when either merged cluster was already composite
	        if(c1Best.containedClusters.size() > 1 || c2Best.containedClusters.size() > 1) {
	        	reassign(c3, this, partner);
	        }
	        return c3;
		} else if (CrossModalApp.wasserstein.isSelected()){
			Collections.sort(sortedDist, this.sortIncDist);
			Debug.moo("Evaluating merge candidates...");
			for(Object[] oa: sortedDist) {
				Cluster c1 = (Cluster)oa[1];
				Cluster c2 = (Cluster)oa[2];

		        float dist = (Float)oa[0];
		        
		        // Candidates are scanned from closest to farthest. The first pair whose combined
		        // self-distances exceed its cross-modal distance is merged. For example,
		        // self-distances 0.3 + 0.4 = 0.7 exceed 1.0001 * 0.6, so that pair merges.
		        if((c1.getSelfDistance(partner) + c2.getSelfDistance(partner)) > 1.0001 * dist) {
					Debug.moo("found merge pair with cross-modal distance " + dist);
					Debug.moo("c1: " + c1);
					Debug.moo("c2: " + c2);
		        	
					Cluster c3 = new Cluster(this);
					c3.merge(c1);
					c3.merge(c2);
			        // This path neither links the parents via setHusbandAndWife nor calls
			        // reassign.
			        topClusters.remove(oa[1]);
			        topClusters.remove(oa[2]);
			        topClusters.add(c3);
			        setDistanceNoted(dist);
			        return c3;
		        }
			}
			Debug.moo("found no valid merge pairs.");
		} else {
			Debug.moo("found no valid merge pairs.");
		}
		return null;
	}
	
	private boolean shouldStop(Cluster c3, Slice partner) {
		Collection<Cluster> clusters = c3.containedClusters;
		double worst = -1;
		for (Cluster x: clusters) {
			for (Cluster y: clusters) {

				// 1. get vector corresponding to x
				// 2. get vector corresponding to y
				// 3. compute consistency using cosine measure
				// 4. if consistency value is lowest so far, record it
				
				Vector<Integer> vX = x.computeVector(partner);
				Vector<Integer> vY = y.computeVector(partner);
				double cosine = cosine(vX, vY);
				
				// Each cluster is also paired with itself, so the worst value never exceeds the
				// self-cosine.
				if (worst == -1 || cosine < worst) worst = cosine;
			}
		}
		if(worst < .1) {
			System.out.println("Failed to merge for internal consistency of " + worst);
			return true;
		}
		return false;
	}
	
	// returns true if any contained cluster was moved out of focusCluster
	private boolean reassign(Cluster focusCluster, Slice mySlice, Slice partnerSlice) {
		final double FAILED_XMODAL_CONSIST = .5;		
		final double BEST_IS_BETTER = .1;

		// copy all the clusters that are in the focus Cluster
		Collection<Cluster> transferCandidates = new ArrayList<Cluster>();
		transferCandidates.addAll(focusCluster.containedClusters);
		
		// get all top clusters in the slice
		Collection<Cluster> destinationCandidates = mySlice.getClusters();
		
		// for each cluster in the source (the singular focus Cluster),
		Cluster bestCluster = null;
		boolean result = false;
		for(Cluster transferCandidate : transferCandidates) {
			
			// compute its vector w.r.t. the partner
			Vector<Integer> transferVector = transferCandidate.computeVector(partnerSlice);
			
			// and delete it from the focus Cluster
			focusCluster.unmerge(transferCandidate);
			
			// then, compute its focus similarity
			Vector<Integer> focusVector = focusCluster.computeVector(partnerSlice);
			double cosFocus = cosine(transferVector, focusVector);
			
            // At this point the candidate has already been unmerged, so adding it to topClusters
            // leaves it standing alone as a top cluster.
            if(cosFocus < FAILED_XMODAL_CONSIST) {
				System.out.println("Bingo!!!!! Unmerge because failed consistency check: " + cosFocus);
            	topClusters.add(transferCandidate);
            	result = true;
            	continue;
            }
			
			// assign current candidate cluster to best cluster in candidate cluster set
			Cluster bestDestination = null;
			float cosBest = 0;
			for(Cluster destinationCandidate: destinationCandidates) {
				Vector<Integer> destinationVector = destinationCandidate.computeVector(partnerSlice);
				float cosTransfer = (float)cosine(transferVector, destinationVector);
				if(cosTransfer > cosBest) {
					cosBest = cosTransfer;
					bestDestination = destinationCandidate;
				}
			}
			
			// if best cluster in other group is more than a certain threshold better fit than focus Cluster,
			if( cosBest > (cosFocus + BEST_IS_BETTER)) {
				System.out.println("Bingo!!!!! Unmerge because " + cosBest + " > " + cosFocus);
				// move it to the destination; it was already removed from focusCluster
				bestDestination.merge(transferCandidate);
				// set result = true
				result = true;
			} else {
				// redo the operation putting transferCandidate 
				// back in focusCluster
				focusCluster.merge(transferCandidate);
			}		
		}
		return result;
	}
	
	/**
	 *  correlation-style similarity between two vectors
	 */
	private double corolation(Vector<Integer> v1, Vector<Integer> v2) {
		double sum = 0, sum1 = 0, sum2 = 0, average1 = 0, average2 = 0, auto1 = 0, auto2 = 0;
		
		// compute mean squares
		for(int i = 0; i < v1.size(); ++i) {
			sum1 += Math.pow(v1.get(i), 2.0);
			sum2 += Math.pow(v2.get(i), 2.0);
		}
		
		average1 = sum1/v1.size();
		average2 = sum2/v2.size();
		
		for(int i = 0; i < v1.size(); ++i) {
			// (Xi - Average(X))(Yi - Average(Y))
			double delta1 = v1.get(i) - average1;
			double delta2 = v2.get(i) - average2;

			sum += delta1 * delta2;
			// (Xi - Average(X))^2
			auto1 += delta1*delta1;
			// (Yi - Average(Y))^2
			auto2 += delta2*delta2;
		}
		return sum/(Math.sqrt(auto1)*Math.sqrt(auto2));
	}
		
	private double cosine(Vector<Integer> v1, Vector<Integer> v2) {
		double sum = 0, sum1 = 0, sum2 = 0;
		 
		for(int i = 0; i < v1.size(); ++i) {
			sum += v1.get(i) * v2.get(i);
			sum1 += Math.pow(v1.get(i), 2.0);
			sum2 += Math.pow(v2.get(i), 2.0);
        } 
		
		// A zero vector gives 0/0 = NaN, and every comparison against NaN is false. v2 is indexed
		// by v1's length, so v2 must be at least as long as v1.
		double cosine = sum/(Math.sqrt(sum1)*Math.sqrt(sum2));

		return cosine;
    }
	
	/**
	 *  candidate merge records from the most recent xCluster pass
	 */
	private List<Object[]> sortedDist = new ArrayList<Object[]>(1024);
	
    /** A comparator that lends to sorting a List of
	 *  Object[] {  distance between A and B,
	 *              candidate merge cluster A,
	 *				candidate merge cluster B }
	 *	in order of least to greatest distance.
     */
    private final Comparator sortIncDist = new Comparator() {
    	
    	// Only the same comparator instance counts as equal.
    	public boolean equals(Object obj) { 
    		if(obj == sortIncDist) return true;
    		return false;
    	}
    		
        // Both records must have a Float at index 0; only the wasserstein path fills it.
        public int compare(Object o1, Object o2) {
			float f1 = (Float)((Object[])o1)[0];
			float f2 = (Float)((Object[])o2)[0];
			if(f1 < f2) return -1;
			if(f1 > f2) return 1;
			return 0;
		}
    };	
    
	/**
	 *  This class describes all the information about the state of the
	 *  corresponding feature set and the
	 *  centroids active in Generalized Lloyd's Algorithm.
	 *  A collection of these serves as the state information for the entire
	 *  algorithm.
	 * 
	 */
	private class GLADescriptor {
		public Collection<Object> featureSet = new HashSet<Object>();
		public Collection<Object> centroids = new HashSet<Object>();
		public boolean stable = false;  // did the centroids move less than the tolerance in the last pass?
	}
	
	/**
	 *  Constructor for instantiation by subclasses.
	 */
	public Slice() { super(); }
	
	/** 
	 *  iterations of the GLA currently active.
	 *  (or null if no iteration is currently active).
	 */
	private Collection<GLADescriptor> lloydState;

	/**
	 *  copy of lloydState used for temporary operations in the iterateGLA 
	 *  method inner loop.
	 */
	private Collection<GLADescriptor> newD;
	
	/** 
	 * 	These datastructures are maintained across calls to the inner loop of
	 *  iterateGLA in order to allow it to minimize object allocations.
	 */
	private Collection<Object> centCopy, ncent, ndat;
	
	/**
	 *  the k passed to initGLA for the current run of GLA
	 */
	private int k;
	
	/**
	 *  the largest movement by any centroid in the most
	 *  recent iterateGLA pass.
	 */
	private float lastMove;
	
	/**
	 *  maximum number of features belonging to any HyperCluster.
	 */
	public int maxHyperClusterSize;
	
	/**
	 *  Initialize the Generalized Lloyd Algorithm. The first
	 *  numPoints/k features are taken as the initial "centroids".
	 */
	public void initGLA(int k) {

		this.k = k;
		List<Object> v = getPointFeatures();
		lloydState = new HashSet<GLADescriptor>();
		newD = new HashSet<GLADescriptor>();
		centCopy = new HashSet<Object>(512);
		ncent = new HashSet<Object>(512);
		ndat = new HashSet<Object>(512);
		GLADescriptor gstart = new GLADescriptor();
		lloydState.add(gstart);
		
		final int numPoints = v.size();
		// seed with the first numPoints/k features as centroids
		for(int i = 0; i < numPoints/k; i++) {
			gstart.centroids.add(v.get(i));		
		}
		// The feature set comes from a second getPointFeatures call, while the seeds are the first
		// features of the first call.
		gstart.featureSet = getPointFeatures();
		lastMove = -1;
		maxHyperClusterSize = 0;
		
		Debug.d(5, "Generalized Lloyd Algorithm initialized.");
	}
	
	/**
	 *  Execute one iteration of Generalized Lloyd's Algorithm seeded by the state information
	 *  in lloydState. Once no centroid moved more than tolerance in the last pass
	 *  and no HyperCluster is too large, the codebook is built and GLA_DONE is
	 *  returned; otherwise GLA_NOT_DONE is returned. Returns GLA_ERR if the
	 *  GLA was not initialized.
	 * 
	 */
	public int iterateGLA(float tolerance) {
		float maxDist = 0, partMaxDist;

		// Calling this before initGLA, or again after GLA_DONE, reports an error because
		// lloydState is null.
		if(lloydState == null) { Debug.e(5, "gla not initialized!"); return GLA_ERR; }
		
		// A negative lastMove means either the first pass after initGLA or a pass forced by
		// repartitioning, so a full Lloyd pass always runs in those cases.
		if(lastMove > tolerance || lastMove < 0) {
			maxHyperClusterSize = 0;
			for(GLADescriptor gd : lloydState) {
				if(gd.stable) continue;
				partMaxDist = 0;
				centCopy.clear();
				centCopy.addAll(gd.centroids);
				ncent.clear();
				ndat.clear();
				
				Iterator<Object> ci = gd.centroids.iterator();
				while(ci.hasNext()) {
					Object c = ci.next();
					// Centroids processed earlier are dropped from the comparison set, because the
					// features closest to them have already been removed from featureSet.
					centCopy.remove(c);
					// getClosest keeps ties, but removing cdat from featureSet hands each tied
					// feature to whichever centroid the iteration reaches first.
					Collection<Object> cdat = getClosest(c, centCopy, gd.featureSet);				
					gd.featureSet.removeAll(cdat);
					ndat.addAll(cdat);
					Object ncp = getCentroid(cdat);
					float d = getGroundDistance(c, ncp);
					maxHyperClusterSize = Math.max(maxHyperClusterSize, cdat.size());
					partMaxDist = Math.max(d, partMaxDist);
	    			ncent.add(ncp);				
				}
				
				maxDist = Math.max(partMaxDist, maxDist);
				
				// The buffers are swapped instead of reallocated. The old centroid and feature
				// sets become next pass's scratch sets, which is why they are cleared at the start
				// of each pass.
				Collection<Object> temp1 = gd.centroids;
				Collection<Object> temp2 = gd.featureSet;
				gd.centroids = ncent;
				gd.featureSet = ndat;
				ncent = temp1;
				ndat = temp2;
				
				// A settled descriptor is skipped on later passes, but its features and centroids
				// stay in lloydState.
				if(partMaxDist < tolerance) gd.stable = true;
				
			} // for GLADescriptor

		} else {
			// repartition the sets of clusters if appropriate...
			if(maxHyperClusterSize >= ((k*3)/2) && k > 2) {
				Debug.moo("entering recursive GLA...");
				Debug.moo("creating new partition for the Lloyd algorithm");
				newD.clear();
				Iterator<GLADescriptor> gi = lloydState.iterator();
				while(gi.hasNext()) {
					GLADescriptor gd = gi.next();
					Iterator<Object> ci = gd.centroids.iterator();
					while(ci.hasNext()) {
						Object c = ci.next();
						Collection<Object> closest = getClosest(c, gd.centroids, gd.featureSet);
						if(closest.size() >= (k*3)/2) {
							// remove it from the current set
							ci.remove();
							gd.featureSet.removeAll(closest);
							// ...and move it to the new set
							GLADescriptor n = new GLADescriptor();
							n.centroids.add(c);
							n.centroids.add(closest.iterator().next());
							n.featureSet.addAll(closest);
							newD.add(n);
						} else newD.add(gd);
					}
				}
				Debug.moo("done partitioning.");
				Collection<GLADescriptor> temp = lloydState;
				lloydState = newD;
				newD = temp;				
				// -1 makes the next call run a full pass on the new partition, and it also blocks
				// the GLA_DONE check below.
				maxDist = -1;  // a negative move forces a full pass on the next call
			} else maxDist = 0;
		}

		lastMove = maxDist;
		// GLA_DONE requires k > 2, so with k of 2 or less this method only ever returns
		// GLA_NOT_DONE (or GLA_ERR). The size limit uses integer division: k = 5 gives (5*3)/2 =
		// 7.
		if(maxDist >= 0 && maxDist < tolerance 
				&& maxHyperClusterSize < ((k*3)/2) 
				&& k > 2) {
			buildCodeBook();
			return GLA_DONE;
		} else return GLA_NOT_DONE;
	}
	
	public Collection<Object> getCentroids() {
		if(lloydState == null) {
			// Returns null only if neither a GLA run nor a finished codebook exists. Both branches
			// return copies of the centroid features.
			if(codeBook == null) {
				Debug.e(5, "GLA never initialized!");
				return null;
			} else {
				Collection<Object> cents = new HashSet<Object>();
				for(HyperCluster hc: codeBook) cents.add(copy(hc.centroid.getFeature()));
				return cents;
			}
		} else {
			Collection<Object> r = new HashSet<Object>();
			for(GLADescriptor gd : lloydState) for(Object c: gd.centroids) r.add(copy(c));
			return r;
		}
	}
	
	/**
	 * is called when the GLA algorithm completes. Prepares the GLA results for 
	 * cross-modal clustering by replacing the transient lloydState Collection of 
	 * GLADecriptors with a more permanent codeBook record of 
	 * {centroid => resultCluster} bindings, and a set of topClusters
	 * built up from this.
	 */
	private void buildCodeBook() {
		
		Debug.moo("building Codebook...");
		codeBook = new HashSet<HyperCluster>();
		
		// for every collection stored in the lloydstate storage...
		Iterator<GLADescriptor> gi = lloydState.iterator();
		while(gi.hasNext()) {
			GLADescriptor g = gi.next();

			// ... extract the corresponding feature set 
			Collection<Object> fs = g.featureSet;

			// ... and the corresponding set of centroids
			Collection<Object> cents = g.centroids;
			
			// ... and then assign each of the points in the feature set
			Iterator<Object> ci = cents.iterator();
			while(ci.hasNext()) {
				// to the centroid for which they are closest
				Object c = ci.next();
				// c must be out of cents before getClosest so it is not compared against itself.
				// Removing closest from fs afterwards gives each feature exactly one HyperCluster.
				ci.remove();
				Collection<Object> closest = getClosest(c, cents, fs);
				fs.removeAll(closest);
				
				PointRecord centroid = getFeaturePoint(c);
				List<PointRecord> dataPoints = getFeaturePoints(closest);
				HyperCluster hc = new HyperCluster(centroid, dataPoints, this);
				centroid.assign(hc);
				Iterator<PointRecord> dpi = dataPoints.iterator();
				while(dpi.hasNext()) ((PointRecord)dpi.next()).assign(hc);
				codeBook.add(hc);
			}
		}
		// Clearing lloydState makes getCentroids switch to reading the codebook from now on.
		lloydState = null;
		topClusters = new HashSet<Cluster>(codeBook);
		Debug.moo("done.");
	}
	
	/**
	 * distance recorded for the most recent merge
	 */
	private double distanceNoted;
	
	public double getDistanceNoted() {
		return distanceNoted;
	}

	public void setDistanceNoted(double distanceNoted) {
		this.distanceNoted = distanceNoted;
	}
	
	public static void main(String[] args) {	
		CrossModalApp.main(args);
	}
}
