package ga.models;

import ga.applications.GeneticAlgorithmsApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.TreeSet;

import logging.Log;

/**
 * A population of creatures that evolves over time.
 */
public class PopulationModel extends Observable
  {
  /**
   * The population of creatures.
   */
  ArrayList creatures = new ArrayList
    ();
  
  
  /**
   * The maximum number of creatures allowed in the population. More or less creatures than this may actually occur from
   * time to time.
   */
  int populationLimit = 32;
  
  
  /**
   * The initial limit on how much mutation is allowed, where 1.0 means all creatures may be relocated entirely within
   * the entire search space.
   */
  double mutationLimit = .1;
  
  
  /**
   * Scales the mutation range on the one axis that mutate() picks at random for each creature. At
   * 1 both axes get the same range.
   */
  double mutationRatio = 1;
  
  
  /**
   * The probability that at any point in the ordered list of creatures, a creature will be selected for the next
   * generation.
   */
  double rankProbability = .05;
  
  
  /**
   * The model of the world in which the creatures live.
   */
  WorldModel worldModel = new WorldModel
    ();
  
  
  /**
   * The mode of natural selection in which new generations are selected.
   */
  public static int FITNESS = 0;
  public static int RANK = 1;
  public static int DIVERSITY = 2;
  /**
   * select() matches the mode with ==, so a value other than these three leaves the population
   * unchanged.
   */
  private int mode = FITNESS;
  
  
  /**
   * Answers with the current selection mode.
   *
   * @return The current selection mode.
   */
  public int getMode()
    {
    return mode;
    }
  
  
  /**
   * Sets the current selection mode.
   *
   * @param mode The current selection mode.
   */
  public void setMode(int mode)
    {
    this.mode = mode;
    }
  
  
  /**
   * Answers with the creatures in this population.
   *
   * @return An ArrayList of the creatures in the population.
   */
  public ArrayList getCreatures()
    {
    return creatures;
    }
  
  
  /**
   * Answers with the current population's size.
   *
   * @return The size of the current population, as an integer.
   */
  public int getPopulation()
    {
    return creatures.size();
    }
  
  
  /**
   * Creates the first creature.
   */
  public void genesis()
    {
    creatures.clear();
    creatures.add(new Creature(.25, .25, worldModel));
    
    changed();
    }
  
  
  /**
   * Resets the population of creatures to a single initial creature.
   */
  public void reset()
    {
    genesis();
    }
  
  
  /**
   * Answers with the simplified world model that determines each creature's fitness.
   *
   * @return The world model.
   */
  public WorldModel getWorldModel()
    {
    return worldModel;
    }
  
  
  /**
   * Sets the world model that determines each creature's fitness.
   *
   * @param worldModel The world model.
   */
  public void setWorldModel(WorldModel worldModel)
    {
    this.worldModel = worldModel;
    }
  
  
  /**
   * Selects the next generation of creatures according to the current selection mode.
   */
  public void select()
    {
    if (mode == FITNESS)
      selectByFitness();
    else if (mode == RANK)
      selectByRank();
    else if (mode == DIVERSITY)
      selectByDiversity();
    }
  
  
  /**
   * Selects the next generation of creatures by fitness.
   */
  private void selectByFitness()
    {
    ArrayList nextGeneration = new ArrayList
      ();
    // Roulette-wheel selection without replacement over a list sorted by descending fitness. The
    // fitness sum is recomputed each pass because a creature is removed every time. Example:
    // fitnesses 0.6, 0.3, 0.1 with determiner 0.7 give cumulative sums 0.6 and 0.9, so the second
    // creature is picked.
    ArrayList fitnessList = sortByFitness(creatures);
    Creature creature = null;
    
    while (nextGeneration.size() < populationLimit && !fitnessList.isEmpty())
      {
      double determiner = Math.random();
      double sum = 0;
      double fitnessSum = 0;
      
      for (int i = 0; i < fitnessList.size(); i++)
        {
        creature = (Creature) fitnessList.get(i);
        fitnessSum += creature.getFitness();
        }
      
      for (int i = 0; i < fitnessList.size(); i++)
        {
        creature = (Creature) fitnessList.get(i);
        sum += creature.getFitness() / fitnessSum;
        
        // If no creature is picked, `creature` is left as the last one in the list. A zero fitness
        // sum gives NaN and causes this, and so can rounding that keeps the sum just below 1.
        if (determiner < sum)
          {
          nextGeneration.add(creature);
          break;
          }
        }
      
      // Every pass removes one creature, picked or not, so the loop ends after at most the list's
      // size in passes. remove() matches by Point2D.equals, that is by coordinates, and removes
      // the first creature at the same point.
      fitnessList.remove(creature);
      }
    
    creatures.clear();
    creatures.addAll(nextGeneration);
    }
  
  
  /**
   * Selects the next generation of creatures by rank.
   */
  private void selectByRank()
    {
    ArrayList nextGeneration = new ArrayList
      ();
    ArrayList fitnessList = sortByFitness(creatures);
    Creature creature = null;
    
    while (nextGeneration.size() < populationLimit && !fitnessList.isEmpty())
      nextGeneration.add(selectByRank(fitnessList));
    
    creatures.clear();
    creatures.addAll(nextGeneration);
    }
  
  
  /**
   * Selects the next generation of creatures by rank and diversity.
   */
  private void selectByDiversity()
    {
    ArrayList nextGeneration = new ArrayList
      ();
    ArrayList fitnessList = sortByFitness(creatures);
    Creature creature = null;
    
    // While the next generation is below the population limit and there are unselected creatures
    while (nextGeneration.size() < populationLimit && !fitnessList.isEmpty())
      {
      // Sort the fitnessList by diversity
      ArrayList diversityList = sortByDiversity(fitnessList, nextGeneration);
      
      // joinList from both fitnessList and diversityList
      ArrayList jointRankList = sortByJointRank(fitnessList, diversityList);
      
      // Select a creature using selectByRank(jointRankList)
      nextGeneration.add(selectByRank(jointRankList));
      
      // Sort the fitnessList back by fitness
      fitnessList = sortByFitness(jointRankList);
      }
    
    creatures.clear();
    creatures.addAll(nextGeneration);
    }
  
  
  /**
   * Selects a single creature from the list by rank and removes it from the list.
   *
   * @param list ArrayList of creatures to choose from.
   * @return The selected creature.
   */
  private Creature selectByRank(ArrayList list)
    {
    Creature creature = null;
    
    // Walks down from the top rank and stops at each position with probability rankProbability.
    // The last creature is taken if no earlier stop happens. With 0.05 the first is chosen 5% of
    // the time and the second 4.75%.
    for (int i = 0; i < list.size(); i++)
      {
      creature = (Creature) list.get(i);
      double determiner = Math.random();
      
      if (determiner < rankProbability || i == list.size() - 1)
        break;
      }
    
    // An empty list leaves creature null, which is why callers check for emptiness first. Removal
    // matches by coordinates.
    list.remove(creature);
    
    return creature;
    }
  
  
  /**
   * Sorts a list of creatures by fitness using a TreeSet.
   *
   * @param creatures ArrayList of creatures to sort.
   * @return An ArrayList of sorted creatures.
   */
  private ArrayList sortByFitness(ArrayList creatures)
    {
    // Ordering uses Creature.compareTo, so creatures with equal fitness and birthday collapse into
    // one entry.
    TreeSet sorterTree = new TreeSet
      ();
    sorterTree.addAll(creatures);
    
    ArrayList fitnessList = new ArrayList
      ();
    double fitnessSum = 0;
    Iterator i = sorterTree.iterator();
    
    while (i.hasNext())
      {
      Creature creature = (Creature) i.next();
      fitnessSum += creature.getFitness();
      fitnessList.add(creature);
      }
    
    return fitnessList;
    }
  
  
  /**
   * Sorts a list of creatures by diversity using a TreeSet. The diversity of each creature from the creatures in
   * references is calculated, and placed in the TreeSet along with the creature. The diversity of each creature is
   * its squared Euclidean distance from the nearest creature in references.
   *
   * @param creatures ArrayList of creatures to sort.
   * @param references ArrayList of creatures to compare to.
   *
   * @return An ArrayList of sorted creatures.
   */
  private ArrayList sortByDiversity(ArrayList creatures, ArrayList references)
    {
    ArrayList creatureHolders = new ArrayList
      ();
    
    for (int i = 0; i < creatures.size(); i++)
      {
      Creature creature = (Creature) creatures.get(i);
      CreatureCarrier carrier = new CreatureCarrier(creature);
      // Larger than any squared distance in the unit square, which is at most 2. It is kept as is
      // when references is empty.
      double diversity = 1000000; // Large number
      
      for (int j = 0; j < references.size(); j++)
        {
        Creature otherCreature = (Creature) references.get(j);
        diversity = Math.min(diversity, creature.distance2(otherCreature));
        }
      
      carrier.setDiversity(diversity);
      creatureHolders.add(carrier);
      }
    
    TreeSet sorterTree = new TreeSet
      ();
    // Sorted by descending diversity, so the creature farthest from every selected one comes
    // first. Ties fall back to creature order.
    sorterTree.addAll(creatureHolders);
    
    ArrayList diversityList = new ArrayList
      ();
    Iterator i = sorterTree.iterator();
    
    while (i.hasNext())
      {
      Creature creature = ((CreatureCarrier) i.next()).getCreature();
      diversityList.add(creature);
      }
    
    return diversityList;
    }
  
  
  /**
   * Sorts two ArrayList of creatures by joint rank. It goes through the lists and adds to the array all elements that
   * are in both lists. It is best to order the creatures by the most rigorous ordering first.
   *
   * @param l1 Most rigorously ordered creature Collection.
   * @param l2 The second creature Collection.
   *
   * @return An ArrayList of sorted creatures.
   */
  private ArrayList sortByJointRank(ArrayList l1, ArrayList l2)
    {
    ArrayList jointHolders = new ArrayList
      ();
    
    for (int i = 0; i < l1.size(); i++)
      {
      Creature creature = (Creature) l1.get(i);
      // indexOf matches by coordinates, and creatures missing from l2 are dropped from the result.
      int indexL2 = l2.indexOf(creature);
      
      if (indexL2 >= 0)
        {
        JointCarrier carrier = new JointCarrier(creature);
        // Joint rank is the sum of both positions. For example, index 0 in l1 and 3 in l2 give 3.
        // Lower sums sort first.
        carrier.setRank(i + indexL2);
        jointHolders.add(carrier);
        }
      }
    
    TreeSet sorterTree = new TreeSet
      ();
    sorterTree.addAll(jointHolders);
    
    ArrayList result = new ArrayList
      ();
    Iterator i = sorterTree.iterator();
    
    while (i.hasNext())
      {
      Creature creature = ((JointCarrier) i.next()).getCreature();
      result.add(creature);
      }
    
    return result;
    }
  
  
  /**
   * Carries a creature's joint rank along with the creature for sorting purposes.
   */
  class JointCarrier implements Comparable
    {
    Creature creature;
    int rank = 0;
    
    public JointCarrier(Creature creature)
      {
      this.creature = creature;
      }
    
    public void setRank(int r)
      {
      rank = r;
      }
    
    public double getRank()
      {
      return rank;
      }
    
    public Creature getCreature()
      {
      return creature;
      }
    
    @Override
    public int compareTo(Object o)
      {
      if (o instanceof JointCarrier)
        {
        JointCarrier that = (JointCarrier) o;
        
        if (getRank() > that.getRank())
          return 1;
        else if (that.getRank() > getRank())
          return -1;
        else
          return getCreature().compareTo(that.getCreature());
        }
      else
        {
        Log.severe("Creature carrier compareTo method got bad argument");
        return 0;
        }
      }
    }
  
  
  /**
   * Cargoes creature information (such as diversity) along with the creature for sorting purposes.
   */
  class CreatureCarrier implements Comparable
    {
    Creature creature;
    double diversity = 0;
    
    public CreatureCarrier(Creature creature)
      {
      this.creature = creature;
      }
    
    public void setDiversity(double d)
      {
      diversity = d;
      }
    
    public double getDiversity()
      {
      return diversity;
      }
    
    public Creature getCreature()
      {
      return creature;
      }
    
    @Override
    public int compareTo(Object o)
      {
      if (o instanceof CreatureCarrier)
        {
        CreatureCarrier that = (CreatureCarrier) o;
        
        if (getDiversity() > that.getDiversity())
          return -1;
        else if (that.getDiversity() > getDiversity())
          return 1;
        else
          return getCreature().compareTo(that.getCreature());
        }
      else
        {
        Log.severe("Creature carrier compareTo method got bad argument");
        return 0;
        }
      }
    }
  
  
  /**
   * Adds a perturbed copy of each creature in the current population to the population.
   */
  
  public void mutate()
    {
    ArrayList next = new ArrayList
      ();
    
    // The mutants are appended only after the loop, so only the original creatures are mutated and
    // the population doubles.
    for (int i = 0; i < creatures.size(); i++)
      {
      Creature point = (Creature) creatures.get(i);
      double x = point.getX();
      double y = point.getY();
      double threshold = Math.random();
      Creature creature = null;
      
      // One axis, chosen at random, gets its range scaled by mutationRatio.
      if (threshold > .5)
        creature = new Creature(mutate(x, mutationRatio), mutate(y), worldModel);
      else
        {
        creature = new Creature(mutate(x), mutate(y, mutationRatio), worldModel);
        }
      
      next.add(creature);
      }
    
    creatures.addAll(next);
    }
  
  
  /**
   * Answers with a new creature at a perturbed position of the given creature.
   */
  public Creature mutate(Creature point)
    {
    double x = point.getX();
    double y = point.getY();
    Creature creature = new Creature(mutate(x), mutate(y), worldModel);
    
    return creature;
    }
  
  
  /**
   * Perturbates a point as controlled by the class variables.
   */
  private double mutate(double n)
    {
    return mutate(n, 1);
    }
  
  
  private double mutate(double n, double multiplier)
    {
    double product = multiplier * mutationLimit;
    // The delta is uniform in (-product, product]. Example: limit 0.1, multiplier 1 and random
    // 0.25 give 0.1 - 0.05 = 0.05.
    return bound(n, product - 2 * product * Math.random());
    }
  
  
  private double bound(double n, double delta)
    {
    double result = n + delta;
    // Clamps the result to [0, 1], for example 0.97 + 0.05 gives 1.
    return Math.min(1, Math.max(0, result));
    }
  
  
  /**
   * Crosses over the mutants, and generates and adds a new set of creatures to the population.
   */
  public void crossover()
    {
    ArrayList next = new ArrayList
      ();
    
    for (int i = 0; i < creatures.size(); i++)
      {
      Creature creature = (Creature) creatures.get(i);
      
      // The partner may be the creature itself. Children are added after the loop, so only
      // existing creatures are paired.
      int index = (int) (Math.random() * creatures.size());
      Creature partner = (Creature) creatures.get(index);
      
      double cX = creature.getX();
      double cY = creature.getY();
      double pX = partner.getX();
      double pY = partner.getY();
      
      if (GeneticAlgorithmsApplication.crossoverOnItem.isSelected())
        {
        // Swapping one coordinate produces two children per creature.
        next.add(new Creature(cX, pY, worldModel));
        next.add(new Creature(pX, cY, worldModel));
        }
      else if (GeneticAlgorithmsApplication.crossoverAggressiveItem.isSelected())
        {
        double blend = Math.random();
        double rX = .5 * Math.random();
        double rY = .5 * Math.random();
        // Each child lies between the two parents. For example, cX 0.4, pX 0.6 and blend 0.5 give
        // 0.2 + 0.3 = 0.5.
        next.add
          (new Creature
            (cX * blend + (1 - blend) * pX,
             cY * blend + (1 - blend) * pY,
             worldModel));
        next.add
          (new Creature
            (pX * blend + (1 - blend) * cX,
             pY * blend + (1 - blend) * cY,
             worldModel));
        }
      }
    
    creatures.addAll(next);
    }
  
  
  /**
   * Advances the evolutionary algorithm through one time iteration.
   */
  public void step()
    {
    // Mutate
    mutate();
    
    // Crossover
    if (GeneticAlgorithmsApplication.crossoverOnItem.isSelected()
        || GeneticAlgorithmsApplication.crossoverAggressiveItem.isSelected())
      crossover();
    
    // Select
    select();
    
    // Observers are notified only after selection. They never see the enlarged intermediate
    // population, for example 32 becoming 64 after mutation and 192 after crossover.
    changed();
    }
  
  
  public void changed()
    {
    // Observable.notifyObservers does nothing unless the changed flag is set.
    setChanged();
    notifyObservers();
    }
  
  
  /**
   * Answers with the initial percentage of the search space: Answers with a percentage factor which represents the
   * maximum percentage of distance allowed for mutations.
   *
   * @return A percentage which is within the the distance betwen mutations.
   */
  public double getMutationLimit()
    {
    return mutationLimit;
    }
  
  
  /**
   * Sets the percentage factor which represents the maximum percentage of distance allowed for mutations.
   *
   * @param mutationLimit The maximum percentage of distance allowed for mutations.
   */
  public void setMutationLimit(double mutationLimit)
    {
    this.mutationLimit = mutationLimit;
    }
  
  
  /**
   * Answers with the probability that at any point in the ordered list of creatures, a creature will be selected for
   * the next generation.
   *
   * @return The probability that at any point in the ordered list of creatures, a creature will be selected for the
   * next generation.
   */
  public double getRankProbability()
    {
    return rankProbability;
    }
  
  
  /**
   * Sets the probability that at any point in the ordered list of creatures, a creature will be selected for the next
   * generation.
   */
  public void setRankProbability(double rankProbability)
    {
    this.rankProbability = rankProbability;
    }
  }
