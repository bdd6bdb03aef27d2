package ga.models;

import java.awt.geom.Point2D;
import java.util.GregorianCalendar;

import logging.Log;

/**
 * Defines a creature's location in genetic information space, and associates with that location a fitness value.
 */
public class Creature extends Point2D.Double implements java.lang.Comparable
  {
  /**
   * The creature's fitness.
   */
  double fitness = Math.random();
  
  
  /**
   * The creature's birthday.
   */
  long birthday = new GregorianCalendar().getTime().getTime();
  
  
  /**
   * Constructs a creature at a given location.
   *
   * @param x the x coordinate of the creature.
   * @param y the y coordinate of the creature.
   * @param model the world model that determines the creature's fitness.
   */
  public Creature(double x, double y, WorldModel model)
    {
    // The field initializer has already set a random fitness by the time this runs. The call below
    // replaces it with the world model's value for this location, so x and y must be set first.
    super(x, y);
    
    // Set fitness.
    setFitness(model.fitness(this));
    }
  
  
  /**
   * Answers with the creature's fitness.
   *
   * @return The fitness of the creature.
   */
  public double getFitness()
    {
    return fitness;
    }
  
  
  /**
   * Sets the creature's fitness.
   *
   * @param fitness The creature's fitness.
   */
  public void setFitness(double fitness)
    {
    this.fitness = fitness;
    }
  
  
  /**
   * For sorting purposes, determines whether this creature's fitness is greater than another creature's. Equal
   * fitnesses are ordered by birthday.
   *
   * @param o An Object, which "should be" a Creature.
   * @return 1 if this creature's fitness is less than the other creature's, -1 if greater, 0 if equal.
   */
  @Override
  public int compareTo(Object o)
    {
    if (o instanceof Creature)
      {
      Creature that = (Creature) o;
      double thisFitness = getFitness();
      double thatFitness = that.getFitness();
      
      // Higher fitness sorts first. On equal fitness the later birthday sorts first. Only equal
      // fitness and equal birthday give 0, and a TreeSet then keeps just one of the two creatures.
      if (thisFitness > thatFitness)
        return -1;
      else if (thatFitness > thisFitness)
        return 1;
      else if (getBirthday() > that.getBirthday())
        return -1;
      else if (that.getBirthday() > getBirthday())
        return 1;
      else
        return 0;
      }
    else
      {
      // A non-creature is logged and treated as equal, so sorting carries on.
      Log.severe("Creature compared with non creature");
      return 0;
      }
    }
  
  
  /**
   * Answers with the square of the distance between this creature and another creature. This is more efficient than
   * distance() because sqrt() doesn't have to be called.
   *
   * @param that The creature to which the distance is to be calculated.
   * @return The squared distance from this creature to the specified creature.
   */
  public double distance2(Creature that)
    {
    double deltaX = getX() - that.getX();
    double deltaY = getY() - that.getY();
    // Example: (0.1, 0.2) against (0.4, 0.6) gives 0.09 + 0.16 = 0.25.
    return Math.pow(deltaX, 2) + Math.pow(deltaY, 2);
    }
  
  
  /**
   * Clones and answers a copy of the receiver.
   *
   * @return A copy of the receiver.
   */
  @Override
  public Object clone()
    {
    // The copy keeps the original's birthday, so with equal fitness the two compare as 0.
    Creature c = (Creature) super.clone();
    c.setFitness(getFitness());
    return c;
    }
  
  
  /**
   * Answers with a string representing the creature and its current fitness.
   *
   * @return The printable representation of this creature and its fitness.
   */
  @Override
  public String toString()
    {
    return
      (new StringBuilder
        ()
        .append("[")
        .append(x)
        .append(", ")
        .append(y)
        .append(": ")
        .append(fitness)
        .append("]")).toString();
    }
  
  
  /**
   * Answers with the creature's birthday.
   *
   * @return The creature's birthday.
   */
  public long getBirthday()
    {
    return birthday;
    }
  
  
  /**
   * Sets the creature's birthday.
   *
   * @param birthday The creature's birthday.
   */
  public void setBirthday(long birthday)
    {
    this.birthday = birthday;
    }
  }
