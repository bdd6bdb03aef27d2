package synoZa.EMD;

/**
 * A row of the tableau: one bin of P, or the zero-cost dummy row when Q weighs more.
 */
class TableauRowHeader extends TableauItem {
  public int BasicVariableCount;
  private int mIndex;
  private int mSupply;

  public TableauRowHeader(int index, int supply) {
    mIndex = index;
    mSupply = supply;
    BasicVariableCount = 0;
  }

  public int getIndex() {
    return mIndex;
  }

  public int getSupply() {
    return mSupply;
  }
}
