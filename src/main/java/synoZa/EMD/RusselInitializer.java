package synoZa.EMD;

/**
 * Russell's approximation: the initial basic solution of the transportation simplex.
 */
public class RusselInitializer {

  public RusselInitializer() {
  }

  /**
   * Picks, among the cells of rows and columns not yet crossed out, the one whose cost less the
   * largest cost of its row and of its column is most negative, and ships as much as it can there;
   * then crosses out its row when that is used up (unless it is the last row), else its column.
   * This gives rows + columns - 1 basic cells.
   */
  public void initialize(Tableau t) {
    int m = t.rows.length, n = t.cols.length;
    int[] supply = new int[m], demand = new int[n];
    boolean[] rowOut = new boolean[m], colOut = new boolean[n];
    for (int i = 0; i < m; i++) supply[i] = t.rows[i].getSupply();
    for (int j = 0; j < n; j++) demand[j] = t.cols[j].getDemand();
    int rowsLeft = m, colsLeft = n;
    float[] rowMax = new float[m], colMax = new float[n];
    while (rowsLeft > 0 && colsLeft > 0) {
      java.util.Arrays.fill(rowMax, Float.NEGATIVE_INFINITY);
      java.util.Arrays.fill(colMax, Float.NEGATIVE_INFINITY);
      for (int i = 0; i < m; i++)
        for (int j = 0; j < n; j++)
          if (!rowOut[i] && !colOut[j]) {
            rowMax[i] = Math.max(rowMax[i], t.cells[i][j].getCost());
            colMax[j] = Math.max(colMax[j], t.cells[i][j].getCost());
          }
      TableauCell best = null;
      double bestDelta = 0;
      for (int i = 0; i < m; i++)
        for (int j = 0; j < n; j++)
          if (!rowOut[i] && !colOut[j]) {
            double delta = t.cells[i][j].getCost() - rowMax[i] - colMax[j];
            if (best == null || delta < bestDelta) {
              best = t.cells[i][j];
              bestDelta = delta;
            }
          }
      int i = best.getI(), j = best.getJ();
      int x = Math.min(supply[i], demand[j]);
      best.setX(x);
      best.setBasic(true);
      supply[i] -= x;
      demand[j] -= x;
      if (supply[i] == 0 && rowsLeft > 1) {
        rowOut[i] = true;
        rowsLeft--;
      } else {
        colOut[j] = true;
        colsLeft--;
      }
    }
  }
}
