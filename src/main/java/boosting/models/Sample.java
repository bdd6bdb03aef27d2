/*
 * Holds one labelled, weighted point for the boosting models, and builds demo data sets of such
 * points. Each sample keeps its coordinates in a values array, a class of PLUS or MINUS, a weight,
 * and flags and a colour that views read when drawing. The two static factories each walk 40
 * angles around a circle. At each angle they emit one MINUS and one PLUS sample, with every
 * coordinate randomly jittered by perturb, so each call returns 80 samples.
 */
package boosting.models;

import java.awt.Color;
import java.util.Vector;

public class Sample {
    double weight = 1;
    double[] values = new double[2];
    public static int MINUS = -1;
    public static int PLUS = 1;
    int type = PLUS;
    boolean misclassified = false;
    private double classifierSum;
    private Color color;
    
    public Sample(double x, double y, int type) {
        this(x, y, 0, type);
    }
    
    public Sample(double x, double y, double w, int type) {
        values[0] = x;
        values[1] = y;
        this.type = type;
    }
    /**
     * Keeps the caller's array itself, so its length sets getDimensions and later writes to that
     * array change this sample.
     */
    public Sample(double[] x, int type) {;
        this.values = x;
        this.type = type;
    }
    
    public double getX() {
        return values[0];
    }
    public double getY() {
        return values[1];
    }
    /**
     * Any index at or past the number of dimensions reads as 0.5, the middle of the unit range, so
     * a two-value sample can still be tested on a third axis; a negative index throws.
     */
    public double get(int i) {
        if (i >= values.length) { return .5; }
        return values[i];
    }
    public int getType() {
        return type;
    }
    public double getWeight() {
        return weight;
    }
    public void setWeight(double w) {
        this.weight = w;
    }
    public int getDimensions() {
        return values.length;
    }
    public String toString() {
        String result = "[Sample: "+values[0]+", "+values[1]+": "+weight;
        result += (type == PLUS)?" positive":" negative";
        return result + "]";
    }
    public boolean isMisclassified() {
        return misclassified;
    }
    public void setMisclassified(boolean b) {
        misclassified = b;
    }
    public void setClassifierSum(double classifierSum) {
        this.classifierSum = classifierSum;
    }
    public double getClassifierSum() {
        return classifierSum;
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public Color getColor() {
        return this.color;
    }
    private boolean noise = false;
    public void setNoise(boolean noise) {
        this.noise = noise;
    }
    public boolean isNoise() {
        return noise;
    }
    
    // rings of saturn
    private static int steps = 40;
    private static int proportion = 5;
    /**
     * The inner ring has radius 0.25 and the outer ring 1.5 times that (0.375), both centred on
     * (0.5, 0.5), so every point stays inside the unit square; inner points are MINUS and outer
     * points are PLUS.
     */
    public static Vector<Sample> initializeRingsOfSaturn() {
        Vector<Sample> result = new Vector<Sample>();
        for (int i=0; i<steps; i++) {
            double x1 = 0.25 * Math.sin(i*2*Math.PI/steps);
            double y1 = 0.25 * Math.cos(i*2*Math.PI/steps);
            double x2 = 1.5 * x1;
            double y2 = 1.5 * y1;
            double x3 = 1.5 * x2;
            double y3 = 1.5 * y2;
            x1 = perturb(x1);
            y1 = perturb(y1);
            x2 = perturb(x2);
            y2 = perturb(y2);
            x3 = perturb(x3);
            y3 = perturb(y3);
            double r = .25+.5*Math.sqrt(x1*x1+y1*y1);
            double r2 = .25+.5*Math.sqrt(x2*x2+y2*y2);
            double angle = .25+.5*i/steps;
                result.add(new Sample(x1+.5, y1+.5 , MINUS));
                result.add(new Sample(x2+.5, y2+.5 , PLUS));
        }
        return result;
    }
    /**
     * Maps the same rings to (radius, angle) pairs. x is 0.25 plus half the jittered radius: about
     * 0.375 for the inner ring and 0.4375 + 0.3 = 0.7375 for the outer one. y is 0.25 + 0.5*i/40,
     * running from 0.25 to 0.7375, so the two classes separate on x alone.
     */
    public static Vector<Sample> initializePolarRingsOfSaturn() {
        Vector<Sample> result = new Vector<Sample>();
        for (int i=0; i<steps; i++) {
            double x1 = 0.25 * Math.sin(i*2*Math.PI/steps);
            double y1 = 0.25 * Math.cos(i*2*Math.PI/steps);
            double x2 = 1.5 * x1;
            double y2 = 1.5 * y1;
            double x3 = 1.5 * x2;
            double y3 = 1.5 * y2;
            x1 = perturb(x1);
            y1 = perturb(y1);
            x2 = perturb(x2);
            y2 = perturb(y2);
            x3 = perturb(x3);
            y3 = perturb(y3);
            double r = .25+.5*Math.sqrt(x1*x1+y1*y1);
            double r2 = .25+.5*Math.sqrt(x2*x2+y2*y2);
            double angle = .25+.5*i/steps;
                result.add(new Sample(r, angle, MINUS));
                result.add(new Sample(r2+0.3, angle , PLUS));
        }
        return result;
    }
    
    /**
     * Scales x by a random factor in [0.9, 1.1), since (random - 0.5)/5 lies in [-0.1, 0.1); for x
     * = 0.25 the result falls between 0.225 and 0.275.
     */
    private static double perturb(double x) {
        return x+x*(Math.random()-.5)/proportion;
    }
}
