package synoZa.xcluster;

import synoZa.EMD.EMDException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Set of PointRecords in one slice. When merged into another cluster, its parent is set to that
 * cluster.
 */
public class Cluster{

  private Cluster husband = null;
  private Cluster wife = null;

  private Collection<PointRecord> points;
  public Slice containingSlice;
  public Collection<Cluster> containedClusters;
  public int size;

  protected Cluster parent = null;  //the cluster which this cluster has been merged into, or null
  protected HashMap distMap = null;

  public Cluster(Slice homeSlice)
  {
    points = new HashSet<PointRecord>();
    containingSlice = homeSlice;
    containedClusters = new HashSet<Cluster>();
  }

  public Collection<PointRecord> getPoints(){
    return points;
  }

  public Cluster(Collection<PointRecord> feat, Slice homeSlice)
  {
    points = new HashSet<PointRecord>(feat);
    containingSlice = homeSlice;
    containedClusters = new HashSet<Cluster>();
    size = feat.size();
  }

  /**
   * A null cluster or one from another slice is logged and ignored.
   */
  public void merge(Cluster c)
  {
    if(c == null)
    {
      Debug.e(5, "tried to merge nullclusters!!");
      return;
    }
    if(containingSlice != c.containingSlice)
    {
      Debug.e(5, "tried to merge clusters in different slices!!");
      return;
    }

    // A HyperCluster is kept as a member itself; any other cluster hands over its members.
    if(c instanceof HyperCluster)
      containedClusters.add(c);
    else
      containedClusters.addAll(c.containedClusters);
    // From now on getRootCluster called on c reaches this cluster or a later merge target.
    c.parent = this;
    distMap = c.distMap; //reuse the existing map
    c.distMap = null; //null out the old one
    for(PointRecord f : c.points){
      if(!points.contains(f)){
        points.add(f);
        size++;
      }
      else {
        Debug.w("duplicate data detected while merging clusters");
      }
    }
  }

  /**
   * Reverses merge: removes c's members and points and clears c's parent.
   */
  public void unmerge(Cluster c)
   {
     if(c == null)
     {
       Debug.e(5, "tried to withdraw nullcluster!!");
       return;
     }
     if(containingSlice != c.containingSlice)
     {
       Debug.e(5, "tried to withdraw clusters from different slice!!");
       return;
     }

     if(c instanceof HyperCluster)
       containedClusters.remove(c);
     else
       containedClusters.removeAll(c.containedClusters);
     c.parent = null;
     //this cluster keeps its map; the withdrawn cluster starts with an empty one
     c.distMap = new HashMap();
     for(PointRecord f : c.points){
       if(points.contains(f)){
         points.remove(f);
       }
       else {
         Debug.w("data not detected while merging clusters");
       }
     }
     size -= c.points.size();
   }



  /**
   * Gets the current cluster in the merge chain.
   * @return Cluster
   */
  public Cluster getRootCluster()
  {
    Cluster c;
    // Follows parent links to the cluster that has not been merged into another.
    for(c = this; c.parent != null; c = c.parent);
    return c;
  }


  /**
   * Computes the weighted self-distance of a cluster by adding the
   * size-weighted self-distances of its contained clusters.
   * @param onto Slice the onto Slice associated with the clusters in the
   * dist map.  Determines the distances which will be computed.
   * @return float
   */
  public float getSelfDistance(Slice onto) throws EMDException
  {
    float accum = 0.f;
    for(Cluster c : containedClusters)
    {
      // The product is a float, so c.size/size is not integer division; sizes 2 and 6 out of 8
      // weigh 0.25 and 0.75.
      accum += c.getSelfDistance(onto) * c.size/size;
    }
    return accum;
  }

  public HashMap computeHebbianProjection(Slice onto)
  {
    HashMap hp = new HashMap(64);
    // Both slices are cleared first, so the only active data are this cluster's.
    containingSlice.deactivate();
    onto.deactivate();
    this.activate();
    float total = (float)countActive();
    // Each onto cluster gets the share of this cluster's data that lies in it, e.g. 4 of 10 gives
    // 0.4.
    for(Cluster c : onto)
    {
      hp.put(c, (c.countActive()/total));
    }
    return hp;
  }


  /**
   * marks all points of the cluster as inactive.
   */
  public void deactivate()
  {
    // The flag lives on the Datum, so it changes for that datum's points in every slice.
    for(PointRecord p : points)
      { p.getDatum().active = false;}
  }

  /**
   * marks all points of the cluster as active.
   */
  public void activate()
  {
    for(PointRecord p : points)
      { p.getDatum().active = true;}
  }

  public boolean isActive()
  {
    for(PointRecord p : points)
      { if(p.getDatum().active) return true;}
    return false;
  }

  public int countActive()
  {
    int accum = 0;
    for(PointRecord p : points)
      { if(p.getDatum().active) accum++;}
    return accum;
  }

  /**
   * Computes the minimum distance from the feature to any of the contained clusters.
   * @param feature Object
   * @return float
   */
  public float getMinDist(Object feature)
  {
    // Stays -1 when there are no contained clusters.
    float dist = -1;
    for(Cluster c : containedClusters)
    {
      float d = c.getMinDist(feature);
      if(dist < 0 || d < dist) dist = d;
    }

    return dist;
  }

  public Set<HyperCluster> getHyperClusters()
  {
    HashSet<HyperCluster> cont = new HashSet<HyperCluster>();
    for(Cluster c : containedClusters)
    {
      cont.add((HyperCluster)c);
    }

    return cont;
  }


  public Float lookUpDist(Cluster other)
  {
    // Null means no distance has been stored for that pair.
    if(distMap == null) return null;

    Object f = distMap.get(other);
    if(f == null) return null;
    else return (Float)f;
  }

  /**
   * Stores the distance in both clusters' maps, so a lookup works from either side.
   */
  public void storeDistance(float distance, Cluster toCluster)
  {
    distMap.put(toCluster, Float.valueOf(distance));
    toCluster.distMap.put(this, distance);
  }

  /**
   * computeVector counts, for each cluster of the partner slice, how many of
   * this cluster's data have their partner point in that cluster.
   * @param partner Slice
   * @return Vector
   */
  public Vector<Integer> computeVector(Slice partner)
  {
    Collection<Cluster> partnerClusters = partner.getClusters();
    Collection<PointRecord> pointRecords = this.getPoints();

    Vector<Integer> result = new Vector<Integer>();

    for(Cluster partnerCluster : partnerClusters)
    {
      int count = 0;
      // The partner point is found through the shared Datum.
      for(PointRecord myRecord : pointRecords){
        if(partnerCluster.getPoints().
                      contains(myRecord.getDatum().getPoint(partner)))
        {
          count++;
        }
      }
      result.add(Integer.valueOf(count));
    }

    return result;
  }

  public Cluster getHusband() {
    return husband;
  }

  public void setHusband(Cluster husband) {
    this.husband = husband;
  }

  public Cluster getWife() {
    return wife;
  }

  public void setWife(Cluster wife) {
    this.wife = wife;
  }

  public void setHusbandAndWife(Cluster best, Cluster best2) {
    setHusband(best);
    setWife(best2);
  }

}
