/*
 * Connects two junctions and carries two kinds of label data. One is a fixed label, used when the
 * line belongs to a library prototype. The other is a pair of sets holding the labels permitted by
 * the junction at each end, used during propagation. Methods that take a junction pick the end by
 * coordinate equality; they write into that junction's own set and read from the opposite set.
 */
package waltz.models;

import java.util.ArrayList;

import logging.Log;

public class Line {
    Junction j1 = null;
    Junction j2 = null;
    
    /**
     * Label codes, compared by value through equals or intValue, so any Integer with the same
     * value matches.
     */
    public static final Integer UNKNOWN = new Integer(0); // none indicated
    public static final Integer PLUS = new Integer(1);
    public static final Integer MINUS = new Integer(2);
    public static final Integer IN = new Integer(3);
    public static final Integer OUT = new Integer(4);

    Integer label = UNKNOWN;

    /**
     * allowedByJ1Neighbor holds the labels permitted by the junction at j1, and
     * allowedByJ2Neighbor those permitted by j2. Neither set holds duplicates, and both grow until
     * initializeLineConstraints clears them.
     */
    ArrayList allowedByJ1Neighbor = new ArrayList();
    ArrayList allowedByJ2Neighbor = new ArrayList();

    public Line(Junction j1, Junction j2) {
        this.j1 = j1;
        this.j2 = j2;
    }

    public Junction getJ1() {
        return j1;
    }

    public void setJ1(Junction j1) {
        this.j1 = j1;
    }

    public Junction getJ2() {
        return j2;
    }

    public void setJ2(Junction j2) {
        this.j2 = j2;
    }

    public String toString()
    {
        return "<Line: [" +
                j1.getX() + ", " + j1.getY() + ";" +
                j2.getX() + ", " + j2.getY() + "] " +
                "labels: " + label +
                "|" + allowedByJ1Neighbor + "|" + allowedByJ2Neighbor + ">";
    }

    public Integer getLabel() {
        return label;
    }

    public void setLabel(Integer label) {
        this.label = label;
    }
    
    public ArrayList getAllowedByJ1Neighbor() {
        return allowedByJ1Neighbor;
    }

    public void addAllowedByJ1Neighbor(Integer x) {
        if (!memberOf(x, allowedByJ1Neighbor)) {
            allowedByJ1Neighbor.add(x);
        }
    }

    public ArrayList getAllowedByJ2Neighbor() {
        return allowedByJ2Neighbor;
    }

    public void addAllowedByJ2Neighbor(Integer x) {
        if (!memberOf(x, allowedByJ2Neighbor)) {
            allowedByJ2Neighbor.add(x);
        }
    }

    /**
     * j writes into its own end's set; a junction matching neither end is only logged.
     */
    public void addAllowedByNeighbor(Junction j, Integer x) {
        if (j.equals(j1)) {
            addAllowedByJ1Neighbor(x);
        }
        else if (j.equals(j2)) {
            addAllowedByJ2Neighbor(x);
        }
        else {
            Log.severe("Unable to add allowed label because could not find junction specified: ", j, this);
            return;
        }
    }

    /**
     * Returns the far end's set; any junction not equal to j1 is treated as j2 without a check.
     */
    public ArrayList getLabelsAllowedByNeighbor(Junction j) {
        if (j.equals(j1)) {
            return getAllowedByJ2Neighbor();
        }
        else {
            return getAllowedByJ1Neighbor();
        }
    }

    /**
     * Flips arrow direction for the view from the opposite end; PLUS, MINUS and UNKNOWN pass
     * through unchanged.
     */
    public static Integer reverseDirection(Integer x) {
        if (x.equals(IN)) {
            return OUT;
        }
        if (x.equals(OUT)) {
            return IN;
        }
        return x;

    }

    /**
     * Asks whether the junction at the other end from j permits x; a junction matching neither end
     * is logged and answers false.
     */
    public boolean testAllowedByNeighbor(Junction j, Integer x) {
        if (j.equals(j1)) {
            return memberOf(x, getAllowedByJ2Neighbor());
        }
        else if (j.equals(j2)) {
            return memberOf(x, getAllowedByJ1Neighbor());
        }
        else {
            Log.severe("Unable to test allowed label because could not find junction specified: ", j, this);
            return false;
        }
    }

    private boolean memberOf(Integer x, ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            Integer y = (Integer) list.get(i);
            if (y.intValue() == x.intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the set written by the end opposite j, so that end's next constrainLines starts it
     * afresh.
     */
    public void initializeLineConstraints(Junction j) {
        if (j.equals(j1)) {
            getAllowedByJ2Neighbor().clear();
        }
        else if (j.equals(j2)) {
            getAllowedByJ1Neighbor().clear();
        }
        else {
            Log.severe("Unable to test allowed label because could not find junction specified: ", j, this);
        }
    }
}
