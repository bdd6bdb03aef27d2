/*
 * Shows a joint probability table in an inner white panel laid out with TableLayout and held in
 * the centre of a BorderLayout. Row 0 holds column headings, the middle rows hold data and the
 * last row holds condition panels and sums. The rightmost column holds selection check boxes, the
 * one before it probabilities, and the third from the right tallies, each with its sum in the last
 * row. Label-creating setters build their labels on the first call and later only change the text,
 * so the first call fixes how many rows they cover.
 */
package bayes.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import info.clearthought.layout.TableLayout;

public class JointView extends JPanel {
   JPanel table;

   ArrayList<JLabel> probabilityLabels;
   ArrayList<JLabel> tallyLabels;
   ArrayList<JLabel> columnLabels;

   JLabel selectedSum;
   JLabel allSum;
   JLabel allTallySum;

   /**
    * Replaces the inner table with a new one of equal-width columns and equal-height rows, for
    * example 4 rows at 0.25 each; removeAll drops the old table and everything added to it.
    */
   public void setTable(int columns, int rows) {
      double rowPercent = 1.0 / rows;
      double colPercent = 1.0 / columns;

      layout = new TableLayout();

      double[] columnArray = new double[columns];
      for (int c = 0; c < columns; c++) {
         columnArray[c] = colPercent;
      }
      this.layout.setColumn(columnArray);

      double[] rowArray = new double[rows];
      for (int r = 0; r < rows; r++) {
         rowArray[r] = rowPercent;
      }
      this.layout.setRow(rowArray);
      this.table = new JPanel();
      this.table.setBackground(Color.WHITE);
      this.table.setLayout(layout);
      this.removeAll();
      this.add(table, BorderLayout.CENTER);
   }

   public JPanel getTable() {
      // Created on first use with a default 3 by 4 grid, so the constructor and add find a table
      // even before setTable is called.
      if (table == null) {
         setTable(3, 4);
      }
      return this.table;
   }

   /**
    * Components are added as they are. Any other value is shown as its toString text in a
    * labelFont label made 30 pixels taller. x is the column and y the row.
    */
   public void add(Object o, int x, int y) {
      String instructions = x + ", " + y + ", c, c";
      if (! (o instanceof Component)) {
         JLabel label = new JLabel();
         label.setFont(labelFont);
         label.setText(o.toString());
         Dimension d = label.getPreferredSize();
         label.setPreferredSize(new Dimension(d.width, d.height + 30));
         this.getTable().add(label, instructions);
      } else {
         this.getTable().add((Component) o, instructions);
      }
   }

   /**
    * Container.getComponentAt takes pixel coordinates inside the table panel, not column and row
    * indexes.
    */
   public Object get(int x, int y) {
      return this.getTable().getComponentAt(x,y);
   }

   TableLayout layout;
   public static final Font labelFont = new Font("Verdana", Font.PLAIN, 35);
   public static final Font probabilityFont = new Font("Verdana", Font.PLAIN, 35);
   public static final Font boldLabelFont = new Font("Verdana", Font.BOLD, 32);

   /**
    * The yellow shows only where the inner white table does not cover this panel.
    */
   public JointView() {
      this.setOpaque(true);

      this.setBackground(Color.YELLOW);
      this.setLayout(new BorderLayout());
      this.add(this.getTable(), BorderLayout.CENTER);
   }

   public static void main(String[] ignore) {
      JFrame frame = new JFrame();
      frame.setBounds(0,0,500,500);
      JointView jv = new JointView();
      jv.add("Hi", 2, 2);
      frame.add(jv);
      frame.setVisible(true);
   }

   /**
    * Each Boolean becomes a label reading true or false; data row r goes into grid row r + 1,
    * below the headings.
    */
   @SuppressWarnings("unchecked")
   public void setData(Vector<Vector<Boolean>> rows) {
      for (int r = 0; r < rows.size(); r++) {
         Vector row = rows.get(r);
         for (int c = 0; c < row.size(); c++) {
            this.add(row.get(c), c, r+1);
         }
      }
   }

