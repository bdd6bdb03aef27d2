/*
 * Builds a white Swing panel that shows one probability table. It has a title row, then either a
 * single probability cell or, for n variable names, a header row and a grid of T/F combinations.
 * Each combination is followed by a probability and, optionally, a tally and a total-tally column.
 * Constructors build the layout through setUnconditionalTable or setTable, which create the JLabel
 * arrays that setProbabilities, setTallies and setTotalTallies later fill, so those setters need
 * the matching table built first. Every label created is recorded in allLabels, which lets setFont
 * restyle the whole table at once.
 */
package bayes.views;

import bayes.models.Variable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import info.clearthought.layout.TableLayout;

/**
 * This class controls the display of a single probability Rectangle, and any
 * features of that Rectangle.  It takes just the data part of a node.
 */

public class ConditionalView extends JPanel{
   /**
    * Set only by initializeTable; setUnconditionalTable builds a layout of its own.
    */
   private TableLayout layout;
   /**
    * Number of combination rows, taken from Variable.powerOf2 of the variable count; the grid adds
    * two rows above them for the title and headers.
    */
   private int          rowCount;
   private int          colCount;
   /**
    * One label per combination row, in the same order as the T/F grid; the setters fill these
    * arrays by index.
    */
   private JLabel[] probabilityLabels;
   private JLabel[] tallyLabels;
   private JLabel[] totalTallyLabels;
   /**
    * Every label this view creates, so setFont can restyle the whole table.
    */
   private ArrayList<JLabel> allLabels = new ArrayList<JLabel>();

   public ConditionalView(String name) {
	   this(false, name);
   }
   
   public ConditionalView(boolean showTallies, String name) {
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		setBackground(Color.WHITE);
		setUnconditionalTable(showTallies, name);
   }
	   
   /**
    * Unlike the other constructors, this one sets no black border.
    */
   public ConditionalView(String name, String... strings) {
      setBackground(Color.WHITE);
      setOpaque(true);
      setTable(false, name, strings);
   }

   public ConditionalView(boolean showTallies, String name, String... strings) {
	  setBorder(BorderFactory.createLineBorder(Color.BLACK));
      setBackground(Color.WHITE);
      setOpaque(true);
      setTable(showTallies, name, strings);
   }

	/**
	 * Initializes the table with a title row and one row and one
	 * column for the probabilities.  
	 */
	public void setUnconditionalTable(boolean showTallies, String name) {
		// Values below 1 are fractions of the panel: one column at 0.99, or three at 0.33 with
		// tallies. The two equal rows hold the title and the single probability.
		TableLayout layout = new TableLayout();
		double[] columns = new double[]{0.99};
		if (showTallies) {
			columns = new double[]{0.33, 0.33, 0.33};
		}
		layout.setColumn(columns);
		double[] rows = new double[]{0.5, 0.5};
		layout.setRow(rows);
		setLayout(layout);

	      // The title spans every column: 1 normally, 3 with tallies.
	      int colCount = 1;
	      if (showTallies) {colCount += 2;}
		setTitle(name, colCount);

		probabilityLabels = new JLabel[1];
		probabilityLabels[0] = new JLabel();
		allLabels.add(probabilityLabels[0]);
		// Column 0, row 1, directly under the title; this form has no header row.
		setField(0, 1, probabilityLabels[0]);
		
	      if (showTallies) {
			tallyLabels = new JLabel[1];
			tallyLabels[0] = new JLabel();
			allLabels.add(tallyLabels[0]);
			setField(1, 1, tallyLabels[0]);
			
			totalTallyLabels = new JLabel[1];
			totalTallyLabels[0] = new JLabel();
			allLabels.add(totalTallyLabels[0]);
			setField(2, 1, totalTallyLabels[0]);
		}
	}
   
   /**
    * Row 0 is the title and row 1 the headers: each name's first letter upper-cased, then P, T and
    * All. Rows from 2 onward hold the combinations. With two names and tallies the grid is 5
    * columns wide.
    */
   public void setTable(boolean showTallies, String name, String... strings) {
      this.colCount = strings.length;
      this.rowCount = Variable.powerOf2(colCount);

      int colTally = 1;
      if (showTallies) {colTally += 2;}
      // Two extra rows for the title and the header row.
      initializeTable(showTallies, colCount + colTally, rowCount + 2);

      setTitle(name, colCount + colTally);
      setField(strings.length, 1, "P");
      if (showTallies) {
		 setField(strings.length + 1, 1, "T");
		 setField(strings.length + 2, 1, "All");
      }
      
      for (int i = 0; i < strings.length; i++) {
         // Each name must be non-empty, since substring(0, 1) takes its first character.
         setField(i, 1, strings[i].substring(0, 1).toUpperCase());
      }

      for (int column = 0; column < colCount; column++) {
         for (int row = 0; row < rowCount; row++) {
            // A cell is T when row / divisor is even, so a column switches between T and F every
            // divisor rows; with divisor 2, rows 0-1 get T, rows 2-3 F and rows 4-5 T.
            int divisor = Variable.powerOf2(colCount - column - 1);
            if (row / divisor % 2 == 0) {
               setField(column, row + 2, "T");
            } else {
               setField(column, row + 2, "F");
            }
         }
      }

      // Last column has probability of TTTT, TTTF, etc. Standard for CPT's.
      probabilityLabels = new JLabel[rowCount];
      for (int row = 0; row < rowCount; row++) {
         probabilityLabels[row] = new JLabel();
         allLabels.add(probabilityLabels[row]);
         // The probability column sits right after the variable columns, at index colCount.
         setField(colCount, row + 2, probabilityLabels[row]);
      }

      if (showTallies) {
      		tallyLabels = new JLabel[rowCount];
      		totalTallyLabels = new JLabel[rowCount];
      		for (int row = 0; row < rowCount; row++) {
         		tallyLabels[row] = new JLabel();
         		allLabels.add(tallyLabels[row]);
         		// The tally and total-tally columns follow the probability column.
         		setField(colCount + 1, row + 2, tallyLabels[row]);
         		
         		totalTallyLabels[row] = new JLabel();
         		allLabels.add(totalTallyLabels[row]);
         		setField(colCount + 2, row + 2, totalTallyLabels[row]);
      		}
      }
   }

