/*
 * Plotting surface contract: draws lines, polygons, points and targets, sets colours and the
 * plot's extreme points, clears each kind of mark separately, and reports clicks through
 * ClickCallback objects.
 */
package synoZa.gui;

import java.util.Vector;

public interface HappyPlot
{
  public void plotLine(Object start, Object end);
  public void fillPoly(Vector<Object> verts, boolean perm);
  public void plotPoint(Object p);
  public void plotTarget(Object p);
  public void setColor(String label, int num);
  public void setExtremePoints(Object from, Object to);

  public void clearAll();
  public void clearLines();
  public void clearPolygons();
  public void clearPermPolys();
  public void clearPoints();
  public void clearTargets();
  public void clearMouseListeners();
  public void addClickCallback(ClickCallback c);

  public interface ClickCallback
  {
    public void doClick(Object f);
  }
}
