package synoZa.EMD;

import java.util.ArrayList;

/**
 * The earth mover's distance between two signatures, solved exactly as a transportation problem:
 * an initial basis from the initializer, then simplex pivots until no cell has a negative reduced
 * cost. The result is the cost of the cheapest flow divided by the flow.
 */
public class EMD {
  private static final double EPSILON = 1e-6;
  private RusselInitializer mInitializer;

  /**
   * The int is accepted and not used.
   */
  public EMD(RusselInitializer initializer, int unused) {
    mInitializer = initializer;
  }

  /**
   * The byte is accepted and not used.
   */
  public double calculate(Signatures signatures, byte unused) {
    Tableau t = new Tableau(signatures);
    mInitializer.initialize(t);
    while (pivot(t))
      ;
    return t.getTotalCost() / t.getFlow();
  }

  /**
   * One simplex step. Rows are nodes 0..m-1 and columns m..m+n-1 of the tree the basic cells form.
   * Returns false when the flow is optimal.
   */
  private boolean pivot(Tableau t) {
    int m = t.rows.length, n = t.cols.length;
    ArrayList<TableauCell>[] basics = new ArrayList[m + n];
    for (int k = 0; k < m + n; k++) basics[k] = new ArrayList<TableauCell>();
    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++)
        if (t.cells[i][j].isBasic()) {
          basics[i].add(t.cells[i][j]);
          basics[m + j].add(t.cells[i][j]);
        }
    // potentials: u (rows) and v (columns) with u + v = cost on every basic cell
    double[] potential = new double[m + n];
    TableauCell[] reachedBy = treeFrom(t.MaxBasicVariableCountPerRowIndex, basics, m, potential);
    TableauCell entering = null;
    double mostNegative = -EPSILON;
    for (int i = 0; i < m; i++)
      for (int j = 0; j < n; j++) {
        double reduced = t.cells[i][j].getCost() - potential[i] - potential[m + j];
        if (!t.cells[i][j].isBasic() && reduced < mostNegative) {
          mostNegative = reduced;
          entering = t.cells[i][j];
        }
      }
    if (entering == null) return false;
    // the cycle: the entering cell, then the tree path from its column back to its row, whose
    // cells lose and gain in turn
    reachedBy = treeFrom(entering.getI(), basics, m, null);
    ArrayList<TableauCell> path = new ArrayList<TableauCell>();
    for (int node = m + entering.getJ(); node != entering.getI(); ) {
      TableauCell cell = reachedBy[node];
      path.add(cell);
      node = node < m ? m + cell.getJ() : cell.getI();
    }
    TableauCell leaving = null;
    for (int k = 0; k < path.size(); k += 2)
      if (leaving == null || path.get(k).getX() < leaving.getX()) leaving = path.get(k);
    int theta = leaving.getX();
    for (int k = 0; k < path.size(); k++)
      path.get(k).setX(path.get(k).getX() + (k % 2 == 0 ? -theta : theta));
    entering.setX(theta);
    leaving.setBasic(false);
    entering.setBasic(true);
    return true;
  }

  /**
   * Walks the tree of basic cells from a row, recording for each node the cell it was reached by,
   * and, when potential is given, setting u + v = cost along the way.
   */
  private TableauCell[] treeFrom(int row, ArrayList<TableauCell>[] basics, int m, double[] potential) {
    TableauCell[] reachedBy = new TableauCell[basics.length];
    boolean[] seen = new boolean[basics.length];
    int[] queue = new int[basics.length];
    int head = 0, tail = 0;
    queue[tail++] = row;
    seen[row] = true;
    while (head < tail) {
      int node = queue[head++];
      for (TableauCell cell : basics[node]) {
        int other = node < m ? m + cell.getJ() : cell.getI();
        if (seen[other]) continue;
        seen[other] = true;
        reachedBy[other] = cell;
        if (potential != null) potential[other] = cell.getCost() - potential[node];
        queue[tail++] = other;
      }
    }
    return reachedBy;
  }
}
