/*
 * Generates synthetic paired point sets for cross-modal clustering. Each makeType method creates
 * two new BasicSlice objects and, in a loop, builds Datum objects that each take one 2-D record
 * from slice 0 and one from slice 1, so every Datum ties a point in one space to a point in the
 * other. Only the two slices are returned. makeType6, makeType7 and makeType8 also set the static
 * CrossModalApp.initialRegionCount; the others leave it unchanged.
 */
package synoZa.xcluster;

import synoZa.CrossModalApp;

import io.IteratorForXML;
import io.Tags;
import io.TextIOX;

import java.net.URL;
import java.util.Random;

import logging.Mark;

public class DistributionGenerator {
	
	/**
	 * makeType5, makeType7 and dither also draw from Math.random, so seeding this field alone
	 * would not make every output repeatable.
	 */
	private Random randGen = new Random();
	/**
	 * Uniform in [-1, 1): nextDouble gives [0, 1), minus 0.5 and doubled; e.g. 0.8 gives 0.6.
	 */
	private double makeRandom() {return 2*(randGen.nextDouble()-0.5);}
	
	//This uses data read from an XML file with fields x1 y1 x2 y2.
	public BasicSlice[] makeType8() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		// Resolved relative to this class's package; getResource returns null if the file is
		// absent.
		URL url = DistributionGenerator.class.getResource("prodcons.xml");
		Mark.say("Url is",url);
		String tt = TextIOX.readStringFromURL(url);
		CrossModalApp.initialRegionCount = 7;
		Mark.say("Initial region count", CrossModalApp.initialRegionCount);
		// Each datum element must carry x1, y1, x2 and y2 fields, read as doubles.
		IteratorForXML i = new IteratorForXML(tt, "datum");
		while(i.hasNext()) {
			String row = i.next();
			double x1 = spread1(Tags.untagDouble("x1",row));
			double y1 = spread2(Tags.untagDouble("y1",row));
			double x2 = spread3(Tags.untagDouble("x2",row));
			double y2 = spread4(Tags.untagDouble("y2",row));
			Mark.say("Values are is:", x1, y1, x2, y2);
			Datum d = new Datum();
			d.add(st[0].createRecord(x1, y1));
			d.add(st[1].createRecord(x2, y2));
		}
		
