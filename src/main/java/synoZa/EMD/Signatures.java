package synoZa.EMD;

/**
 * Two weighted signatures over the bins of a cost matrix: cost[i][j] is the cost of moving one
 * unit of weight from bin i of P to bin j of Q.
 */
public class Signatures {
  private float[][] mCost;
  private int[] mPWeights;
  private int[] mQWeights;

  public Signatures(float[][] cost) {
    mCost = cost;
  }

  public void setPWeights(int[] weights) {
    mPWeights = weights;
  }

  public void setQWeights(int[] weights) {
    mQWeights = weights;
  }

  float[][] getCost() {
    return mCost;
  }

  int[] getPWeights() {
    return mPWeights;
  }

  int[] getQWeights() {
    return mQWeights;
  }
}
