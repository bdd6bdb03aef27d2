/*
 * Holds one tableau cell with its cost, an integer value mX and a basic flag, linked to its row
 * and column headers; setBasic keeps the row's basic count and the tableau-wide maximum in step.
 */
package synoZa.EMD;

class TableauCell extends TableauItem {
  private float mCost;
  private Tableau mTableau;
  private TableauRowHeader mRowHeader;
  private TableauColHeader mColHeader;
  private boolean mIsBasic;
  private int mX;

  public TableauCell(Tableau t, TableauRowHeader r, TableauColHeader c, float cost) {
    init(t, r, c, cost);
  }

  public void init(Tableau t, TableauRowHeader r, TableauColHeader c, float cost) {
    mTableau = t;
    mRowHeader = r;
    mColHeader = c;
    mCost = cost;
    mIsBasic = false;
    mX = 0;
  }

  public float getCost () {
    return mCost;
  }

  public boolean isBasic () {
    return mIsBasic;
  }

  /**
   * Only a real change of state touches counts: false to true raises the row's count and, because
   * of <=, records this row as the maximum even on a tie; true to false lowers the count but
   * leaves the tableau maximum as it was.
   */
  public void setBasic(boolean basic) {
    if (!mIsBasic &&  basic) {
        mRowHeader.BasicVariableCount++;
        if (mTableau.MaxBasicVariableCountPerRow <=  mRowHeader.BasicVariableCount) {
            mTableau.MaxBasicVariableCountPerRow = mRowHeader.BasicVariableCount;
            mTableau.MaxBasicVariableCountPerRowIndex =  mRowHeader.getIndex();
        }
    }
    else if (mIsBasic && !basic)
        mRowHeader.BasicVariableCount--;
    mIsBasic = basic;
  }

  public int getX () {
    return mX;
  }

  public void setX(int x) {
    this.mX = x;
  }

  public int getI() {
    return mRowHeader.getIndex();
  }

  public int getJ() {
    return mColHeader.getIndex();
  }


}