   /**
    * Returns the inner table's TableLayout, not this panel's BorderLayout; the setters use it to
    * find the last row and the rightmost columns.
    */
   @Override
   public TableLayout getLayout() {
      return (TableLayout) this.table.getLayout();
   }

   public void setColumns(List<String> columns) {
      // Bold heading labels are made once, from the first list's size; later lists must not be
      // longer.
      if (this.columnLabels == null) {
    	  this.columnLabels = new ArrayList<JLabel>();
         for (int column = 0; column < columns.size(); column++) {
            JLabel field = new JLabel();
            field.setFont(boldLabelFont);
            this.add(field, column, 0);
            this.columnLabels.add(field);
         }
      }
      for (int column = 0; column < columns.size(); column++) {
         this.columnLabels.get(column).setText(columns.get(column));
      }
   }

   public void setTallies(ArrayList<Integer> tallies) {
      if (this.tallyLabels == null) {
    	  this.tallyLabels = new ArrayList<JLabel>();
         for (int row = 0; row < tallies.size(); row++) {
            JLabel field = new JLabel();
            field.setFont(labelFont);
            // Third column from the right; in the default 3-column grid that is column 0.
            int column = this.getLayout().getNumColumn() - 3;
            this.add(field, column, row + 1);
            this.tallyLabels.add(field);
         }
      }
      for (int row = 0; row < tallies.size(); row++) {
         this.tallyLabels.get(row).setText(String.format("%3d", tallies.get(row)));
      }
   }

   public void setProbabilities(ArrayList<Double> probabilities) {
      if (this.probabilityLabels == null) {
    	  this.probabilityLabels = new ArrayList<JLabel>();
         for (int row = 0; row < probabilities.size(); row++) {
            JLabel field = new JLabel();
            field.setFont(probabilityFont);
            // Second column from the right; %1.3f shows three decimals, so 0.25 reads 0.250.
            int column = this.getLayout().getNumColumn() - 2;
            this.add(field, column, row+1);
            this.probabilityLabels.add(field);
         }
      }
      for (int row = 0; row < probabilities.size(); row++) {
         this.probabilityLabels.get(row).setText(String.format("%1.3f", probabilities.get(row)));
      }
   }

   public void setConditions(ArrayList<VirtuePanel> virtuePanels) {
      for (int column= 0; column < virtuePanels.size(); column++) {
         // Condition panel i goes in column i of the last row.
         this.add(virtuePanels.get(column), column, this.getLayout().getNumRow() - 1);
      }
   }

   public void setSelections(ArrayList<JCheckBox> checkBoxes) {
      for (int row= 0; row < checkBoxes.size(); row++) {
         // Check box i goes in the rightmost column, beside data row i.
         this.add(checkBoxes.get(row), this.getLayout().getNumColumn() - 1, row+1);
      }
   }

   /**
    * Each sum label is made once and placed in the last row, under the column it totals.
    */
   public void setSelectedProbabilities(double selectedProbabilitiesSum) {
      if (this.selectedSum == null) {
         this.selectedSum = new JLabel();
         this.selectedSum.setFont(probabilityFont);
         this.add(this.selectedSum, this.getLayout().getNumColumn()-1, this.getLayout().getNumRow()-1);
      }
      this.selectedSum.setText(String.format("%1.3f", selectedProbabilitiesSum));
   }

   public void setAllProbabilities(double allProbabilitiesSum) {
      if (this.allSum == null) {
         this.allSum = new JLabel();
         this.allSum.setFont(probabilityFont);
         this.add(this.allSum, this.getLayout().getNumColumn()-2, this.getLayout().getNumRow()-1);
      }
      this.allSum.setText(String.format("%1.3f", allProbabilitiesSum));
   }

   public void setTallySum(int tallySum) {
      if (this.allTallySum == null) {
         this.allTallySum = new JLabel();
         this.allTallySum.setFont(probabilityFont);
         this.add(this.allTallySum, this.getLayout().getNumColumn()-3, this.getLayout().getNumRow()-1);
      }
      this.allTallySum.setText(String.format("%3d", tallySum));
   }
}
