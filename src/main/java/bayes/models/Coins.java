package bayes.models;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A set of coins, in the order added.
 */
public class Coins extends ArrayList<Coin> {

   /**
    * A new list on every call, so callers may append to it.
    */
   public ArrayList<Color> getColors() {
      ArrayList<Color> colors = new ArrayList<Color>();
      for (Coin coin : this) {
         colors.add(coin.getColor());
      }
      return colors;
   }

   /**
    * One posterior per coin, in order: prior * p^heads * (1 - p)^tails, normalised to sum to 1.
    * The powers are taken as logarithms less the largest, so many flips do not underflow to 0 / 0.
    * A count of 0 adds nothing, so a coin with p = 0 or 1 keeps its prior until the flip it rules
    * out.
    */
   public ArrayList<Double> getPosteriors(ArrayList<Boolean> flips) {
      int heads = 0;
      int tails = 0;
      for (Boolean b : flips) {
         if (b) {
            heads++;
         } else {
            tails++;
         }
      }
      ArrayList<Double> posteriors = new ArrayList<Double>();
      double largest = Double.NEGATIVE_INFINITY;
      for (Coin coin : this) {
         double log = (heads == 0 ? 0 : heads * Math.log(coin.getP())) + (tails == 0 ? 0 : tails * Math.log(1 - coin.getP()));
         posteriors.add(log);
         largest = Math.max(largest, log);
      }
      double sum = 0;
      for (int i = 0; i < posteriors.size(); i++) {
         double value = get(i).getPrior() * Math.exp(posteriors.get(i) - largest);
         posteriors.set(i, value);
         sum += value;
      }
      for (int i = 0; i < posteriors.size(); i++) {
         posteriors.set(i, posteriors.get(i) / sum);
      }
      return posteriors;
   }
}
