/*
 * Builds small two-dimensional point sets for clustering-style examples: each public method
 * returns a new list of Sample objects, each made from a colour label and a two-element Vector of
 * coordinates. The two ring methods walk `steps` evenly spaced angles around three concentric
 * circles, jitter every coordinate through perturb, and add one Red, Green and Blue sample per
 * angle. The covers method returns four fixed points. The shared static fields set how many points
 * the ring methods make and how strong the jitter is.
 */
package utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SampleGenerator{

      /**
       * Angles sampled per ring, so each ring method returns 3 * 40 = 120 samples.
       */
      private static int steps = 40;
      /**
       * Divisor in perturb: with 5, a coordinate moves by at most a tenth of its own size.
       */
      private static int proportion = 5;


      /**
       * Polar variant: ring radii are 0.25, 0.375 and 0.5625 before jitter, and each point is
       * stored as (scaled radius, scaled angle) rather than as x and y.
       */
      public static List<Sample> initializePolarRingsOfSaturn(){

              List<Sample> samples = new ArrayList<>();
              for(int i=0;i<steps;i++){
                  double x = .25*Math.sin(i*2*Math.PI/steps);
                  double y = .25*Math.cos(i*2*Math.PI/steps);
                  double xx = 1.5*x;
                  double yy = 1.5*y;
                  double xxx = 1.5*xx;
                  double yyy = 1.5*yy;
                  x = perturb(x);
                  y = perturb(y);
                  xx = perturb(xx);
                  yy = perturb(yy);
                  xxx = perturb(xxx);
                  yyy = perturb(yyy);
                  // The radius is taken after jitter, so the noise shows up as radial spread;
                  // mapping to .25 plus half the distance turns 0.25, 0.375 and 0.5625 into 0.375,
                  // 0.4375 and 0.53125.
                  double r = .25 + .5*Math.sqrt(x*x+y*y);
                  double rr = .25 + .5*Math.sqrt(xx*xx+yy*yy);
                  double rrr = .25 + .5*Math.sqrt(xxx*xxx+yyy*yyy);
                  // The angle comes from i alone, not from the jittered point: 0.25 at i=0 up to
                  // .25+.5*39/40 = 0.7375 at i=39.
                  double theta = .25+.5*i/steps;
                  Double[] v = {r,theta};
                  Double[] vv = {rr,theta};
                  Double[] vvv = {rrr,theta};
                  samples.add(new Sample("Red",new Vector<Double>(Arrays.asList(v))));
                  samples.add(new Sample("Green",new Vector<Double>(Arrays.asList(vv))));
                  samples.add(new Sample("Blue",new Vector<Double>(Arrays.asList(vvv))));



              }
              return samples;


      }

   // To get the samples when a ring's outer circle has radius 1.2 times the inner circle.
      public static List<Sample> initializeRingsOfSaturn(){

          // Radii are 0.25, 0.3 and 0.36, each centred on (0.5, 0.5) by the shift below.
          List<Sample> samples = new ArrayList<>();
          for(int i=0;i<steps;i++){
              double x = .25*Math.sin(i*2*Math.PI/steps);
              double y = .25*Math.cos(i*2*Math.PI/steps);
              double xx = 1.2*x;
              double yy = 1.2*y;
              double xxx = 1.2*xx;
              double yyy = 1.2*yy;
              x = perturb(x);
              y = perturb(y);
              xx = perturb(xx);
              yy = perturb(yy);
              xxx = perturb(xxx);
              yyy = perturb(yyy);
              // Adding .5 moves the rings from the origin into the unit square; even the outer
              // ring with maximum jitter stays within about 0.5 ± 0.4.
              Double[] v = {x+.5,y+.5};
              Double[] vv = {xx+.5,yy+.5};
              Double[] vvv = {xxx+.5,yyy+.5};
              samples.add(new Sample("Red",new Vector<Double>(Arrays.asList(v))));
              samples.add(new Sample("Green",new Vector<Double>(Arrays.asList(vv))));
              samples.add(new Sample("Blue",new Vector<Double>(Arrays.asList(vvv))));

          }
          return samples;

      }
      //Initialisation for the covers example.
      public static List<Sample> initializeCovers(){
        // Four fixed points, one per colour and one sample each, with no randomness.
        List<Sample> samples= new ArrayList<>();
        Double[] x = {.25,.25};
        samples.add(new Sample("Red",new Vector<Double>(Arrays.asList(x))));
        Double[] y = {.75,.25};
        samples.add(new Sample("Green",new Vector<Double>(Arrays.asList(y))));
        Double[] z = {.25,.5};
        samples.add(new Sample("Blue",new Vector<Double>(Arrays.asList(z))));
        Double[] w = {.75,.75};
        samples.add(new Sample("Yellow",new Vector<Double>(Arrays.asList(w))));
        return samples;
      }
      // Randomly shifts x by up to half of 1/proportion of its own value.
      private static double perturb(double x){
          // The random factor lies in [0.9, 1.1) for proportion 5; a zero coordinate, such as x at
          // i=0 where sin is 0, stays exactly zero.
          return x+ x*(Math.random()-.5)/proportion;
      }


}
