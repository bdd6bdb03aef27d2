/*
 * Checks that colouring the Voronoi region of one site fills exactly one polygon, whose corners
 * bound that site's cell.
 */
package gui.voronoi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import synoZa.Vector2f;
import synoZa.gui.HappyPlot;

class VoronoiDiagramTest {

	@Test
	void theRegionOfASiteIsOnePolygonAroundIt() {
		List<List<Object>> polygons = new ArrayList<>();
		// The plot is a dynamic proxy that keeps a copy of each fillPoly vertex list and answers
		// every other call with null.
		HappyPlot plot = (HappyPlot) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HappyPlot.class },
				(proxy, method, args) -> {
					if (method.getName().equals("fillPoly"))
						polygons.add(new ArrayList<>((Vector<?>) args[0]));
					return null;
				});
		VoronoiDiagram voronoi = new VoronoiDiagram(plot);
		List<Object> sites = new ArrayList<>();
		// The four unit neighbours bound the origin's cell at ±0.5; the site at (2,2) gives the
		// bisector x + y = 2, which misses the square since its farthest corner reaches only 0.5 +
		// 0.5 = 1.
		for (float[] xy : new float[][] { { 0, 0 }, { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { 2, 2 } })
			sites.add(new Vector2f(xy[0], xy[1]));
		voronoi.construct(sites);
		voronoi.colorRegionContainingPoint(new Vector2f(0, 0), .5f, "red", false);
		assertEquals(1, polygons.size());
		// the cell of the origin is the square of corners (+-.5, +-.5)
		assertEquals(4, polygons.get(0).size());
		for (Object corner : polygons.get(0)) {
			assertEquals(.5f, Math.abs(((Vector2f) corner).x), 1e-5);
			assertEquals(.5f, Math.abs(((Vector2f) corner).y), 1e-5);
		}
	}
}
