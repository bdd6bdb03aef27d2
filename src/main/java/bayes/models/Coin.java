package bayes.models;

import java.awt.Color;

/**
 * A coin with a fixed probability p of coming up heads, a prior belief that it is the coin in
 * hand, and the color its line takes in a graph.
 */
public class Coin {
   private double prior;
   private double p;
   private Color color;

   public Coin(double prior, double p, Color color) {
      this.prior = prior;
      this.p = p;
      this.color = color;
   }

   public double getPrior() {
      return prior;
   }

   public double getP() {
      return p;
   }

   public Color getColor() {
      return color;
   }

   /**
    * True, meaning head, with probability p.
    */
   public boolean flip() {
      return Math.random() < p;
   }
}
