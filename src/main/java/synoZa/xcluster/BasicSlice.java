/*
 * Slice of two-dimensional points. Each PointRecord wraps a Feature, a Vector2f that can point
 * back to its record. createRecord builds a feature and a record, links them and stores the
 * record, so getFeaturePoint and getFeaturePoints can map features back to records. Centroids are
 * plain averages, and ground distance comes from the Euclid metric.
 */
package synoZa.xcluster;

import synoZa.Vector2f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class BasicSlice
    extends synoZa.xcluster.Slice {

  private Vector<PointRecord > pointVector;
  public final String title;
  public final String x1Label, x2Label;

  public BasicSlice(String name, String x1label, String x2label) {
    pointVector = new Vector<PointRecord >();
    title = name;
    x1Label = x1label;
    x2Label = x2label;
  }

  public BasicSlice() {
    pointVector = new Vector<PointRecord >();
    title = "untitled slice";
    x1Label = "x1";
    x2Label = "x2";
  }


  public void addPoint(PointRecord p) {
    pointVector.addElement(p);
  }

  public Vector<PointRecord> getPoints(){
    return pointVector;
  }

  /**
   * Returned features are copies that keep their owner, so callers can change them without
   * touching the stored records.
   */
  public Vector getPointFeatures()
  {
    Vector<Feature> v = new Vector<Feature>();
    for(PointRecord p : pointVector)
    {
      v.addElement( ((Feature)p.getFeature()).copy() );
    }
    return v;
  }

  /**
   * computes an assumed centroid, by averaging the feature values.
   * @param points Collection
   * @return Object
   */
  public Object getCentroid(Collection<Object> points)
  {
    // Adds each feature to a running sum and then divides by the count. For example, (1,1) and
    // (3,5) sum to (4,6), and scaling by 0.5 gives (2,3). An empty collection makes sum 0, so the
    // scale is infinity and 0 times infinity gives NaN coordinates.
    Feature f = new Feature(0, 0);
    float sum = 0.f;
    for(Object fi : points){
      f = f.addTo((Feature)fi);
      sum += 1;
    }
    f = f.scalarMult(1/sum);
    return f;
  }

  public PointRecord createRecord(float x1, float x2) {
    Feature f = new Feature(x1, x2);
    PointRecord pr = new PointRecord(f, this);
    // Linking the feature back to its record lets getFeaturePoint return this same record instead
    // of building a new one.
    f.setOwner(pr);
    addPoint(pr);
    return pr;
  }

  public PointRecord createRecord(double x, double y) {
    return createRecord((float)x, (float)y);
  }

  public Object copy(Object feature) {
    return ( (Feature) feature).copy();
  }

  /**
   * Inner (non-static) class, so each Feature needs an enclosing BasicSlice instance. Sums and
   * scaled results are built without an owner.
   */
  public class Feature
      extends  synoZa.Vector2f{

    protected PointRecord owner;
    public static final String type = "Basic Slice Feature";

    public Feature(float x1, float x2)
    {
      super(x1,x2);
      owner = null;
    }

    public Feature(float x1, float x2, PointRecord o)
    {
      super(x1,x2);
      owner = o;
    }

    public Feature()
    {
      owner = null;
    }

    public void setOwner(PointRecord o)
    {
      owner = o;
    }

    public Object clone()
    {
      return copy();
    }

    public Feature copy()
    {
      return new Feature(x, y, owner);
    }

    public Feature addTo(Feature f2)
    {
      return new Feature(x+f2.x, y+f2.y);
    }

    public Feature scalarMult(float scalar)
    {
      return new Feature(x*scalar, y*scalar);
    }
  }

  public PointRecord getFeaturePoint(Object feature)
  {
    Feature f = (Feature)feature;
    // An unowned feature, such as a computed centroid, gets a new record that is never added to
    // pointVector.
    if(f.owner == null) return new PointRecord(f, this);
    else return f.owner;
  }

  public List<PointRecord> getFeaturePoints(Collection features)
  {
    ArrayList<PointRecord> lp = new ArrayList<PointRecord>(20);

    for(Object o : features)
    {
      Feature f = (Feature)o;
      // A null owner still takes its slot in the list, so the result stays index-aligned with the
      // input; the missing owner is only logged.
      lp.add(f.owner);
      if(f.owner == null)
        Debug.e("No PointRecord for feature in batch at location" + f.x + " " + f.y + "!");
    }

    return lp;
  }

  private class Euclid
      implements synoZa.EMD.GroundDistance{

    public float calculate(Object pFeature, Object qFeature)
    {
      // diff receives the Vector2f difference of the two features, and its length is the returned
      // distance.
      Feature diff = new Feature();
      diff.sub((Vector2f)pFeature, (Vector2f)qFeature);
      return diff.length();
    }
  }

  private synoZa.EMD.GroundDistance dMetric = new Euclid();

  public float getGroundDistance(Object f1, Object f2) {
    return dMetric.calculate(f1,f2);
  }

}
