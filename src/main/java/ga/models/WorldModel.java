package ga.models;

import ga.applications.GeneticAlgorithmsApplication;

/**
 * A model of the environment in which the creatures live.
 */
public class WorldModel
  {
  /**
   * Determines the fitness of a creature.
   *
   * @param creature The creature whose fitness is to be assessed.
   * @return The fitness of the creature.
   */
  public double fitness(Creature creature)
    {
    double x = creature.getX();
    double y = creature.getY();
    
    return fitness(x, y);
    }
  
  
  /**
   * Determines the fitness of a creature.
   *
   * @param x An x coordinate of the creature.
   * @param y A y coordinate of the creature.
   * @return The fitness of the creature.
   */
  public static double fitness(double x, double y)
    {
    // sin(4πx) squared is zero at multiples of 0.25 and peaks at 0.125, 0.375, 0.625 and 0.875.
    // The multiplier favours points near (1, 1): (0.875, 0.875) gives 0.875.
    double sX = Math.sin(x * 4 * Math.PI);
    double sY = Math.sin(y * 4 * Math.PI);
    double multiplier = Math.abs(x) + Math.abs(y);
    multiplier /= 2;
    double result = multiplier * Math.pow(sX, 2) * Math.pow(sY, 2);
    
    // Moat function
    if (GeneticAlgorithmsApplication.moatButton.isSelected())
      if (x > .25 && y > .25 && (x < .75 || y < .75))
        return 0;
    
    return result;
    }
  
  
  public static int intensity(double x, double y)
    {
    // Fitness in [0, 1] maps to 0..255, with truncation. For example, 0.875 gives 223.
    return (int) (fitness(x, y) * 255);
    }
  }
