/*
 * Holds a rectangle and the samples inside it, and splits it in two along one axis where the
 * size-weighted type entropy of the halves is lowest. computeBestDivision tries midpoints between
 * neighboring distinct coordinate values on every axis and scores each one through
 * calculateDiversity and calculateSetDiversity. It then returns two child boxes that tile the
 * parent and records the dividing Line on the parent so it can be drawn. An empty box, or one
 * whose samples share one type, returns no children, which tells callers to stop.
 */
package cydaLix;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import logging.Mark;

import utilities.Sample;

public class Box {

	
	/**
	 * Stored by reference from the constructor or setter; may be null until getSamples creates an
	 * empty list.
	 */
	List<Sample> samples;
	/**
	 * Offsets and sizes use the same units as sample vector components; the application's root box
	 * is 0, 0, 1, 1.
	 */
	double xOffset;
	double yOffset;
	double width;
	double height;
	/**
	 * Set by computeBestDivision when it splits this box on axis 0 or 1; stays null otherwise.
	 */
	Line line = null;
	
	public Box() {
		this.yOffset = 0D;
		this.xOffset = 0D;
		this.height = 1;
		this.width = 1;
	}
	
	public Box(final List<Sample> samples, final double xOffset, final double yOffset, final double width, final double height) {
		this.samples = samples;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.width = width;
		this.height = height;
	}


	public List<Sample> getSamples() {
		if (samples == null) {
			samples = new ArrayList<>();
		}
		return samples;
	}

	public void addSample(Sample sample) {
		getSamples().add(sample);
	}
	
	public void setSamples(List<Sample> samples) {
		this.samples = samples;
	}


	public double getXOffset() {
		return xOffset;
	}

	public void setXOffset(double xOffset) {
		this.xOffset = xOffset;
	}

	public double getYOffset() {
		return yOffset;
	}

