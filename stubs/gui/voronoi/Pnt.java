package gui.voronoi;

import java.util.Arrays;

/**
 * Stand-in for the point class of the Delaunay library gui.voronoi.VoronoiDiagram was written
 * against, which no registry serves. Only the members VoronoiDiagram calls, written for this
 * project: a point with any number of coordinates, equal to another with the same coordinates.
 */
public class Pnt
{
    private double[] coordinates;

    public Pnt(double... coords)
    {
	coordinates = coords.clone();
    }

    public double coord(int i)
    {
	return coordinates[i];
    }

    public Pnt subtract(Pnt p)
    {
	double[] result = new double[coordinates.length];
	for (int i = 0; i < result.length; i++)
	    result[i] = coordinates[i] - p.coordinates[i];
	return new Pnt(result);
    }

    public double magnitude()
    {
	double sum = 0;
	for (double c : coordinates)
	    sum += c * c;
	return Math.sqrt(sum);
    }

    /**
     * The centre of the circle through the three corners of a triangle in the plane.
     */
    public static Pnt circumcenter(Pnt[] triangle)
    {
	double ax = triangle[0].coord(0), ay = triangle[0].coord(1);
	double bx = triangle[1].coord(0) - ax, by = triangle[1].coord(1) - ay;
	double cx = triangle[2].coord(0) - ax, cy = triangle[2].coord(1) - ay;
	double d = 2 * (bx * cy - by * cx);
	double b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
	return new Pnt(ax + (cy * b2 - by * c2) / d, ay + (bx * c2 - cx * b2) / d);
    }

    /**
     * Null when this point lies inside the triangle or on its boundary; otherwise a corner that
     * lies on the other side of the opposite edge from this point.
     */
    public Pnt isOutside(Pnt[] triangle)
    {
	for (int i = 0; i < 3; i++) {
	    Pnt a = triangle[(i + 1) % 3], b = triangle[(i + 2) % 3];
	    if (side(a, b, this) * side(a, b, triangle[i]) < 0)
		return triangle[i];
	}
	return null;
    }

    /**
     * Positive when p lies left of the line from a to b, negative when right, 0 on it.
     */
    static double side(Pnt a, Pnt b, Pnt p)
    {
	return (b.coord(0) - a.coord(0)) * (p.coord(1) - a.coord(1))
	    - (b.coord(1) - a.coord(1)) * (p.coord(0) - a.coord(0));
    }

    public boolean equals(Object o)
    {
	return o instanceof Pnt && Arrays.equals(coordinates, ((Pnt) o).coordinates);
    }

    public int hashCode()
    {
	return Arrays.hashCode(coordinates);
    }

    public String toString()
    {
	return Arrays.toString(coordinates);
    }
}
