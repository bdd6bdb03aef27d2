package bayes.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Observable;

/**
 * A true/false variable of a net, with its parents and its conditional probability table. Row 0
 * of the table is all parents true; the first parent is the most significant, true before false,
 * as ConditionalView prints its T/F rows. Each row also counts the samples seen in it (all) and
 * those with this variable true (tallies).
 */
public class Variable extends Observable {
   private String name;
   private ArrayList<Variable> parents = new ArrayList<Variable>();
   private double[] probabilities;
   private ArrayList<Integer> tallies;
   private ArrayList<Integer> totalTallies;

   public Variable(String name) {
      this.name = name;
      clearTable();
   }

   public String getName() {
      return name;
   }

   public String toString() {
      return name;
   }

   public static int powerOf2(int n) {
      return 1 << n;
   }

   /**
    * Keeps the order given, and starts a table of zeros that fits it.
    */
   public void setParents(Variable... parents) {
      this.parents = new ArrayList<Variable>(Arrays.asList(parents));
      clearTable();
   }

   public ArrayList<Variable> getParents() {
      return parents;
   }

   public ArrayList<Variable> getInputs() {
      return parents;
   }

   public String[] getParentNameArray() {
      String[] names = new String[parents.size()];
      for (int i = 0; i < names.length; i++) {
         names[i] = parents.get(i).getName();
      }
      return names;
   }

   /**
    * Parents, their parents, and so on, each once.
    */
   public ArrayList<Variable> getAncestors() {
      ArrayList<Variable> ancestors = new ArrayList<Variable>();
      for (Variable parent : parents) {
         if (!ancestors.contains(parent)) {
            ancestors.add(parent);
         }
         for (Variable ancestor : parent.getAncestors()) {
            if (!ancestors.contains(ancestor)) {
               ancestors.add(ancestor);
            }
         }
      }
      return ancestors;
   }

   public void setProbabilities(double... probabilities) {
      this.probabilities = probabilities;
   }

   public double[] getProbabilities() {
      return probabilities;
   }

   public ArrayList<Integer> getTallies() {
      return tallies;
   }

   public ArrayList<Integer> getTotalTallies() {
      return totalTallies;
   }

   /**
    * The table row that the parents' values select.
    */
   int getRow(Map<Variable, Boolean> values) {
      int row = 0;
      for (Variable parent : parents) {
         row = 2 * row + (values.get(parent) ? 0 : 1);
      }
      return row;
   }

   /**
    * Counts one sample in the row, and sets that row's probability to the share of its samples
    * with this variable true.
    */
   void tally(int row, boolean value) {
      totalTallies.set(row, totalTallies.get(row) + 1);
      if (value) {
         tallies.set(row, tallies.get(row) + 1);
      }
      probabilities[row] = (double) tallies.get(row) / totalTallies.get(row);
   }

   /**
    * Zero tallies and probabilities, one row per combination of parent values.
    */
   void clearTable() {
      int rows = powerOf2(parents.size());
      probabilities = new double[rows];
      tallies = new ArrayList<Integer>();
      totalTallies = new ArrayList<Integer>();
      for (int row = 0; row < rows; row++) {
         tallies.add(0);
         totalTallies.add(0);
      }
   }

   public void changed() {
      setChanged();
      notifyObservers();
   }
}