	public void setYOffset(double yOffset) {
		this.yOffset = yOffset;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
	
	
	/**
	 * Null unless isOneColor holds; otherwise the first sample's color stands for all of them.
	 */
	public Color getColor() {
		if (!isOneColor()) {
			return null;
		} else {
			return getSamples().get(0).getColor();
		}
	}
	
	public Color getPastelColor() {
		if (!isOneColor()) {
			return null;
		} else {
			return getSamples().get(0).getPastelColor();
		}
	}

	
	/**
	 * An empty box counts as not one-colored, so it is never filled; colors are compared with !=,
	 * that is, by object reference.
	 */
	public boolean isOneColor() {
		Color color = null;
		if (getSamples().isEmpty()) {
			return false;
		}
		
		if (getSamples().size() == 1) {
		     return true;	
		} else {
		    for (Sample sample : getSamples()) {
			    if (color == null) {
				    color = sample.getColor();
			    } else if (color != sample.getColor()) {
				    return false;
				}
			}
		}
		return true;
	}
	
	

	public List<Box> computeBestDivision() {
		
		List<Box> boxes = new ArrayList<>();
		
		if (getSamples().size() == 0) {
			return boxes;
		}
		
		// When all samples share one type no split can lower the entropy, and the empty result
		// ends this branch.
		Set<String> types = new HashSet<String>();
		samples.stream().forEach(f -> types.add(f.getType()));
		int typeCount = types.size();
		if (typeCount == 1) {
			return boxes;
		}

		// Each sample needs at least as many vector components as the first one.
		final int dimensions = getSamples().get(0).getVector().size();
		
		// -1 means no candidate yet; entropy is never negative, so the first candidate always
		// replaces it.
		double bestDiversity = -1;

	    double bestT = -1;
	    int bestD = -1;
        for (int d = 0; d < dimensions; d++) {
        	final int x = d;	
        	// Distinct sorted values on this axis: 0.2, 0.4 and 0.9 give thresholds 0.3 and 0.65,
        	// and an axis where all samples share one value gives none.
        	Set<Double> points = samples.stream()
        	    .map(f -> f.getVector().get(x))
                .collect(Collectors.toSet());
        	TreeSet<Double> sortedPoints = new TreeSet<Double>(points);
        	List<Double> pointList = new ArrayList<Double>(sortedPoints);
        	
        	List<Double> thresholdCandidates = new ArrayList<Double>();
			for (int i = 0; i < pointList.size() - 1; i++) {
				thresholdCandidates.add((pointList.get(i) + pointList.get(i+1))/2D);
			}
			for (double t : thresholdCandidates) {
				double diversity = calculateDiversity(d, t, samples);
				if (bestDiversity < 0) {
					bestDiversity = diversity;
					bestD = d; 
					bestT = t;
				} else if (diversity < bestDiversity) {
					bestDiversity = diversity;
					bestD = d;
					bestT = t;
				}
			}
        }
        
        List<Sample> left = new ArrayList<>();
	    List<Sample> right = new ArrayList<>();
	    final int x = bestD;
	    final double y = bestT;
	    // bestD stays -1 only when no axis gave a threshold, meaning all samples sit at one point
	    // but differ in type.
	    if (bestD >= 0) {
		    samples.stream().forEach(f -> {
	        		// Uses the same < test as calculateDiversity, so a value equal to the
	        		// threshold goes right, matching the split that was scored.
	        		if (f.getVector().get(x) < y) {
	    		      left.add(f);
	    		    } else {
	    		      right.add(f);
	    			}
	        	});
		    // For a box at x 0.5 with width 0.5 split at 0.7, the left child spans 0.5 to 0.7
		    // (width 0.2) and the right spans 0.7 to 1.0 (width 0.3); a best axis above 1 yields
		    // no children.
		    if (bestD == 0) {
		    	// vertical line
		    	boxes.add(new Box(left, xOffset, yOffset, bestT - xOffset, height));
		    	boxes.add(new Box(right, bestT, yOffset, width + xOffset - bestT, height));
		    	setLine(new Line(bestT, yOffset, bestT, yOffset + height));
		    } else if (bestD == 1) {
		    	// horizontal line
		    	boxes.add(new Box(left, xOffset, yOffset, width, bestT - yOffset));
		    	boxes.add(new Box(right, xOffset, bestT, width, height + yOffset - bestT));
		    	setLine(new Line(xOffset, bestT, xOffset + width, bestT));
		    }
        } else {
    	Mark.say("Done down this branch");
       }
		
		return boxes;
		
	}
	
	
	
	public Line getLine() {
		return line;
	}
	
	public void setLine(Line line) {
		this.line = line;
	}
	

	/**
	 * Example: left two red and right one red plus two blue gives 0 * 2/5 + 0.918 * 3/5 = 0.551.
	 */
	private double calculateDiversity(int d, double t, List<Sample> samples) {
		Set<Sample> left = new HashSet<>();
		Set<Sample> right = new HashSet<>();
		samples.stream().forEach(f -> {
	        if (f.getVector().get(d) < t) {
		      left.add(f);
		    } else {
		      right.add(f);
			}
		});
	    double lDiversity = calculateSetDiversity(left);
	    double rDiversity = calculateSetDiversity(right);
	    double totalSize = left.size() + right.size();
	    double averageDiversity = (left.size() * lDiversity)/totalSize + (right.size() * rDiversity)/totalSize;
		return averageDiversity;
	}
		
		
	/**
	 * Entropy in bits: counts 2 and 2 give 1.0, and 3 and 1 give 0.811; one type returns 0, and an
	 * empty set sums nothing, so it also returns 0.
	 */
	private double calculateSetDiversity(Set<Sample> samples) {
		Map<String, Integer> typeGroups = new HashMap<String, Integer>();
		samples.stream().forEach(f -> attribute(f, typeGroups));
		double t = (double) typeGroups.keySet().size();
	    if (t ==1) {
	    	return 0D;
	    } else {
	    	double total = 0D;
	    	for (int n : typeGroups.values()) {
	    		total = total + (double) n;
	    	}    		
	    	double sum = 0D;
	    	for (int n : typeGroups.values()) {
	    		sum = sum - (((double) n)/total) * Math.log(((double) n)/total)/Math.log(2);
	    	}
	    	return sum;
		}
	}
	
	/**
	 * Counts one more sample of this type, starting at 1 the first time the type appears.
	 */
	private void attribute(Sample f, Map<String, Integer> typeGroups) {
		Object g = typeGroups.get(f.getType());
		if (g == null) {
			typeGroups.put(f.getType(), 1);
		} else {
            typeGroups.put(f.getType(), typeGroups.get(f.getType())+1);
		}
	}
	
	public void test() {
		List<Sample> copy = new ArrayList<>(getSamples());
		List<Box> boxes = computeBestDivision();
	}

}
