package search.models;

import search.applications.BasicSearchApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A street map and the searches over it. Each step takes the head path of the queue; the search
 * ends when that path reaches the goal or the queue is empty.
 */
public class StreetNet extends Observable {

	/** 0: no filter; 2: the extended list */
	public int FILTER = 0;
	/**
	 * 0 depth first, 1 breadth first, 2 hill climbing, 3 beam, 4 best first, 5 branch and bound, 7
	 * branch and bound with admissible heuristic, 8 A*
	 */
	int type = 0;
	static int BEAM_WIDTH = 3;

	Vector nodes = new Vector();
	Node start;
	Node goal;

	Queue queue = new Queue();
	/** Beam only: the paths of the next level, until the current level is done */
	Vector<Path> nextLevel = new Vector<Path>();
	Map<Node, Path> extendedNodes = new HashMap<Node, Path>();
	int enqueuedNodeCount = 0;
	int extendedNodeCount = 0;

	SearchThread searchThread;
	/** Clicked when a search ends; the screen running the searches puts its own Stop here */
	public JButton stopButton = new JButton("Stop");
	volatile boolean paused = false;

	//----------------------------------------------------------------

	/**
	 * Reads the named resource beside this class: '#' and blank lines are skipped, a line "id x y
	 * [name]" is a node, a line "id id" links two nodes both ways.
	 */
	public void readData(String name) {
		nodes = new Vector();
		Map<String, Node> ids = new HashMap<String, Node>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(StreetNet.class.getResourceAsStream(name), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] words = line.split("\\s+", 4);
				if (words.length == 2) {
					Node a = ids.get(words[0]);
					Node b = ids.get(words[1]);
					a.addNeighbor(b);
					b.addNeighbor(a);
				}
				else {
					Node node = new Node(words.length > 3 ? words[3] : null, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
					ids.put(words[0], node);
					nodes.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector getNodes() {
		return nodes;
	}

	/** The node nearest the point */
	public Node getClosest(int x, int y) {
		Node closest = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.elementAt(i);
			double d = Math.hypot(node.getX() - x, node.getY() - y);
			if (d < best) {
				best = d;
				closest = node;
			}
		}
		return closest;
	}

	public void setStart(Node node) {
		start = node;
		changed();
	}

	public void setGoal(Node node) {
		goal = node;
		changed();
	}

	public Node getStart() {
		return start;
	}

	public Node getGoal() {
		return goal;
	}

	public void setType(int t) {
		type = t;
	}

	public void setFilter(int f) {
		FILTER = f;
	}

	//----------------------------------------------------------------

	public Queue getQueue() {
		return queue;
	}

	public Map<Node, Path> getExtendedNodes() {
		return extendedNodes;
	}

	/** Paths put on the queue */
	public int getEnqueuedNodeCount() {
		return enqueuedNodeCount;
	}

	/** Paths extended */
	public int getExtendedNodeCount() {
		return extendedNodeCount;
	}

	public int getQueueSize() {
		return queue.size();
	}

	public int getCurrentPathElementCount() {
		return queue.isEmpty() ? 0 : queue.elementAt(0).size();
	}

	public double getCurrentPathLength() {
		return queue.isEmpty() ? 0 : length(queue.elementAt(0));
	}

	/** Meters along the path */
	double length(Path path) {
		double result = 0;
		for (int i = 1; i < path.size(); i++)
			result += distance(path.elementAt(i - 1), path.elementAt(i));
		return result;
	}

	/** Straight-line meters */
	double distance(Node a, Node b) {
		return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
	}

	double toGoal(Path path) {
		return distance(path.lastElement(), goal);
	}

	//----------------------------------------------------------------

	public void clear() {
		queue.clear();
		nextLevel.clear();
		extendedNodes.clear();
		enqueuedNodeCount = 0;
		extendedNodeCount = 0;
	}

	public void changed() {
		setChanged();
		notifyObservers();
	}

	/**
	 * Quits any search, clears, and searches from start to goal on a new thread.
	 */
	public void search() {
		quit();
		clear();
		paused = false;
		Path path = new Path();
		path.add(start);
		queue.add(path);
		enqueuedNodeCount++;
		searchThread = new SearchThread();
		searchThread.start();
	}

	public void pause() {
		paused = true;
	}

	public void go() {
		paused = false;
	}

	public void quit() {
		if (searchThread != null) searchThread.quit();
	}

	/**
	 * One step: returns false once the head path reaches the goal, left at the head, or the queue
	 * is empty.
	 */
	boolean step() {
		if (queue.isEmpty()) return false;
		Path head = queue.elementAt(0);
		Node end = head.lastElement();
		if (end == goal) return false;
		queue.remove(0);
		if (FILTER == 2 && extendedNodes.containsKey(end)) {
			nextBeamLevel();
			return true;
		}
		if (FILTER == 2) extendedNodes.put(end, head);
		extendedNodeCount++;
		Vector<Path> paths = new Vector<Path>();
		Vector neighbors = end.getNeighbors();
		for (int i = 0; i < neighbors.size(); i++) {
			Node neighbor = (Node) neighbors.elementAt(i);
			if (head.contains(neighbor)) continue;
			Path path = new Path(head);
			path.add(neighbor);
			paths.add(path);
		}
		enqueuedNodeCount += paths.size();
		Comparator<Path> byDistance = Comparator.comparingDouble(this::toGoal);
		if (type == 0) {
			queue.addAll(0, paths);
		}
		else if (type == 1) {
			queue.addAll(paths);
		}
		else if (type == 2) {
			Collections.sort(paths, byDistance);
			queue.addAll(0, paths);
		}
		else if (type == 3) {
			nextLevel.addAll(paths);
			nextBeamLevel();
		}
		else if (type == 4) {
			queue.addAll(paths);
			Collections.sort(queue, byDistance);
		}
		else if (type == 5) {
			queue.addAll(paths);
			Collections.sort(queue, Comparator.comparingDouble(this::length));
		}
		else if (type == 7 || type == 8) {
			queue.addAll(paths);
			Collections.sort(queue, Comparator.comparingDouble(p -> length(p) + toGoal(p)));
		}
		return true;
	}

	/**
	 * Beam only: once the current level is done, the next level's closest paths, at most the beam
	 * width, become the queue and the rest are dropped.
	 */
	void nextBeamLevel() {
		if (type != 3 || !queue.isEmpty()) return;
		Collections.sort(nextLevel, Comparator.comparingDouble(this::toGoal));
		queue.addAll(nextLevel.subList(0, Math.min(BEAM_WIDTH, nextLevel.size())));
		nextLevel.clear();
	}

	//----------------------------------------------------------------

	class SearchThread extends Thread {

		// Setting it false ends the run() loop at its next check
		volatile boolean continueSwitch = true;

		public void quit() {
			continueSwitch = false;
		}

		public void run() {
			while (continueSwitch) {
				try {
					if (paused) {
						sleep(50);
						continue;
					}
					// The step and its redraw run on the Swing thread, checked there against a quit
					// made on that thread meanwhile.
					SwingUtilities.invokeAndWait(() -> {
						if (!continueSwitch) return;
						if (!step()) continueSwitch = false;
						changed();
					});
					sleep((type < 5 ? BasicSearchApplication.basicDelaySlider : BasicSearchApplication.optimalDelaySlider).getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Restore the bar to ready, unless a newer search has taken over
			SwingUtilities.invokeLater(() -> {
				if (searchThread == this) stopButton.doClick();
			});
		}
	}

}