   /**
    * Rows are filled by index from 0: more values than rows throws, fewer leaves later rows
    * unchanged. Each value shows three decimals, so 0.1 reads 0.100.
    */
   public void setProbabilities(double... probabilities) {
      for (int row = 0; row < probabilities.length; row++) {
         probabilityLabels[row].setText(String.format("%.3f", probabilities[row]));
      }
   }

   /**
    * Needs a view built with showTallies, since tallyLabels is otherwise null. %3d right-aligns to
    * three characters, so 7 shows as two spaces then 7.
    */
   public void setTallies(int... tallies) {
      for (int row = 0; row < tallies.length; row++) {
         tallyLabels[row].setText(String.format("%3d", tallies[row]));
      }
   }

   /**
    * Does nothing without tally labels; otherwise it reads one entry per label, so the list must
    * hold at least as many values as rows.
    */
   public void setTallies(ArrayList<Integer> tallies) {
      if (tallyLabels != null) {
         for (int i=0; i< tallyLabels.length; i++) {
            tallyLabels[i].setText(Integer.toString(tallies.get(i)));
         }
      }
   }

   public void setTotalTallies(int... totalTallies) {
      for (int row = 0; row < totalTallies.length; row++) {
         totalTallyLabels[row].setText(String.format("%3d", totalTallies[row]));
      }
   }

   /**
    * Loops over the list size rather than the label count, so the list must not be longer than the
    * rows. It repaints even when no tally labels exist.
    */
   public void setTotalTallies(ArrayList<Integer> totals) {
      if (totalTallyLabels != null) {
         for (int i=0; i<totals.size(); i++) {
            totalTallyLabels[i].setText(Integer.toString(totals.get(i)));
         }
      }
      repaint();
   }

	/**
	 * The constraint 0,0,w-1,0 spans the label from column 0 to the last column of row 0; for a
	 * table 5 wide that is 0,0,4,0. Its preferred height is padded by 30 pixels.
	 */
	private void setTitle(String s, int tableWidth) {
		String instructions = "0,0," + (tableWidth - 1) + ",0";
		JLabel label = new JLabel();
		allLabels.add(label);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(s);
		Dimension d = label.getPreferredSize();
		label.setPreferredSize(new Dimension(d.width, d.height + 30));
		this.add(label, instructions);
	}

   private void setField(int x, int y, String s) {
      // TableLayout constraint: column x, row y, centred horizontally and vertically.
      String instructions = x + ", " + y + ", c, c";
      JLabel label = new JLabel();
      allLabels.add(label);
      label.setText(s.toString());
      this.add(label, instructions);
   }

   private void setField(int x, int y, JLabel s) {
      String instructions = x + ", " + y + ", c, c";
      allLabels.add(s);
      this.add(s, instructions);
   }

   /**
    * The variable columns share 20% of the width and the remaining one or three columns share 80%.
    * With 2 variables and tallies, columns is 5: skinnyColumns is 2 at 0.1 each and wideColumns is
    * 3 at about 0.267 each. Rows are equal, for example 1/6 each for 6 rows.
    */
   private void initializeTable(boolean showTallies, int columns, int rows) {
      int skinnyColumns = columns - 1;
      if (showTallies) skinnyColumns -= 2;
      int wideColumns = columns - skinnyColumns;
      double skinnyPercent = 0.2 / skinnyColumns;
      double widePercent = 0.8 / wideColumns;

      double rowPercent = 1.0 / rows;
      double colPercent = 1.0 / columns;

      this.layout = new TableLayout();

      double[] columnArray = new double[columns];
      for (int c = 0; c < skinnyColumns; c++) {
         columnArray[c] = skinnyPercent;
      }
      for (int c = skinnyColumns; c < columns; c++) {
         columnArray[c] = widePercent;
      }
      this.layout.setColumn(columnArray);

      double[] rowArray = new double[rows];
      for (int r = 0; r < rows; r++) {
         rowArray[r] = rowPercent;
      }
      this.layout.setRow(rowArray);

      this.setLayout(layout);
   }

   /**
    * Shows an unconditional table with tallies; the second setProbabilities call overwrites the
    * first, leaving 0.200.
    */
   public static void main(String[] ignore) {
      JFrame frame = new JFrame();
      frame.setBounds(0,0,500,500);
      ConditionalView cv = new ConditionalView(true, "Burglar");
      cv.setProbabilities(0.1);
      cv.setProbabilities(0.2);
      frame.getContentPane().add(cv);
      frame.setVisible(true);
   }

   /**
    * Builds one Garamond bold font of size i and applies it to every tracked label; NetView calls
    * this on each layout pass.
    */
   public void setFont(int i) {
	   Font font = new Font("Garamond", Font.BOLD, i);
	   for (JLabel label : allLabels) label.setFont(font);	   
   }
}
