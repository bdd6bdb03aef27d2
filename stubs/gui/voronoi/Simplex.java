package gui.voronoi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Stand-in for the simplex class of the Delaunay library gui.voronoi.VoronoiDiagram was written
 * against, which no registry serves. Only the members VoronoiDiagram calls, written for this
 * project: a set of vertices, equal to another with the same vertices in any order.
 */
public class Simplex<V> implements Iterable<V>
{
    private V[] vertices;

    public Simplex(V[] vertices)
    {
	this.vertices = vertices.clone();
    }

    public Iterator<V> iterator()
    {
	return Arrays.asList(vertices).iterator();
    }

    public V[] toArray(V[] array)
    {
	return Arrays.asList(vertices).toArray(array);
    }

    public boolean equals(Object o)
    {
	return o instanceof Simplex
	    && new HashSet<Object>(Arrays.asList(vertices)).equals(new HashSet<Object>(Arrays.asList(((Simplex<?>) o).vertices)));
    }

    public int hashCode()
    {
	return new HashSet<Object>(Arrays.asList(vertices)).hashCode();
    }

    public String toString()
    {
	return Arrays.toString(vertices);
    }
}
