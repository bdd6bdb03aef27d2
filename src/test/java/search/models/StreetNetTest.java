/*
 * Tests StreetNet on the CAMBRIDGE.DATA map: loading and closest-node lookup, rules each search
 * type and filter pair keeps at every step, comparisons of path size and length, and pausing,
 * resuming and quitting the search thread. net() builds a fresh net with a fixed start and goal;
 * search() sets type and filter, starts the run on the Swing thread, waits for searchThread to end
 * and returns the head path.
 */
package search.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

import org.junit.jupiter.api.Test;

import search.applications.BasicSearchApplication;
import support.Ui;

class StreetNetTest {

	/**
	 * Each pair is {type, filter}, with filter 0 or 2; types 0 to 5 take both filters, 7 takes 0
	 * and 8 takes 2.
	 */
	static final int[][] TYPES = { { 0, 0 }, { 0, 2 }, { 1, 0 }, { 1, 2 }, { 2, 0 }, { 2, 2 }, { 3, 0 }, { 3, 2 },
			{ 4, 0 }, { 4, 2 }, { 5, 0 }, { 5, 2 }, { 7, 0 }, { 8, 2 } };

	StreetNet net() {
		StreetNet net = new StreetNet();
		net.readData("CAMBRIDGE.DATA");
		net.setStart(net.getClosest(360, -20));
		net.setGoal(net.getClosest(720, -250));
		return net;
	}

	/** Runs a search to its end, calling the observer after every step. */
	Path search(StreetNet net, int type, int filter, Observer observer) {
		net.setType(type);
		net.setFilter(filter);
		// Observers from earlier runs are dropped, so each run records only into its own fault
		// list.
		net.deleteObservers();
		if (observer != null) net.addObserver(observer);
		Ui.runSwing(() -> net.search());
		Ui.waitUntil(10000, () -> !net.searchThread.isAlive());
		return Ui.onSwing(() -> net.getQueue().isEmpty() ? null : net.getQueue().elementAt(0));
	}

	@Test
	void readsTheMapFromTheClasspathAndFindsTheClosestNode() {
		StreetNet net = net();
		assertTrue(net.getNodes().size() >= 25);
		for (Object o : net.getNodes()) {
			Node node = (Node) o;
			// The point (x + 3, y - 4) is 5 units from the node, and the node must still be the
			// closest.
			assertSame(node, net.getClosest(node.getX() + 3, node.getY() - 4));
			// Links must be symmetric: each neighbour lists the node back.
			for (Object n : node.getNeighbors())
				assertTrue(((Node) n).getNeighbors().contains(node));
		}
	}

	@Test
	void everySearchKeepsItsRules() {
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(0));
		Ui.runSwing(() -> BasicSearchApplication.optimalDelaySlider.setValue(0));
		StreetNet net = net();
		for (int[] t : TYPES) {
			List<String> faults = new ArrayList<String>();
			// Called after each step: no queued path may repeat a node, with filter 2 the extended
			// count must equal the set of extended nodes, and type 3 may queue at most 3 paths.
			Path path = search(net, t[0], t[1], (o, x) -> {
				for (Path p : net.getQueue())
					if (new HashSet<Node>(p).size() != p.size()) faults.add("repeated node " + p);
				if (t[1] == 2 && net.getExtendedNodeCount() != net.getExtendedNodes().size())
					faults.add("node extended twice");
				if (t[0] == 3 && net.getQueueSize() > 3) faults.add("beam holds " + net.getQueueSize());
			});
			assertEquals(List.of(), faults, "type " + t[0] + " filter " + t[1]);
			assertSame(net.getStart(), path.firstElement());
			assertSame(net.getGoal(), path.lastElement());
		}
	}

	@Test
	void breadthFirstHasFewestLinksAndBranchAndBoundTheShortestLength() {
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(0));
		Ui.runSwing(() -> BasicSearchApplication.optimalDelaySlider.setValue(0));
		StreetNet net = net();
		int breadth = search(net, 1, 0, null).size();
		// Type 5 with no filter supplies the reference length.
		double shortest = net.length(search(net, 5, 0, null));
		for (int[] t : TYPES) {
			Path path = search(net, t[0], t[1], null);
			assertTrue(breadth <= path.size());
			// Types 5 and above must reach exactly the shortest length; lower types only at least
			// that length.
			if (t[0] >= 5)
				assertEquals(shortest, net.getCurrentPathLength(), 1e-6);
			else
				assertTrue(shortest <= net.getCurrentPathLength());
		}
		// Breadth first and type 5 choose paths with different node counts on this map.
		assertNotEquals(breadth, search(net, 5, 0, null).size());
	}

	@Test
	void quitEndsAndPauseHoldsTheThread() throws Exception {
		// A delay of 20 keeps the run slow enough to pause mid-search.
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(20));
		StreetNet net = net();
		net.setType(1);
		Ui.runSwing(() -> net.search());
		Ui.waitUntil(5000, () -> net.getExtendedNodeCount() > 2);
		// Steps run on the Swing thread: a step begun before the pause may still end, none after it
		int held = Ui.onSwing(() -> {
			net.pause();
			return net.getExtendedNodeCount();
		});
		Thread.sleep(300);
		assertTrue(net.getExtendedNodeCount() <= held + 1);
		net.go();
		Ui.waitUntil(5000, () -> net.getExtendedNodeCount() > held + 1);
		// and no step after a quit
		int quit = Ui.onSwing(() -> {
			net.quit();
			return net.getExtendedNodeCount();
		});
		// The final count is compared only after the thread has ended.
		Ui.waitUntil(1000, () -> !net.searchThread.isAlive());
		assertEquals(quit, net.getExtendedNodeCount());
	}
}
