/*
 * Holds a line drawing as a graph of junctions and lines, and narrows the labels possible at each
 * junction by propagating constraints. Lines are added either at exact coordinates or snapped to
 * nearby junctions, and are removed by a point-near-line test. To label a drawing, a caller first
 * runs initializeDomains, which gives each junction the candidates from the library matching its
 * shape. The caller then runs step or iterate: each junction publishes the labels its candidates
 * permit on each line, drops candidates a neighbor forbids, and publishes again. Observers are
 * notified after every step.
 */
package waltz.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import logging.Log;

public class DrawingModel extends Observable {
    /**
     * Every junction the model knows, in insertion order; lookups return the first match in this
     * order.
     */
    ArrayList junctions = new ArrayList();
    ArrayList lines = new ArrayList();
    /**
     * A squared radius, so a point within distance 5 of a junction captures it; removeLine reuses
     * it for its distance test.
     */
    int junctionCaptureDistance2 = 25;

    /**
     * A squared length, so strokes shorter than 10 units are ignored.
     */
    int minimumLineLength2 = 100;

    /**
     * Endpoints are matched by exact coordinates, and a missing one becomes a new unnamed
     * junction. The line is registered with both ends and with the model.
     */
    public Line addLine(int x1, int y1, int x2, int y2) {
        Junction j1 = getJunction(x1, y1);
        Junction j2 = getJunction(x2, y2);
        Line l = new Line(j1, j2);
        j1.addLine(l);
        j2.addLine(l);
        lines.add(l);
        return l;
    }

    /**
     * (X, Y) and (x, y) are the two ends. Example: (0,0) to (6,8) gives 36 + 64 = 100, which is
     * not below 100, so the line is kept; (0,0) to (6,7) gives 85, so the method returns null and
     * adds nothing.
     */
    public Line addDrawnLine(int X, int Y, int x, int y) {
        int deltaX = X - x;
        int deltaY = Y - y;
        int delta2 = deltaX * deltaX + deltaY * deltaY;
        if (delta2 < minimumLineLength2) {
            return null;
        }

        Junction j1 = getClosestJunction(X, Y);
        Junction j2 = getClosestJunction(x, y);
        Line l = new Line(j1, j2);
        j1.addLine(l);
        j2.addLine(l);
        lines.add(l);
        return l;

    }

    public void addLine(int x1, int y1, int x2, int y2, Integer lineLabel) {
        Line l = addLine(x1, y1, x2, y2);
        l.setLabel(lineLabel);
    }

    public boolean existsJunction(int x, int y) {
        if (findJunction(x, y) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Appends without checking for an existing junction at the same spot. Libraries call this
     * before addLine so that getJunction finds and reuses the named junction as each line's start.
     */
    public void addJunction(String name, int x, int y) {
        Junction junction = new Junction(name, x, y);
        junctions.add(junction);
    }

    public Junction findJunction(int x, int y) {
        for (Iterator i = junctions.iterator(); i.hasNext();) {
            Junction junction = (Junction) i.next();
            if (junction.getX() == x && junction.getY() == y) {
                return junction;
            }
        }
        return null;
    }

    /**
     * Returns the first junction in list order within the capture radius, not necessarily the
     * nearest; returns null when none is close enough.
     */
    public Junction findClosestJunction(int x, int y) {
        for (Iterator i = junctions.iterator(); i.hasNext();) {
            Junction junction = (Junction) i.next();
            int deltaX = junction.getX() - x;
            int deltaY = junction.getY() - y;
            int delta2 = deltaX * deltaX + deltaY * deltaY;
            if (delta2 <= junctionCaptureDistance2) {
                return junction;
            }
        }
        return null;
    }

    public Junction getJunction(int x, int y) {
        Junction junction = findJunction(x, y);
        if (junction != null) {
            return junction;
        }
        else {
            Junction newJunction = new Junction(x, y);
            junctions.add(newJunction);
            return newJunction;
        }
    }

    public Junction getClosestJunction(int x, int y) {
        Junction junction = findClosestJunction(x, y);
        if (junction != null) {
            return junction;
        }
        else {
            Junction newJunction = new Junction(x, y);
            junctions.add(newJunction);
            return newJunction;
        }
    }

    /**
     * Keeps junctions with zero, two or more lines and drops those with exactly one, such as the
     * loose far ends of prototype lines. The lines still reference the dropped junctions.
     */
    protected void pruneSoloJunctions() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < junctions.size(); i++) {
            Junction j = (Junction)junctions.get(i);
            if (j.getLines().size() == 1) {
                // do nothing
            }
            else {
                result.add(j);
            }
        }
        junctions = result;
    }

