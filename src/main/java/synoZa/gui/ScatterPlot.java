/*
 * Plots marks in a Swing panel: each plot or fill call stores the current colour with its Vector2f
 * points in one of five lists and asks for a repaint, and paintComponent maps every stored point
 * from the data rectangle to pixels. setColor affects only marks added afterwards, and the clear
 * methods empty one list or all of them. addClickCallback goes the other way, turning a pixel into
 * data coordinates.
 */
package synoZa.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

import synoZa.Vector2f;

/**
 * HappyPlot on Vector2f points in data coordinates, drawn in a panel that shows the rectangle set
 * by setExtremePoints. Each mark keeps the colour set when it was plotted.
 */
public class ScatterPlot extends JPanel implements HappyPlot
{
  /**
   * The colours setColor knows besides black and blue, one per cluster in turn.
   */
  public static final String[] CLUSTER_COLORS = { "red", "green", "orange", "magenta", "cyan",
      "pink", "yellow", "gray", "darkGray", "purple", "brown", "olive", "teal", "navy" };

  /**
   * Names missing from this map fall back to black in setColor through getOrDefault.
   */
  private static final HashMap<String, Color> COLORS = new HashMap<String, Color>();
  static
  {
    COLORS.put("black", Color.black);
    COLORS.put("blue", Color.blue);
    COLORS.put("red", Color.red);
    COLORS.put("green", new Color(0, 170, 0));
    COLORS.put("orange", Color.orange);
    COLORS.put("magenta", Color.magenta);
    COLORS.put("cyan", Color.cyan);
    COLORS.put("pink", Color.pink);
    COLORS.put("yellow", new Color(220, 200, 0));
    COLORS.put("gray", Color.gray);
    COLORS.put("darkGray", Color.darkGray);
    COLORS.put("purple", new Color(128, 0, 128));
    COLORS.put("brown", new Color(139, 69, 19));
    COLORS.put("olive", new Color(128, 128, 0));
    COLORS.put("teal", new Color(0, 128, 128));
    COLORS.put("navy", new Color(0, 0, 128));
  }

  /**
   * A plotted mark: its colour and its points.
   */
  private static class Drawn
  {
    Color color;
    Vector2f[] points;

    Drawn(Color color, Vector2f... points)
    {
      this.color = color;
      this.points = points;
    }
  }

  /**
   * Until setExtremePoints is called, the panel shows -1 to 1 on both axes.
   */
  private Vector2f from = new Vector2f(-1, -1), to = new Vector2f(1, 1);
  private Color color = Color.black;
  /**
   * These five lists are drawn in a fixed order, so later lists cover earlier ones: permanent
   * polygons, polygons, lines, points, then targets.
   */
  private Vector<Drawn> lines = new Vector<Drawn>(), polygons = new Vector<Drawn>(),
      permPolys = new Vector<Drawn>(), points = new Vector<Drawn>(), targets = new Vector<Drawn>();

  public ScatterPlot()
  {
    setBackground(Color.white);
    setPreferredSize(new Dimension(400, 400));
  }

  public void plotLine(Object start, Object end)
  {
    // Any argument that is not a Vector2f throws ClassCastException. The point objects are kept by
    // reference, so later changes to a Vector2f move its mark at the next repaint.
    lines.add(new Drawn(color, (Vector2f) start, (Vector2f) end));
    repaint();
  }

  /**
   * Every vertex must be a Vector2f, or toArray throws ArrayStoreException. The perm flag picks
   * which list keeps the polygon.
   */
  public void fillPoly(Vector<Object> verts, boolean perm)
  {
    (perm ? permPolys : polygons).add(new Drawn(color, verts.toArray(new Vector2f[0])));
    repaint();
  }

  public void plotPoint(Object p)
  {
    points.add(new Drawn(color, (Vector2f) p));
    repaint();
  }

  public void plotTarget(Object p)
  {
    targets.add(new Drawn(color, (Vector2f) p));
    repaint();
  }

