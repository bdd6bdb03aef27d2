/*
 * Console test driver for slice clustering. It builds a BasicSlice of nine points from (1,1) to
 * (9,9) and starts the GLA with 3 centroids. It then alternates eight iterateGLA(.001f) results
 * with centroid printouts and finally prints maxHyperClusterSize.
 */
package synoZa.xcluster;

import synoZa.Vector2f;

import java.util.Collection;

public class Debug
    extends debug.DebugConsole {

  /**
   * Builds one "Centroid: x y" line for each element. Every element must be a Vector2f or the cast
   * throws.
   */
  private static String ppCentroids(Collection<Object> vo){
    String s = "";
    for(Object c : vo)
    {
      s = s + "Centroid: "+((Vector2f)c).x+" "+((Vector2f)c).y+"\n";
    }

    return s;
  }

  public static void main(String args[])
  {
    BasicSlice b = new BasicSlice();

    for(int i = 1; i <= 9; i++)
    {
      // Integer arguments select the createRecord(float, float) overload, since it is more
      // specific than the double version.
      b.createRecord(i, i);
    }

    b.initGLA(3);

    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));
    Debug.moo(String.valueOf( b.iterateGLA(.001f) ));
    Debug.moo(Debug.ppCentroids( b.getCentroids() ));

    Debug.moo("mhcs: "+String.valueOf( b.maxHyperClusterSize ));
  }
}
