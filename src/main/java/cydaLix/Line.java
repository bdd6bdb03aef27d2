package cydaLix;

import java.awt.geom.Line2D;

/**
 * A box's boundary in unit-square coordinates, from (x1, y1) to (x2, y2).
 */
public class Line extends Line2D.Double {

	public Line(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
}
