/*
 * Holds one rectangle, from xMin to xMax and from yMin to yMax, with its fill colour. The boosting
 * application builds these cells from the ensemble's thresholds and hands them to the sample view,
 * which reads them back through the getters.
 */
package boosting.models;

import java.awt.Color;

/**
 * A rectangle of the unit square, filled in one colour.
 */
public class Partition {
    double xMin;
    double xMax;
    double yMin;
    double yMax;
    Color color;
    public Partition(double xMin, double xMax, double yMin, double yMax, Color color) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.color = color;
    }
    public double getXMin() {
        return xMin;
    }
    public double getXMax() {
        return xMax;
    }
    public double getYMin() {
        return yMin;
    }
    public double getYMax() {
        return yMax;
    }
    public Color getColor() {
        return color;
    }
}
