package bayes.models;

import bayes.views.VirtuePanel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * A joint probability table over n true/false variables: 2^n rows, each with a tally. The virtue
 * panels, one per variable, restrict the rows in view; probabilities are the in-view tallies over
 * their sum. The check boxes select rows whose probabilities are summed.
 */
public class JointModel extends Observable {
   private int columnCount;
   private ArrayList<Integer> tallies;
   private ArrayList<VirtuePanel> virtuePanels;
   private ArrayList<JCheckBox> checkBoxes;

   /**
    * Starts with one tally per row, so that every row has the same probability.
    */
   public JointModel(int n) {
      this.columnCount = n;
      tallies = new ArrayList<Integer>();
      for (int row = 0; row < getRowCount(); row++) {
         tallies.add(1);
      }
   }

   public int getColumnCount() {
      return columnCount;
   }

   public int getRowCount() {
      return Variable.powerOf2(columnCount);
   }

   /**
    * Rows count in binary, false as 0, with column 0 the most significant: row 0 is all false,
    * and with three columns row 4 is true, false, false.
    */
   public Vector<Vector<Boolean>> getRows() {
      Vector<Vector<Boolean>> rows = new Vector<Vector<Boolean>>();
      for (int row = 0; row < getRowCount(); row++) {
         rows.add(getRow(row));
      }
      return rows;
   }

   private Vector<Boolean> getRow(int row) {
      Vector<Boolean> values = new Vector<Boolean>();
      for (int column = 0; column < columnCount; column++) {
         values.add((row / Variable.powerOf2(columnCount - column - 1)) % 2 == 1);
      }
      return values;
   }

   public ArrayList<VirtuePanel> getVirtuePanels() {
      if (virtuePanels == null) {
         virtuePanels = new ArrayList<VirtuePanel>();
         for (int column = 0; column < columnCount; column++) {
            virtuePanels.add(new VirtuePanel(null, "Yes", "No", "Unknown"));
         }
      }
      return virtuePanels;
   }

   public ArrayList<JCheckBox> getCheckBoxes() {
      if (checkBoxes == null) {
         checkBoxes = new ArrayList<JCheckBox>();
         for (int row = 0; row < getRowCount(); row++) {
            checkBoxes.add(new JCheckBox());
         }
      }
      return checkBoxes;
   }

   public ArrayList<Integer> getTallies() {
      return tallies;
   }

   public void setTallies(int[] data) {
      tallies.clear();
      for (int tally : data) {
         tallies.add(tally);
      }
      changed();
   }

   /**
    * A row is in view when it matches every panel that has a value, Yes meaning true.
    */
   private boolean isInView(int row) {
      Vector<Boolean> values = getRow(row);
      for (int column = 0; column < columnCount; column++) {
         VirtuePanel panel = getVirtuePanels().get(column);
         if (panel.hasValue() && panel.getValue() != values.get(column)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Tallies of the rows out of view show as 0.
    */
   public ArrayList<Integer> getTalliesInView() {
      ArrayList<Integer> result = new ArrayList<Integer>();
      for (int row = 0; row < getRowCount(); row++) {
         result.add(isInView(row) ? tallies.get(row) : 0);
      }
      return result;
   }

   public int getTallySum() {
      int sum = 0;
      for (int tally : getTalliesInView()) {
         sum += tally;
      }
      return sum;
   }

   /**
    * Each in-view tally over the in-view sum; 0 for the rows out of view, and for all rows when
    * the sum is 0.
    */
   public ArrayList<Double> getProbabilities() {
      int sum = getTallySum();
      ArrayList<Double> result = new ArrayList<Double>();
      for (int tally : getTalliesInView()) {
         result.add(sum == 0 ? 0.0 : (double) tally / sum);
      }
      return result;
   }

   public double getSelectedProbabilitiesSum() {
      ArrayList<Double> probabilities = getProbabilities();
      double sum = 0;
      for (int row = 0; row < getRowCount(); row++) {
         if (getCheckBoxes().get(row).isSelected()) {
            sum += probabilities.get(row);
         }
      }
      return sum;
   }

   public double getAllProbabilitiesSum() {
      double sum = 0;
      for (double p : getProbabilities()) {
         sum += p;
      }
      return sum;
   }

   public void changed() {
      setChanged();
      notifyObservers();
   }
}