  /**
   * A colour by name, num percent transparent: 0 is opaque.
   */
  public void setColor(String label, int num)
  {
    Color c = COLORS.getOrDefault(label, Color.black);
    // The alpha is the opacity left after num percent. num 0 gives 255; num 25 gives 255*75/100 =
    // 191; num 100 gives 0. num must lie in 0..100, or Color rejects the alpha.
    color = new Color(c.getRed(), c.getGreen(), c.getBlue(), 255 * (100 - num) / 100);
  }

  /**
   * The data rectangle the panel shows, from its lower left to its upper right corner.
   */
  public void setExtremePoints(Object from, Object to)
  {
    // The corners are kept by reference and are read at every paint and click.
    this.from = (Vector2f) from;
    this.to = (Vector2f) to;
    repaint();
  }

  public void clearAll()
  {
    lines.clear();
    polygons.clear();
    permPolys.clear();
    points.clear();
    targets.clear();
    repaint();
  }

  public void clearLines()
  {
    lines.clear();
    repaint();
  }

  /**
   * Permanent polygons stay until clearPermPolys.
   */
  public void clearPolygons()
  {
    polygons.clear();
    repaint();
  }

  public void clearPermPolys()
  {
    permPolys.clear();
    repaint();
  }

  public void clearPoints()
  {
    points.clear();
    repaint();
  }

  public void clearTargets()
  {
    targets.clear();
    repaint();
  }

  public void clearMouseListeners()
  {
    // This removes every mouse listener on the panel, including the ones addClickCallback added.
    for (MouseListener l : getMouseListeners())
      removeMouseListener(l);
  }

  /**
   * The callback receives the clicked point as a Vector2f in data coordinates.
   */
  public void addClickCallback(final ClickCallback c)
  {
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // The fields are read at click time, and y is flipped because screen y grows downward.
        // With -1..1 on both axes and a 400x400 panel, a click at (100, 300) gives (-1 +
        // 100*2/400, 1 - 300*2/400) = (-0.5, -0.5).
        c.doClick(new Vector2f(from.x + e.getX() * (to.x - from.x) / getWidth(),
            to.y - e.getY() * (to.y - from.y) / getHeight()));
      }
    });
  }

  private int screenX(Vector2f p)
  {
    // This inverts the click mapping, truncating toward zero: x = -0.5 in -1..1 on a 400-pixel
    // width gives 0.5*400/2 = 100.
    return (int) ((p.x - from.x) * getWidth() / (to.x - from.x));
  }

  private int screenY(Vector2f p)
  {
    // Measured down from the top edge: y = -0.5 in -1..1 on a 400-pixel height gives 1.5*400/2 =
    // 300.
    return (int) ((to.y - p.y) * getHeight() / (to.y - from.y));
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // Each list is copied with toArray first, so a mark added while painting does not disturb the
    // loop.
    for (Vector<Drawn> polys : java.util.List.of(permPolys, polygons))
      for (Drawn m : polys.toArray(new Drawn[0]))
      {
        Polygon polygon = new Polygon();
        for (Vector2f p : m.points)
          polygon.addPoint(screenX(p), screenY(p));
        g.setColor(m.color);
        g.fillPolygon(polygon);
      }
    for (Drawn m : lines.toArray(new Drawn[0]))
    {
      g.setColor(m.color);
      g.drawLine(screenX(m.points[0]), screenY(m.points[0]), screenX(m.points[1]), screenY(m.points[1]));
    }
    for (Drawn m : points.toArray(new Drawn[0]))
    {
      g.setColor(m.color);
      // A 4-pixel dot centred on the point.
      g.fillOval(screenX(m.points[0]) - 2, screenY(m.points[0]) - 2, 4, 4);
    }
    for (Drawn m : targets.toArray(new Drawn[0]))
    {
      int x = screenX(m.points[0]), y = screenY(m.points[0]);
      g.setColor(m.color);
      // A cross whose arms reach 5 pixels on each side of the point.
      g.drawLine(x - 5, y, x + 5, y);
      g.drawLine(x, y - 5, x, y + 5);
    }
  }
}
