package synoZa.EMD;

/**
 * A column of the tableau: one bin of Q, or the zero-cost dummy column when P weighs more.
 */
class TableauColHeader extends TableauItem {
  private int mIndex;
  private int mDemand;

  public TableauColHeader(int index, int demand) {
    mIndex = index;
    mDemand = demand;
  }

  public int getIndex() {
    return mIndex;
  }

  public int getDemand() {
    return mDemand;
  }
}
