package gui.voronoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the triangulation class of the Delaunay library gui.voronoi.VoronoiDiagram was
 * written against, which no registry serves. Only the members VoronoiDiagram calls, written for
 * this project: sites are placed one by one inside an enclosing triangle (Bowyer-Watson), keeping
 * every triangle's circumcircle free of other sites.
 */
public class DelaunayTriangulation implements Iterable<Simplex<Pnt>>
{
    private Set<Simplex<Pnt>> triangles = new HashSet<Simplex<Pnt>>();

    public DelaunayTriangulation(Simplex<Pnt> enclosingTriangle)
    {
	triangles.add(enclosingTriangle);
    }

    public Iterator<Simplex<Pnt>> iterator()
    {
	return triangles.iterator();
    }

    /**
     * Adds a site inside the enclosing triangle: the triangles whose circumcircle holds it are
     * removed, and the edges around the hole they leave are joined to it. A site already present
     * changes nothing.
     */
    public void delaunayPlace(Pnt site)
    {
	List<Simplex<Pnt>> cavity = new ArrayList<Simplex<Pnt>>();
	for (Simplex<Pnt> triangle : triangles) {
	    for (Pnt corner : triangle)
		if (corner.equals(site))
		    return;
	    Pnt[] t = triangle.toArray(new Pnt[0]);
	    if (site.subtract(Pnt.circumcenter(t)).magnitude()
		< t[0].subtract(Pnt.circumcenter(t)).magnitude())
		cavity.add(triangle);
	}
	// an edge of the hole's border belongs to one removed triangle only
	Map<Set<Pnt>, Pnt[]> border = new HashMap<Set<Pnt>, Pnt[]>();
	for (Simplex<Pnt> triangle : cavity) {
	    triangles.remove(triangle);
	    Pnt[] t = triangle.toArray(new Pnt[0]);
	    for (int i = 0; i < 3; i++) {
		Pnt[] edge = { t[(i + 1) % 3], t[(i + 2) % 3] };
		Set<Pnt> key = new HashSet<Pnt>(List.of(edge));
		if (border.remove(key) == null)
		    border.put(key, edge);
	    }
	}
	for (Pnt[] edge : border.values())
	    triangles.add(new Simplex<Pnt>(new Pnt[] { edge[0], edge[1], site }));
    }

    /**
     * A triangle that holds the point, its boundary included, or null.
     */
    public Simplex<Pnt> locate(Pnt point)
    {
	for (Simplex<Pnt> triangle : triangles)
	    if (point.isOutside(triangle.toArray(new Pnt[0])) == null)
		return triangle;
	return null;
    }

    /**
     * The triangles that share an edge with this one, in a new set the caller may change.
     */
    public Set<Simplex<Pnt>> neighbors(Simplex<Pnt> triangle)
    {
	Set<Simplex<Pnt>> result = new HashSet<Simplex<Pnt>>();
	Set<Pnt> corners = new HashSet<Pnt>();
	for (Pnt p : triangle)
	    corners.add(p);
	for (Simplex<Pnt> other : triangles) {
	    int shared = 0;
	    for (Pnt p : other)
		if (corners.contains(p))
		    shared++;
	    if (shared == 2)
		result.add(other);
	}
	return result;
    }
}