    public void initialize() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            junction.initialize();
        }
    }

    /**
     * Must run before step, because junctions start with empty label lists. Without it every count
     * is zero and step returns false at once.
     */
    public void initializeDomains() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            junction.initializeDomain();
        }
    }

    public void constrainLines() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            junction.constrainLines();
        }
    }

    public void reduceDomains() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            junction.reduceDomain();
        }
    }

    /**
     * Each junction clears, on each of its lines, the set written by the opposite end. With both
     * ends in the list, every set is emptied.
     */
    public void initializeLineConstraints() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            junction.initializeLineConstraints();
        }
    }

    public String toString() {
        return lines.toString();
    }

    private int countJunctionLabels() {
        int sum = 0;
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
            sum += junction.getJunctionLabels().size();
        }
        return sum;
    }

    /**
     * The order matters: publish, filter against what was published, clear, then publish again so
     * the sets reflect only the surviving candidates for the next step. Returns true only when the
     * total candidate count fell.
     */
    public boolean step() {
        int initialLabelCount = countJunctionLabels();
        constrainLines();
        reduceDomains();
        initializeLineConstraints();
        constrainLines();
        changed();
        if (countJunctionLabels() < initialLabelCount) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The total count is a nonnegative integer that each counted step lowers, so the loop ends.
     * Returns how many steps shrank it, excluding the final one.
     */
    public int iterate() {
        int steps = 0;
        while (step()) {
            steps++;
        }
        return steps;
    }


    /**
     * Demo: (0,0) gets three lines and (200,200) two; after one step, each line is logged with its
     * allowed sets.
     */
    public static void main(String[] args) {
        DrawingModel drawing = new DrawingModel();

        drawing.addLine(0, 0, 0, 100);
        drawing.addLine(0, 0, 200, 200);
        drawing.addLine(200, 200, 300, 0);
        drawing.addLine(0, 0, 100, 0);

        drawing.initializeDomains();
        drawing.step();

        for (int i = 0; i < drawing.getLines().size(); i++) {
            Log.severe("Line:", drawing.getLines().get(i));
        }
    }

    public ArrayList getJunctions() {
        return junctions;
    }

    public ArrayList getLines() {
        return lines;
    }

    /**
     * Observable notifies only after setChanged, so both calls are needed.
     */
    public void changed() {
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Removes only the first line passing within about 5 units of (x, y). A box test skips distant
     * lines cheaply; after that, a vertical line is taken at once and any other line needs a
     * squared perpendicular distance below 25.
     */
    public void removeLine(int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            Line l = (Line)lines.get(i);
            Junction j1 = l.getJ1();
            Junction j2 = l.getJ2();
            int x1 = j1.getX();
            int y1 = j1.getY();
            int x2 = j2.getX();
            int y2 = j2.getY();

            int tolerance = 5;

            // The box is the line's x and y extents widened by the tolerance. Each ternary orders
            // the ends, so the test works whichever way the line was drawn.
            if (
                    (
                            (x2-x1 >0) ?
                            (
                                    (x > x2 + tolerance) |
                                    (x < x1 - tolerance)   )
                            :
                            (
                                    (x < x2 - tolerance) |
                                    (x > x1 + tolerance)
                            )
                    )
                    ||

                    (
                            (y2-y1 >0) ?
                            (
                                    (y > y2 + tolerance) |
                                    (y < y1 - tolerance)  )
                            :
                            (
                                    (y < y2 - tolerance) |
                                    (y > y1 + tolerance)
                            )
                    )

               )
            {
                continue;
            }

            // outside of box, so return to loop
            // otherwise compute distance from line
            // and remove if within threshold

            if (x2-x1 == 0) {
                // vertical line
                remove(l, j1, j2);
                return;
            }
            else {
                // The cross product, squared and divided by the squared length, gives the squared
                // point-line distance. Example: line (0,0)-(100,0) and point (50,3) give 300, then
                // 90000 / 10000 = 9, which is below 25, so the line is removed.
                double d2 = Math.abs((x2-x1)*(y1-y) - (x1-x)*(y2-y1));
                int deltaX = (x2-x1);
                int deltaY = (y2-y1);
                d2 =  d2*d2;
                d2 = d2 / (deltaX*deltaX + deltaY*deltaY);
                if (d2 < junctionCaptureDistance2) {
                }
                else {
                    continue;
                }
                remove(l, j1, j2);
                return;
            }
        }
    }

    /**
     * A junction left with no lines is dropped from the model; junctions that still have lines are
     * not reclassified here.
     */
    private void remove(Line l, Junction j1, Junction j2) {
        lines.remove(l);
        j1.removeLine(l);
        j2.removeLine(l);
        if (j1.getLines().size() == 0 ) {
            junctions.remove(j1);
        }
        if (j2.getLines().size() == 0 ) {
            junctions.remove(j2);
        }
    }
}
