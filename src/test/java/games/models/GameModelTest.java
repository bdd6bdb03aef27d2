/*
 * Tests the minimax tree model. Generated children must form a tree and not loop back, and on
 * randomized leaves an alpha-beta search must return the same root value as plain minimax while
 * scoring no more leaves.
 */
package games.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import games.applications.GameTreeApplication;
import support.Ui;

class GameModelTest {

	/** Counts the nodes below and including the node, following children only. */
	int size(MinimaxNode node) {
		int n = 1;
		for (Object child : node.getChildren())
			n += size((MinimaxNode) child);
		return n;
	}

	@Test
	void oneWayLinksKeepTheTreeAcyclic() {
		MaxNode root = new MaxNode("Root");
		// With two children per node down to four levels the tree has 1+2+4+8+16 = 31 nodes; a
		// link back up to a parent would make size count nodes again or never end.
		root.generateChildren(4, 2);
		assertEquals(31, size(root));
	}

	int search(GameModel model, int type) {
		model.clear();
		model.setType(type);
		model.search();
		// The search runs in the background, so the root value is read only once the model is
		// quiet.
		Ui.waitUntil(10000, model::quiet);
		return model.getRoot().getValue();
	}

	@Test
	void alphaBetaAgreesWithMinimaxAndScoresNoMoreLeaves() {
		// A zero delay keeps the searches from pausing between steps.
		Ui.runSwing(() -> GameTreeApplication.delaySlider.setValue(0));
		StaticEvaluator.setMode(StaticEvaluator.RANDOMIZED);
		GameModel model = new GameModel();
		// Each pair is a branching factor and a depth, tried in both orders.
		for (int[] shape : new int[][] { { 2, 4 }, { 4, 2 }, { 2, 6 }, { 6, 2 } }) {
			model.setBranchingFactor(shape[0]);
			model.setDepth(shape[1]);
			model.buildTree();
			int minimax = search(model, GameModel.MINIMAX);
			int leaves = model.getStaticEvaluationCount();
			assertEquals(minimax, search(model, GameModel.ALPHABETA));
			assertTrue(model.getStaticEvaluationCount() <= leaves);
		}
	}
}
