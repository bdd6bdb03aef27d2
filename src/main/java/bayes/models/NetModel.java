package bayes.models;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.TreeSet;

import bayes.applications.BayesianModelSearchApplication;

/**
 * A Bayesian net of true/false variables. A sample is a list of values, one per variable in the
 * order the variables were added, so nets whose variables were added in the same order share
 * samples.
 */
public class NetModel extends Observable {
   private ArrayList<Variable> variables = new ArrayList<Variable>();

   public void addVariable(Variable v) {
      variables.add(v);
   }

   /**
    * Ancestors come before descendants: a descendant has more ancestors than each of its
    * ancestors. Names break ties.
    */
   public TreeSet<Variable> getOrderedVariables() {
      TreeSet<Variable> ordered = new TreeSet<Variable>(
            Comparator.comparing((Variable v) -> v.getAncestors().size()).thenComparing(Variable::getName));
      ordered.addAll(variables);
      return ordered;
   }

   private Variable getVariable(String name) {
      for (Variable v : variables) {
         if (v.getName().equals(name)) {
            return v;
         }
      }
      return null;
   }

   private Map<Variable, Boolean> getValues(ArrayList<Boolean> sample) {
      Map<Variable, Boolean> values = new HashMap<Variable, Boolean>();
      for (int i = 0; i < variables.size(); i++) {
         values.put(variables.get(i), sample.get(i));
      }
      return values;
   }

   /**
    * Draws each variable, ancestors first, true with the probability its parents' values select.
    */
   public ArrayList<Boolean> simulate() {
      Map<Variable, Boolean> values = new HashMap<Variable, Boolean>();
      for (Variable v : getOrderedVariables()) {
         values.put(v, Math.random() < v.getProbabilities()[v.getRow(values)]);
      }
      ArrayList<Boolean> sample = new ArrayList<Boolean>();
      for (Variable v : variables) {
         sample.add(values.get(v));
      }
      return sample;
   }

   /**
    * Counts the sample in each variable's table and lets the variable's tables know.
    */
   public void setTally(ArrayList<Boolean> sample) {
      Map<Variable, Boolean> values = getValues(sample);
      for (Variable v : variables) {
         v.tally(v.getRow(values), values.get(v));
         v.changed();
      }
   }

   public void clear() {
      for (Variable v : variables) {
         v.clearTable();
         v.changed();
      }
   }

   public double getProbability(ArrayList<Boolean> sample) {
      Map<Variable, Boolean> values = getValues(sample);
      double probability = 1;
      for (Variable v : variables) {
         double p = v.getProbabilities()[v.getRow(values)];
         probability *= values.get(v) ? p : 1 - p;
      }
      return probability;
   }

   /**
    * Gives each variable the parents of its namesake in the other net.
    */
   public void copyStructure(NetModel from) {
      for (Variable v : variables) {
         ArrayList<Variable> parents = new ArrayList<Variable>();
         for (Variable p : from.getVariable(v.getName()).getParents()) {
            parents.add(getVariable(p.getName()));
         }
         setParents(v, parents);
      }
      changed();
   }

   private void setParents(Variable v, ArrayList<Variable> parents) {
      if (!parents.equals(v.getParents())) {
         v.setParents(parents.toArray(new Variable[parents.size()]));
      }
   }

   public void modify() {
      modify(1);
   }

   /**
    * Makes n random edits, each adding, removing or reversing one link, never making a cycle.
    * While Constrain structure is ticked, no edit gives a variable more than two parents, the most
    * a variable of the reference net has.
    */
   public void modify(int n) {
      for (int i = 0; i < n; i++) {
         while (!edit()) {
         }
      }
      changed();
   }

   private boolean edit() {
      Variable parent = variables.get((int) (Math.random() * variables.size()));
      Variable child = variables.get((int) (Math.random() * variables.size()));
      ArrayList<Variable> parents = new ArrayList<Variable>(child.getParents());
      int most = BayesianModelSearchApplication.getConstrainStructure().isSelected() ? 2 : variables.size();
      if (parent == child) {
         return false;
      } else if (!parents.contains(parent)) {
         // Adding the link makes a cycle when the child is already an ancestor of the parent.
         if (parent.getAncestors().contains(child) || parents.size() >= most) {
            return false;
         }
         parents.add(parent);
         setParents(child, parents);
         return true;
      }
      parents.remove(parent);
      if (Math.random() < 0.5) {
         setParents(child, parents);
         return true;
      }
      if (parent.getParents().size() >= most) {
         return false;
      }
      // Reversing makes a cycle when the parent also reaches the child through another parent.
      for (Variable p : parents) {
         if (p.getAncestors().contains(parent)) {
            return false;
         }
      }
      setParents(child, parents);
      ArrayList<Variable> reversed = new ArrayList<Variable>(parent.getParents());
      reversed.add(child);
      setParents(parent, reversed);
      return true;
   }

   /**
    * Each variable's observers are tables of an earlier layout, so they go; the model's observers
    * build new tables, which then show the variables' current values.
    */
   public void changed() {
      for (Variable v : variables) {
         v.deleteObservers();
      }
      setChanged();
      notifyObservers();
      for (Variable v : variables) {
         v.changed();
      }
   }

   private Map<String, HashSet<String>> getStructure() {
      Map<String, HashSet<String>> structure = new HashMap<String, HashSet<String>>();
      for (Variable v : variables) {
         HashSet<String> names = new HashSet<String>();
         for (Variable p : v.getParents()) {
            names.add(p.getName());
         }
         structure.put(v.getName(), names);
      }
      return structure;
   }

   /**
    * Equal when the same variable names have the same sets of parent names.
    */
   public boolean equals(Object o) {
      return o instanceof NetModel && getStructure().equals(((NetModel) o).getStructure());
   }

   public int hashCode() {
      return getStructure().hashCode();
   }
}
