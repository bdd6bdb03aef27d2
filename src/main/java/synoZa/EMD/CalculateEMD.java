package synoZa.EMD;

import java.util.ArrayList;

/**
 * The earth mover's distance between two weighted point sets, with Float weights: the cheapest
 * flow, shipping no more than each weight, divided by the smaller total weight.
 */
public class CalculateEMD {
  /**
   * The weights are scaled to integers for the tableau.
   */
  private static final float SCALE = 1 << 20;

  public static float calculate(ArrayList<Object> points1, ArrayList<Object> weights1,
      ArrayList<Object> points2, ArrayList<Object> weights2, GroundDistance distance)
      throws EMDException {
    float[][] cost = new float[points1.size()][points2.size()];
    for (int i = 0; i < cost.length; i++)
      for (int j = 0; j < points2.size(); j++)
        cost[i][j] = distance.calculate(points1.get(i), points2.get(j));
    Signatures signatures = new Signatures(cost);
    signatures.setPWeights(scale(weights1));
    signatures.setQWeights(scale(weights2));
    return (float) new EMD(new RusselInitializer(), 0).calculate(signatures, (byte) 0);
  }

  private static int[] scale(ArrayList<Object> weights) {
    int[] scaled = new int[weights.size()];
    for (int i = 0; i < scaled.length; i++)
      scaled[i] = Math.round((Float) weights.get(i) * SCALE);
    return scaled;
  }
}
