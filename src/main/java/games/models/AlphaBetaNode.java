/*
 * Adds alpha and beta bounds to min and max nodes, which the alpha-beta search copies from parent
 * to child and narrows, and shows them in the node label when that search is selected.
 */
package games.models;

import java.awt.Color;

public abstract class AlphaBetaNode extends MinimaxNode {
	
	public static final int INFINITY = 1000;
	int alpha = -INFINITY;
	int beta = INFINITY;

	public AlphaBetaNode(String name) {
		super(name);
	}

	//----------------------------------------------------------------

	public void setAlpha(int x) {
		alpha = x;
	}
	public void setBeta(int x) {
		beta = x;
	}
	public int getAlpha() {
		return alpha;
	}
	public int getBeta() {
		return beta;
	}

	//----------------------------------------------------------------

	public void reset() {
		// Restores the state before a search but keeps the color the subclass set.
		super.value = 0;
		super.background = Color.white;
		alpha = -INFINITY;
		beta = INFINITY;
	}

	//----------------------------------------------------------------

	@Override
	public String getLabel() {
		// The search type is static in the game model, so every label switches at once, e.g.
		// -1000/7/1000 under alpha-beta versus 7.
		if (GameModel.getType() == GameModel.ALPHABETA)
			return alpha + "/" + value + "/" + beta;
		else
			return String.valueOf(value);
	}


}//class
