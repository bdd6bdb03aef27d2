/*
 * Holds a leaf score drawn from the shared evaluator when the leaf is built, and adds the leaf
 * once to the game model's static evaluation count the first time its value is read.
 */
package games.models;

import io.Tags;

import java.awt.Color;

/**

  A leaf node holds a value given by the static evaluator

*/
public class LeafNode extends MinimaxNode {
	
	boolean notEvaluated = true;
	/**
	 * Shared by every leaf, so leaves built in order take successive values from one sequence.
	 */
	static StaticEvaluator evaluator = new StaticEvaluator();

	public void reset() {
		super.background = Color.white;
		// The value is kept, so the next search reads the same score and counts it again.
		notEvaluated = true;
	}
	
	public LeafNode(String name) {
		super(name);
		super.color = Color.green;
		super.value = evaluator.nextInt();
	}
	
	//--------------------------------------------------------------------

	public void generateChildren(int n) {
		// Do nothing...
	}
	
	//--------------------------------------------------------------------

	/** Return with static evaluation */
	@Override
	public int getValue() {
		// Later reads add nothing until reset sets the flag again.
		if (notEvaluated) {
			notEvaluated = false;
			GameModel.LEAVES_SCORED++;
		}
		return super.value;
	}
	
	//--------------------------------------------------------------------
	
	@Override
	public String toString() {		
		return Tags.tag("leaf", value);
	}
	
	@Override
	public String getLabel() {
		return String.valueOf(value);
	}
	
}//class
