/*
 * Holds one tree node: its layer, its index among siblings, win and loss counts with their running
 * total, and a probe list holding 1 for each win and 0 for each loss in arrival order. It also
 * keeps a parent link and a lazily created child list.
 */
package mcts;

import java.util.ArrayList;
import java.util.List;

public class MCTSNode {
	
	int index;
	int layer;
	int wins = 0;
	int loses = 0;
	int total = 0;
	double probability = .5;
	
	MCTSNode parent = null;
	List<Integer> probes;
	List<MCTSNode> children;

	public MCTSNode (int layer, int index) {
		this.index = index;
		this.layer = layer;
		probes = new ArrayList<>();
	}
	public List<MCTSNode> getChildren() {
		if (children == null) children = new ArrayList<>();
		return children;
	}
	public void addChild(MCTSNode n) { 
		getChildren().add(n);
		int b = LegacyMCTS.branching;
		int numerator = getChildren().size();
		// Sets this node's probability to its child count over the triangular number of branching;
		// with branching 3 the divisor is 6, giving 1/6, then 2/6, then 0.5 after the third child.
		int denominator = b * (b + 1)/2;
		probability = (double) numerator/denominator;
		n.setParent(this);
	}
	
	public void addProbe(Integer i) {
		probes.add(i);
	}
	public List<Integer> getProbes() {
		return probes;
	}
	
	public void addWinner() {
		wins++;
		total++;
		addProbe(1);
	}
	public void addLoser() {
		loses++;
		total++;
		addProbe(0);
	}
	public int getWins() { return wins; }
	public int getLoses() { return loses; }
	
	public int getTotal() { return total; }
	public String toString() {
		return new StringBuilder("<Node index ").append(index).append(" at layer ").append(layer).append(">").toString();
	}
	public MCTSNode getParent() {
		return parent;
	}
	public void setParent(MCTSNode parent) {
		this.parent = parent;
	}
	public double getProbablity() {
		return probability;
	}
	public void setProbablity(double probablity) {
		this.probability = probablity;
	}
	public int getLayer() {
		return layer;
	}
}
