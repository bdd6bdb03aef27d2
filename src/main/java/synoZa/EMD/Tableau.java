package synoZa.EMD;

/**
 * The transportation tableau of two signatures. When the totals differ, a dummy row or column of
 * zero cost takes up the difference, so the flow that counts is the smaller total.
 */
class Tableau {
  /**
   * Kept up to date by TableauCell.setBasic; the row with the most basic cells is where the
   * potentials start.
   */
  public int MaxBasicVariableCountPerRow;
  public int MaxBasicVariableCountPerRowIndex;

  TableauRowHeader[] rows;
  TableauColHeader[] cols;
  TableauCell[][] cells;
  private long mFlow;

  public Tableau(Signatures signatures) {
    float[][] cost = signatures.getCost();
    int[] p = signatures.getPWeights();
    int[] q = signatures.getQWeights();
    long totalP = 0, totalQ = 0;
    for (int w : p) totalP += w;
    for (int w : q) totalQ += w;
    mFlow = Math.min(totalP, totalQ);
    rows = new TableauRowHeader[p.length + (totalQ > totalP ? 1 : 0)];
    cols = new TableauColHeader[q.length + (totalP > totalQ ? 1 : 0)];
    for (int i = 0; i < rows.length; i++)
      rows[i] = new TableauRowHeader(i, i < p.length ? p[i] : (int) (totalQ - totalP));
    for (int j = 0; j < cols.length; j++)
      cols[j] = new TableauColHeader(j, j < q.length ? q[j] : (int) (totalP - totalQ));
    cells = new TableauCell[rows.length][cols.length];
    for (int i = 0; i < rows.length; i++)
      for (int j = 0; j < cols.length; j++)
        cells[i][j] = new TableauCell(this, rows[i], cols[j],
            i < p.length && j < q.length ? cost[i][j] : 0);
  }

  /**
   * The smaller of the two totals.
   */
  public long getFlow() {
    return mFlow;
  }

  public double getTotalCost() {
    double total = 0;
    for (TableauCell[] row : cells)
      for (TableauCell cell : row)
        total += (double) cell.getX() * cell.getCost();
    return total;
  }
}
