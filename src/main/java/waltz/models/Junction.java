/*
 * Represents a point where lines meet, either in a drawing or as a labeled prototype inside a
 * library model. Lines are kept sorted by their angle around the point. initialize classifies the
 * point by line count and widest gap, then for L, ARROW and T rotates the order so positions line
 * up with that type's prototypes. initializeDomain loads the matching library's prototypes as
 * candidate labels. constrainLines, reduceDomain and initializeLineConstraints then exchange
 * permitted labels with neighbors through the shared Line objects, pairing prototype lines and
 * real lines by index.
 */
package waltz.models;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.Vector;

public class Junction {
    int x;
    int y;

    public static final int END = 0;
    public static final int L = 1;
    public static final int ARROW = 2;
    public static final int FORK = 3;
    public static final int T = 4;
    public static final int OTHER = 10;

    /**
     * Fraction of π within which the widest gap of a three-line junction counts as straight,
     * making it a T.
     */
    public static final double tolerance = 0.05;

    /**
     * Stays END until classify runs.
     */
    private int type = END;

    private String getTypeName() {
        switch (getType()) {
            case END:
                return "END";
            case L:
                return "L";
            case ARROW:
                return "ARROW";
            case FORK:
                return "FORK";
            case T:
                return "T";
            default:
                return "?";
        }
    }

    private String name;

    /**
     * Its comparator measures angles from this junction, so each junction has its own.
     */
    TreeSet sorter = new TreeSet(new LineSorter());

    /**
     * Kept sorted by angle and, after initialize, in canonical rotation; a line's position here is
     * what matches it to a prototype line.
     */
    ArrayList lines = new ArrayList();
    /**
     * Candidate labels: prototype junctions from a library, narrowed by reduceDomain.
     */
    ArrayList junctionLabels = new ArrayList();

    public Junction(String name, int x, int y) {
        this(x, y);
        setName(name);
    }

