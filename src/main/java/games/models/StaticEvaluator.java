/*
 * Supplies leaf scores in one of several modes: random integers, a table read in order that wraps
 * to its start, or a counter that rises or falls by one per call. Mode, table position, counter
 * and random source are static, so every instance shares them and reset restarts the sequence for
 * the next tree.
 */
package games.models;

import java.util.Random;

public class StaticEvaluator {
  static Random random = new Random();

  public static final int RANDOMIZED = 0;
  public static final int TEST = 1;
  public static final int INCREASING = 2;
  public static final int DECREASING = 3;
  public static final int WOW = 4;
  public static final int QUIZ = 5;
  
  /**
   * Sixteen values, so a tree of depth 4 and branching factor 2 uses each once in order.
   */
  static int [] testValues = { 8, 7, 3, 9, 9, 8, 2, 4, 1, 8, 8, 9, 9, 9, 3, 4};
  static int [] quizValues = { 37, 43, 32, 34, 64, 76, -44, 11, 18, 20, 16, 20, 26, 56, 32, 56, 84 };
  static int [] wowValues = { 5,6,4,7,7,6,1,-9,1,0,0,-4,4,-1,2,-3 };
  
  static int mode = RANDOMIZED;
  static int pointer = 0;
  static int value = 0;
  
	public static void setMode(int i) {
		mode = i;
	}
	  
  	public static void reset() {
	  random = new Random();
	  pointer = 0;
	  value = 0;
	}
  
  public int nextInt() {
	  
	  // nextInt(201) gives 0 to 200, so subtracting 100 yields -100 to 100 inclusive.
	  if (mode == RANDOMIZED)
		  return random.nextInt(201) - 100; // values between -100 and 100
	  else if (mode == TEST) {
		  // Wraps once the table is used up, so a tree with more leaves than entries repeats them.
		  if (pointer >= testValues.length)
			  pointer = 0;
		  return testValues[pointer++];
	  } else if (mode == QUIZ) {
		  if (pointer >= quizValues.length)
			  pointer = 0;
		  return quizValues[pointer++];
		  
	  } else if (mode == WOW) {
		  if (pointer >= wowValues.length)
			  pointer = 0;
		  return wowValues[pointer++];
		  
	  } else if (mode == INCREASING) {
		  // Returns the count before adding one, so after reset the first leaf scores 0 and the
		  // next 1.
		  return value++;
		  
	  } else if (mode == DECREASING) {
		  return value--;
		  
	  } else {
		// An unknown mode scores the leaf 0.
		System.out.println("Ooops, unknown static evalution mode");
		return 0;
	  }
	}
  
  public static void main(String [] argv){
	  StaticEvaluator s = new StaticEvaluator();
	  System.out.println("Value = " + s.nextInt());
	  System.out.println("Value = " + s.nextInt());
	  System.out.println("Value = " + s.nextInt());
	  System.out.println("Value = " + s.nextInt());
	  System.out.println("Value = " + s.nextInt());
  }
}