		return st;
	}
	
	private double spread1(double d) {
		// Maps [0, 1] onto [-2, 2]: 0 gives -2, 0.5 gives 0, 0.75 gives 1.0.
		return 2*2*(d-0.5);
	}
	
	private double spread2(double d) {
		return 2*2*(d-0.5);
	}
	
	private double spread3(double d) {
		// Like spread1 plus a dither in [0, 0.001) added before scaling, so the result shifts by
		// under 0.004.
		return 2*2*(d-0.5+dither());
	}
	
	private double spread4(double d) {
		return 2*2*(d-0.5+dither());
	}
	
	private double dither() {
		return 0.001*Math.random();
	}
	
	
	/**
	 * Five groups of 350 pairs: horizontal bands stacked along y in slice 0, paired group for
	 * group with vertical bands placed along x in slice 1.
	 */
	public BasicSlice[] makeType6() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		int nCircles = 5;
		int nElliPer = 350;
		CrossModalApp.initialRegionCount = 10*nCircles;
		double width = 4.2;
		for (int j=0; j<nCircles; j++) {
			double xSd = 2;
			double ySd = 2/width;
			double otherXSd = 2/width;
			double otherYSd = 2;
			double spread = 1;
			double xCenter = 0;
			// Reduces to j - 5/2 = j - 2 under integer division, so centers run -2, -1, 0, 1, 2.
			double yCenter = spread * (j + nCircles - nCircles - (nCircles / 2));
			
			double otherXCenter = spread * (j + nCircles - nCircles - (nCircles / 2));;
			double otherYCenter = 0;
			for (int i=0; i<nElliPer; i++) {
				Datum d = new Datum();

				double xS = xSd * makeRandom();
				double yS = ySd * makeRandom();
				double x = xS + xCenter;
				double y = yS + yCenter;
				
				double oxS = otherXSd * makeRandom();
				double oyS = otherYSd * makeRandom();
				double ox = oxS + otherXCenter;
				double oy = oyS + otherYCenter;
				
				// Clamps to [-3, 3]; with these widths and centers values stay within about ±2.48
				// (center 2 plus 2/4.2), so the clamp only matters if they change.
				double pinShunt = 3;
				x = Math.max(-pinShunt, Math.min(pinShunt, x));
				y = Math.max(-pinShunt, Math.min(pinShunt, y));
				
				ox = Math.max(-pinShunt, Math.min(pinShunt, ox));
				oy = Math.max(-pinShunt, Math.min(pinShunt, oy));
				
				d.add(st[0].createRecord(x, y));
				d.add(st[1].createRecord(ox, oy));
			}
		}

		return st;
	}

	/**
	 * Six randomly placed and rotated Gaussian ellipses of 200 pairs per slice; ellipse j of slice
	 * 0 pairs with an independently drawn ellipse j of slice 1. Gaussian draws are unbounded, so
	 * the clamp below can pile stray points onto ±3.
	 */
	public BasicSlice[] makeType7() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		int nEllipses = 6;
		int nElliPer = 200;
		CrossModalApp.initialRegionCount = 70;

		for (int j=0; j<nEllipses; j++) {
			
			// Random rotation angles for the two slices
			double h = Math.random() * (Math.PI);
			double sh = Math.sin(h);
			double ch = Math.cos(h);
			
			double h2 = Math.random() * (Math.PI);
			double sh2 = Math.sin(h2);
			double ch2 = Math.cos(h2);

			

			double s = 0.7; // this controls the size of the clouds of points
			
			// Generate stdevs of ellipse axes.
			double xSd = Math.random() * s;
			double ySd = Math.random() * s;
			
			double otherXSd = Math.random() * s;
			double otherYSd = Math.random() * s;
			
			// This controls how spread out the ellipses are from each other
			double w = 4.0;
			double xCenter = (Math.random() - 0.5) * w;
			double yCenter = (Math.random() - 0.5) * w;
			
			double otherXCenter = (Math.random() - 0.5) * w;
			double otherYCenter = (Math.random() - 0.5) * w;
			
			for (int i=0; i<nElliPer; i++) {
				Datum d = new Datum();
				
				double xS = randGen.nextGaussian() * xSd;
				double yS = randGen.nextGaussian() * ySd;
				// A rotation with cosine sh2 and sine ch2 (determinant sh2² + ch2² = 1, so shapes
				// are kept); slice 0 uses angle h2 and slice 1 uses h.
				double xSt = xS * sh2 - yS * ch2;
				double yS2 = yS * sh2 + xS * ch2;
				double x = xSt + xCenter;
				double y = yS2 + yCenter;

				double oxS = randGen.nextGaussian() * (otherXSd);
				double oyS = randGen.nextGaussian() * (otherYSd);
				double oxSt = oxS * sh - oyS * ch;
				double oyS2 = oyS * sh + oxS * ch;
				double ox = oxSt + otherXCenter;
				double oy = oyS2 + otherYCenter;
				
				double pinShunt = 3;
				x = Math.max(-pinShunt, Math.min(pinShunt, x));
				y = Math.max(-pinShunt, Math.min(pinShunt, y));
				
				ox = Math.max(-pinShunt, Math.min(pinShunt, ox));
				oy = Math.max(-pinShunt, Math.min(pinShunt, oy));
				
				d.add(st[0].createRecord(x, y));
				d.add(st[1].createRecord(ox, oy));
			}
		}

		return st;
	}
	
	/**
	 * 400 iterations give 800 records per slice: two crossing diagonal ellipses in slice 0 paired
	 * with a vertical and a horizontal ellipse in slice 1.
	 */
	public	BasicSlice[] makeType1() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		float sh = (float) Math.sin(Math.PI / 4);
		float ch = (float) Math.cos(Math.PI / 4);
		for (int i=0; i<400; i++) {
			Datum d1, d2, d3;
			d1 = new Datum();
			d2 = new Datum();
			d3 = new Datum();
			float x = (float) randGen.nextGaussian();
			float y = (float) (randGen.nextGaussian()/4.0);
			// Rotation by π/4 with sin = cos ≈ 0.7071: a point (1, 0) goes to (0.707, 0.707), so
			// the first ellipse lies along y = x and the second, long on y, along y = -x.
			float xPrime = x*sh - y*ch;
			float yPrime = y*sh + x*ch;
			float x2 = (float) (randGen.nextGaussian()/4.0);
			float y2 = (float) randGen.nextGaussian();		
			float xPrime2 = x2*sh - y2*ch;
			float yPrime2 = y2*sh + x2*ch;
			d1.add(st[0].createRecord(xPrime,yPrime));
			d2.add(st[0].createRecord(xPrime2,yPrime2));
			
			// The cast applies before the division, so x has sd 0.25 and y sd 1.
			d1.add(st[1].createRecord((float) randGen.nextGaussian()/4.0f,(float) randGen.nextGaussian()));
			d2.add(st[1].createRecord((float) (randGen.nextGaussian()),(float) randGen.nextGaussian()/4.0f));
			

		}
		return st;

	}


	/**
	 * makeType1 plus a third family: a blob at x = ±1.5 in slice 0 paired with a band at y = ±2 in
	 * slice 1, for 1200 records per slice.
	 */
	public	BasicSlice[] makeType5() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		float sh = (float) Math.sin(Math.PI / 4);
		float ch = (float) Math.cos(Math.PI / 4);
		System.out.println("Sin/cos = "+sh+" "+ch);
		for (int i=0; i<400; i++) {
			Datum d1, d2, d3;
			d1 = new Datum();
			d2 = new Datum();
			d3 = new Datum();
			float x = (float) randGen.nextGaussian();
			float y = (float) (randGen.nextGaussian()/4.0);
			float xPrime = x*sh - y*ch;
			float yPrime = y*sh + x*ch;
			float x2 = (float) (randGen.nextGaussian()/4.0);
			float y2 = (float) randGen.nextGaussian();		
			float xPrime2 = x2*sh - y2*ch;
			float yPrime2 = y2*sh + x2*ch;

			
			// Drawn independently, so either blob pairs with either band with equal chance.
			int c1 = Math.random() < 0.5 ? 1 : -1;
			int c2 = Math.random() < 0.5 ? 1 : -1;
			
			float circlex = (float) (1.5*c1 + randGen.nextGaussian()/4.0);
			float circley = (float) (randGen.nextGaussian()/4.0);
			
			d1.add(st[0].createRecord(xPrime,yPrime));
			d2.add(st[0].createRecord(xPrime2,yPrime2));
			d3.add(st[0].createRecord(circlex,circley));
				
			
			d1.add(st[1].createRecord((float) randGen.nextGaussian()/4.0f,(float) randGen.nextGaussian()));
			d2.add(st[1].createRecord((float) (randGen.nextGaussian()),(float) randGen.nextGaussian()/4.0f));
			d3.add(st[1].createRecord((float) (randGen.nextGaussian()),(float) (2.0*c2 + randGen.nextGaussian()/4.0)));
			

		}
		return st;
	}
	
	/**
	 * Slice 0 separates the two families by position (x = +1 vs -1); slice 1 only by spread (sd
	 * 0.25 vs 1, both at the origin).
	 */
	public BasicSlice[] makeType2() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		for (int i=0; i<400; i++) {
			Datum d1 = new Datum();
			Datum d2 = new Datum();
						
			d1.add(st[0].createRecord((float) (randGen.nextGaussian()/4.0+1.0),(float) randGen.nextGaussian()));
			d2.add(st[0].createRecord((float) (randGen.nextGaussian()/4.0-1.0),(float) randGen.nextGaussian()));
			
			d1.add(st[1].createRecord((float) (randGen.nextGaussian()/4.0),(float) (randGen.nextGaussian()/4.0)));
			d2.add(st[1].createRecord((float) (randGen.nextGaussian()),(float) (randGen.nextGaussian())));
		}
		return st;
	}
	
	public BasicSlice[] makeType3() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		for (int i=0; i<400; i++) {
			Datum d1 = new Datum();
			Datum d2 = new Datum();
			
			// getf is uniform in [-2, 2), so this family fills the rectangle [0.5, 1.5) × [-2, 2)
			// here and [-0.5, 0.5) × [-2, 2) in slice 1, while the other family is Gaussian.
			d1.add(st[0].createRecord((float) (this.getf()/4.0f+1.0f),(float) getf()));
			d2.add(st[0].createRecord((float) (randGen.nextGaussian()/4.0-1.0),(float) randGen.nextGaussian()));
			
			d1.add(st[1].createRecord((float) (this.getf()/4.0f),(float) getf()));
			d2.add(st[1].createRecord((float) (randGen.nextGaussian()),(float) (randGen.nextGaussian()/4.0)));
		}
		return st;
	}
	
	public BasicSlice[] makeType4() {
		BasicSlice[] st = new BasicSlice[2];
		st[0] = new BasicSlice();
		st[1] = new BasicSlice();
		for (int i=0; i<400; i++) {
			Datum d1 = new Datum();
			Datum d2 = new Datum();
			d1.add(st[0].createRecord((float) (randGen.nextGaussian()/5.5),(float) randGen.nextGaussian())); 

			double x0 = randGen.nextGaussian();
			double y0 = randGen.nextGaussian()/5.5;
			
			// atan returns only (-π/2, π/2) and cannot tell (x, y) from (-x, -y); adding π
			// whenever x0 < 0 restores the quadrant, so the point is truly rotated by the fixed
			// angle. Example: x0 = -1, y0 = 0 gives r = 1 and th = fixed angle + π.
			double th = Math.atan(y0/x0);
			double r = Math.sqrt(x0*x0+y0*y0);
			th = th + 0.8055365778435367;
			if(x0<0 && y0 <0) {
				th = th + Math.PI;
			}else if (x0<0) {
				th = th + Math.PI;
			}
			double x = r*Math.cos(th);
			double y = r*Math.sin(th);
			
			d2.add(st[0].createRecord((float) x,(float) y));

			d1.add(st[1].createRecord((float) (randGen.nextGaussian()/16.0),(float) (randGen.nextGaussian()/4.0)));
			d2.add(st[1].createRecord((float) (randGen.nextGaussian()/4.0),(float) (randGen.nextGaussian()/16.0)));


			}
		return st;
	}
	
	private float getf() {
		// [0, 1) shifted and scaled to [-2, 2); e.g. 0.25 gives -1.
		float res = randGen.nextFloat() - 0.5f;
		res *= 4.0f;
		return res;
	}
	
	public static void main(String[] args) {
		CrossModalApp.main(args);
	}
}
