package gui.voronoi;

import synoZa.Vector2f;
import synoZa.gui.HappyPlot;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * VoronoiDiagram - maintains a set of Voronoi regions over a set of points;
 * rather than explicitly manage the regions themselves, we store the
 * underlying delaunay triangulation.
 */
public class VoronoiDiagram
{
    // The plotting window in which to display the voronoi diagram
    private HappyPlot plot;

    // Used to build the delaunay triangulation
    private Simplex<Pnt> initialTriangle;
    private DelaunayTriangulation dt;

    // For interface with drawing methods
    private Vector<Pnt> polygonEdges;
    private Vector<Simplex<Pnt>> polygonSimplices;
    private Vector<Object> drawPoly;

    public static int initialSize = 1000;

    public VoronoiDiagram(HappyPlot happyPlot)
    {
	plot = happyPlot;
	polygonEdges = new Vector<Pnt>();
	polygonSimplices = new Vector<Simplex<Pnt>>();
	drawPoly = new Vector<Object>();

	// initialSize is read here only once. Changing it later moves the extra points placed in erase
	// but not this triangle.
	initialTriangle = new Simplex<Pnt>(new Pnt[] {
		new Pnt(-initialSize, -initialSize),
		new Pnt( initialSize, -initialSize),
		new Pnt(0.0, initialSize),
	    });

    } 

    // Get rid of all the existing structure
    public void erase()
    {
	plot.clearLines();
	plot.clearPolygons();
	// Each reset starts from the outer triangle. It then adds three points at half size, which
	// with 1000 are (-500,-500), (500,-500) and (0,500). Integer division truncates odd sizes.
	dt = new DelaunayTriangulation(initialTriangle);
	dt.delaunayPlace(new Pnt(-initialSize/2, -initialSize/2));
	dt.delaunayPlace(new Pnt( initialSize/2, -initialSize/2));
	dt.delaunayPlace(new Pnt(0, initialSize/2));
    }

    // Get rid of all the existing structure, and recompute
    public void construct(Collection<Object> centroids) { 
	erase();
	// Each element must be a Vector2f; any other type throws ClassCastException.
	for (Object cent : centroids) {
	    Pnt p = new Pnt(((Vector2f) cent).x, ((Vector2f) cent).y);
	    dt.delaunayPlace(p);
	}
    }

    // Draws *ALL* of the lines in the whole voronoi diagram.
    public void drawAllVoronoi() {
	for (Simplex<Pnt> triangle : dt) {
	    // Each shared edge is drawn twice, once from each of its two triangles.
	    for (Simplex<Pnt> other : dt.neighbors(triangle)) {
		    Pnt p = Pnt.circumcenter(triangle.toArray(new Pnt[0]));
		    Pnt q = Pnt.circumcenter(other.toArray(new Pnt[0]));
		    draw(p, q);
		}
	}
    }

    // Draw a single line from one circumcenter to another
    public void draw(Pnt endA, Pnt endB)
    {
	plot.setColor("blue", 0);
	plot.plotLine(new Vector2f((float) endA.coord(0),
				   (float) endA.coord(1)),
		      new Vector2f((float) endB.coord(0),
				   (float) endB.coord(1)));
	// Drawing colour is reset to black after every line and polygon.
	plot.setColor("black", 0);
    }

    // Draw a point; for debugging
    public void draw(Pnt target)
    {
	plot.plotTarget(new Vector2f((float) target.coord(0),
				     (float) target.coord(1)));
    }

    // Given a list of points, color in the polygon formed by connecting them
    public void draw(Vector<Pnt> poly, String color, float transparency,
		     boolean permanent)
    {
	// Transparency becomes a whole percent, so 0.357 gives 35.
	int t = (int) (transparency * 100);
	drawPoly.clear();
	for (Pnt p : poly)
	    drawPoly.add(new Vector2f((float) p.coord(0),
				      (float) p.coord(1)));
	plot.setColor(color, t);
	plot.fillPoly(drawPoly, permanent);
	plot.setColor("black", 0);
    }

    public void colorRegionContainingPoint(Vector2f point,
					   float transparency,
					   String color,
					   boolean permanent) {
	Pnt pp = new Pnt(point.x, point.y);
	// The region is the Voronoi cell of the nearest site. Its corners are the circumcentres of the
	// triangles around that site.
	Pnt c = findCenter(pp);
	Simplex<Pnt> firstTriangle = dt.locate(c);
	polygonEdges.clear();
	polygonSimplices.clear();
	polygonSimplices.add(firstTriangle);
	Set<Simplex<Pnt>> neighbors;

	// Grab the first neighbouring simplex for which c is not outside
	neighbors = dt.neighbors(firstTriangle);
	for (Simplex<Pnt> simp : neighbors) {
	    if (c.isOutside(simp.toArray(new Pnt[0])) == null) {
		polygonSimplices.add(simp);
		break;
	    }
	}

	// Walk the simplices in order
	int breakout = 0;
	// Walks the ring of triangles containing c until it returns to the first. It drops the last
	// two visited so the walk moves forward, and stops after 200 steps.
	while (!polygonSimplices.get(0)
	       .equals(polygonSimplices.lastElement())) {
	    neighbors = dt.neighbors(polygonSimplices.lastElement());
	    for (Iterator<Simplex<Pnt>> i = neighbors.iterator();
		 i.hasNext(); ) {
		Simplex<Pnt> simp = i.next();
		if ((c.isOutside(simp.toArray(new Pnt[0])) != null) || 
		    simp.equals(polygonSimplices.lastElement()) ||
		    simp.equals(polygonSimplices.get(polygonSimplices.size() - 2)))
		    i.remove();
	    }
	    try {
		polygonSimplices.add(neighbors.iterator().next());
	    } catch (Exception e) {
		System.out.println("Mysterious exception: " +e);
		return;
	    }
	    if (breakout > 200) break; else breakout++;
	}
	//Drop the last point -- we've already visited it.
	polygonSimplices.setSize(polygonSimplices.size() - 1); 

	// For each of the simplices, draw an edge between the
	// circumcenters
	for (Simplex<Pnt> polysimp : polygonSimplices) 
	    polygonEdges.add(Pnt.circumcenter(polysimp.toArray(new Pnt[0])));
	
	// Actually do the drawing
	draw(polygonEdges, color, transparency, permanent);
    }

    /**
     * Linear scan returning the triangulation vertex nearest p, bounding points included. Returns
     * null when there are no triangles. A dist of -1 marks no candidate yet.
     */
    private Pnt findCenter(Pnt p)
    {
	double d, dist = -1; Pnt center = null;
	for (Simplex<Pnt> simp : dt) {
	    for (Pnt p2 : simp) {
		d = p.subtract(p2).magnitude();
		if (d < dist || dist < 0) {
		    center = p2;
		    dist = d;
		}
	    }
	}
	return center;
    }
}
