/*
 * Holds the PointRecords that stand for one datum across slices, plus an active flag. getPoint
 * returns the datum's record in a given slice, or null if it has none.
 */
package synoZa.xcluster;

import java.util.HashSet;

public class Datum{
  private HashSet<PointRecord> pointRecordVect = new HashSet<PointRecord>();  //the point features which make up the datum

  public boolean active;

  public void add(PointRecord p){
    pointRecordVect.add(p);
    p.assign(this);
  }

  public PointRecord getPoint(Slice s)
  {
    for(PointRecord p : pointRecordVect){
      if(p.inSlice(s))
        return p;
    }
    return null;
  }
}