    public Junction(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * A repeated line only prints a warning and is still added; the following sort keeps a single
     * copy, since both copies share an angle.
     */
    public void addLine(Line l) {
        if (lines.contains(l)) {
            System.err.println("Junction already attached to line");
        }
        lines.add(l);
        sortLines();
    }

    public void removeLine(Line l) {
        lines.remove(l);
        sortLines();
    }

    /**
     * One line is END and two are L. Three lines are split by the widest angular gap: over 1.05π
     * is ARROW, under 0.95π is FORK, otherwise T. Zero lines, or four or more, give OTHER.
     */
    private void classify() {
        if (lines.size() == 1) {
            setType(END);
            return;
        }
        if (lines.size() == 2) {
            setType(L);
            return;
        }

        if (lines.size() == 3) {
            double max = 0;
            Vector v = new Vector();
            v.addAll(lines);
            // Gaps between consecutive sorted lines, with the last line paired with the first.
            // Example: angles π/4, π/2 and 3π/4 give gaps π/4, π/4 and 3π/2, so max is 3π/2, the
            // ratio is 1.5, and the type is ARROW.
            for (int i = 0; i < v.size(); i++) {
                double bigAngle;
                double smallAngle = -1;
                if (i < v.size() - 1)
                {
                    bigAngle = angle((Line)v.get(i+1));
                    smallAngle = angle((Line)v.get(i  ));
                }
                else
                {
                    bigAngle = angle((Line)v.get(0));
                    smallAngle = angle((Line)v.get(i));
                }
                double angle = normalizeAngle(bigAngle - smallAngle);
                max = Math.max(max, angle);
            }
            double ratio = max / Math.PI;
            if (ratio > 1 + tolerance) {
                setType(ARROW);
                return;
            }
            if (ratio < 1 - tolerance) {
                setType(FORK);
                return;
            }
            setType(T);
            return;
        }
        setType(OTHER);
        return;
    }

    private int degrees(double angle) {
        return (int)(angle/2/Math.PI * 360);
    }

    private double normalizeAngle(double angle) {
        double result = angle;
        if (angle < 0) {
            result = 2*Math.PI + angle;
        }
        return result;
    }

    /**
     * Rotates the list until the first two lines enclose more than 5π/6. A negative difference is
     * mapped above 2π and always passes, so with sorted lines the loop stops, at the latest, once
     * the largest angle comes first. Example: an ARROW at π/4, π/2, 3π/4 rotates twice to 3π/4,
     * π/4, π/2.
     */
    private void canonicalize() {
        if (getType() == END) {
            return;
        }
        else if (getType() == FORK) {
            return;
        }
        else if (getType() == ARROW || getType() == L || getType() == T) {
            // rotate until the gap between the first two lines is wide
            while (true) {
                double angle = (angle((Line) lines.get(1)) - angle((Line) lines.get(0)));
                if (angle < 0) {
                    angle = Math.PI*2 - angle;
                }
                if(angle > 5*Math.PI/6) {
                    // good
                    return;
                }
                else {
                    Object o = lines.get(0);
                    lines.remove(0);
                    lines.add(o);
                }
            }
        }
    }

    /**
     * Rebuilds the list in ascending angle from this junction. Lines at exactly the same angle
     * compare equal, so only one of them survives.
     */
    private void sortLines() {
        sorter.clear();
        sorter.addAll(lines);
        lines.clear();
        lines.addAll(sorter);
        }

    public String toString()
    {
        return "<Junction " + getTypeName() + ": " + x + ", " + y + ">";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Junction getMe() {
        return this;
    }

    /**
     * Equality is by coordinates only. Line relies on it to tell which end a junction is, and
     * ArrayList contains and remove rely on it too.
     */
    public boolean equals (Object object) {
        if (object instanceof Junction) {
            Junction that = (Junction)object;
            if (this.getX() == that.getX() && this.getY() == that.getY()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Angle of the line as it leaves this junction; whichever end does not equal this junction is
     * taken as the far end.
     */
    public double angle(Line l) {
        Junction j1 = l.getJ1();
        Junction j2 = l.getJ2();
        if (this.equals(j1)) {
            double result= angle(j1, j2);
            return result;
        }
        else {
            double result = angle(j2, j1);
            return result;
        }
    }

    /**
     * atan2 yields (-π, π], and negative results are raised by 2π so the range is [0, 2π).
     * Example: toward (-100,-100) gives -3π/4, which is returned as 5π/4.
     */
    public double angle(Junction j1, Junction j2) {
        double deltaX = (double) j2.getX() - (double) j1.getX();
        double deltaY = (double) j2.getY() - (double) j1.getY();
        double angle = Math.atan2(deltaY, deltaX);
        if (angle < 0) {
            return 2*Math.PI + angle;
        }
        return angle;
    }

    /**
     * getMe reaches the enclosing junction from inside this inner class, so lines sort by their
     * angle from it.
     */
    class LineSorter implements Comparator {
        public int compare(Object l1, Object l2) {
            Line lineA = ((Line)l1);
            Line lineB = ((Line)l2);
            Junction j1 = lineA.getJ1();
            Junction j2 = lineA.getJ2();
            Junction j3 = lineB.getJ1();
            Junction j4 = lineB.getJ2();
            double angle1 = getMe().angle(lineA);
            double angle2 = getMe().angle(lineB);
            if (angle1 > angle2) {
                return 1;
            }
            if (angle2 > angle1) {
                return -1;
            }
            return 0;
        }
    }

    public ArrayList getLines() {
        return lines;
    }

    public void initialize() {
        classify();
        canonicalize();
    }

    /**
     * Reclassifies first so the type is current, then takes the library's prototype list itself as
     * the candidates. OTHER gets an empty list, so it publishes no permitted labels.
     */
    public void initializeDomain() {
        initialize();
        if (getType() == END) {
            junctionLabels = EndLibrary.getEndManager().getLabels();
        }
        else if (getType() == L) {
            junctionLabels = LLibrary.getLManager().getLabels();
        }
        else if (getType() == ARROW) {
            junctionLabels = ArrowLibrary.getArrowManager().getLabels();
        }
        else if (getType() == FORK) {
            junctionLabels = ForkLibrary.getForkManager().getLabels();
        }
        else if (getType() == T) {
            junctionLabels = TLibrary.getTManager().getLabels();
        }
        else if (getType() == OTHER) {
            junctionLabels = new ArrayList();
        }
    }

    /**
     * Precondition: every candidate has at least as many lines as this junction, in the same
     * canonical order, since line j is paired with the candidate's line j. Each candidate's label
     * at position j is added to the set this junction writes on its own line j.
     */
    public void constrainLines() {
        for (int i = 0; i < junctionLabels.size(); i++) {
            Junction label = (Junction) junctionLabels.get(i);
            ArrayList labelLines = label.getLines();

            ArrayList junctionLines = this.getLines();
            for (int j = 0; j < junctionLines.size(); j++) {
                Line labelLine = (Line) labelLines.get(j);
                Line junctionLine = (Line) junctionLines.get(j);
                Integer type = labelLine.getLabel();
                junctionLine.addAllowedByNeighbor(this, type);
            }
        }
    }

    public void initializeLineConstraints() {
        ArrayList junctionLines = this.getLines();
        for (int j = 0; j < junctionLines.size(); j++) {
            Line junctionLine = (Line) junctionLines.get(j);
            junctionLine.initializeLineConstraints(this);
        }
    }

    /**
     * Keeps a candidate only if, at every position, the junction at the far end permits the
     * reversed label. IN and OUT swap when seen from the other end, while PLUS and MINUS stay the
     * same. A fresh list is built, so the library list handed out by initializeDomain is not
     * edited.
     */
    public void reduceDomain() {
        ArrayList ok = new ArrayList();
        for (int i = 0; i < junctionLabels.size(); i++) {
            Junction label = (Junction) junctionLabels.get(i);
            ArrayList labelLines = label.getLines();

            ArrayList junctionLines = this.getLines();
            boolean test = true;
            for (int j = 0; j < junctionLines.size(); j++) {
                Line labelLine = (Line) labelLines.get(j);
                Line junctionLine = (Line) junctionLines.get(j);
                if (!junctionLine.testAllowedByNeighbor(this, Line.reverseDirection(labelLine.getLabel()))) {
                    test = false;
                }
            }
            if (test)
            {
                ok.add(label);
            }
        }
        junctionLabels = ok;
    }

    public ArrayList getJunctionLabels() {
        return junctionLabels;
    }

    /**
     * Comma-separated names of the remaining candidates; returns an empty string when none remain.
     */
    public String getLabelNames() {
        String result = "";
        for (int i = 0; i < getJunctionLabels().size(); i++) {
            Junction label = (Junction) getJunctionLabels().get(i);
            if (i != 0) {
                result += ", ";
            }
            result += label.getName();
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
