package blocks.application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Six lettered blocks on a table with free places, and a hand that holds at most one block. Put X on
 * Y works through the goals of the classic blocks world, growing a goal tree as each goal is taken
 * up; the listener hears of each new goal and each change to the scene.
 */
public class BlocksWorld {

	public static final String TABLE = "Table";

	/**
	 * A goal and its subgoals in the order they were taken up.
	 */
	public static class Goal {
		private String name;
		private List<Goal> children = new ArrayList<>();

		Goal(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<Goal> getChildren() {
			return children;
		}

		/**
		 * The name, followed by the children in parentheses.
		 */
		@Override
		public String toString() {
			return children.isEmpty() ? name : name + " " + children;
		}
	}

	public interface Listener {
		/**
		 * Called with the goal being worked on, after the tree or the scene changed.
		 */
		void changed(Goal current);
	}

	private Map<String, String> supports = new LinkedHashMap<>();
	private Map<String, Integer> places = new LinkedHashMap<>();
	private String held;
	private Goal root;
	private Listener listener = current -> {
	};

	public BlocksWorld() {
		reset();
	}

	/**
	 * The example scene: B on A, D on C, E and F alone.
	 */
	public void reset() {
		supports.clear();
		places.clear();
		for (String block : new String[] { "A", "B", "C", "D", "E", "F" })
			supports.put(block, TABLE);
		supports.put("B", "A");
		supports.put("D", "C");
		places.put("A", 0);
		places.put("C", 1);
		places.put("E", 2);
		places.put("F", 3);
		held = null;
		root = null;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public List<String> getBlocks() {
		return new ArrayList<>(supports.keySet());
	}

	/**
	 * The block or the table the block sits on.
	 */
	public String getSupport(String block) {
		return supports.get(block);
	}

	/**
	 * The table place of a block that sits on the table.
	 */
	public int getPlace(String block) {
		return places.get(block);
	}

	/**
	 * The block directly on the given block, or null.
	 */
	public String getBlockOn(String block) {
		for (Map.Entry<String, String> e : supports.entrySet())
			if (e.getValue().equals(block))
				return e.getKey();
		return null;
	}

	public String getHeld() {
		return held;
	}

	public Goal getRoot() {
		return root;
	}

	/**
	 * Puts x on y, where y is a block or the table, growing a new goal tree. A goal with x = y is
	 * refused and returns null, leaving no tree. A goal cut short leaves the hand empty.
	 */
	public Goal putOn(String x, String y) {
		root = null;
		if (x.equals(y))
			return null;
		try {
			return putOn(null, x, y);
		} finally {
			held = null;
		}
	}

	private Goal take(Goal parent, String name) {
		Goal goal = new Goal(name);
		if (parent == null)
			root = goal;
		else
			parent.children.add(goal);
		listener.changed(goal);
		return goal;
	}

	private Goal putOn(Goal parent, String x, String y) {
		Goal goal = take(parent, "Put " + x + " on " + y);
		if (supports.get(x).equals(y))
			return goal;
		if (!y.equals(TABLE) && getBlockOn(y) != null)
			clearTop(take(goal, "Find space on " + y), y);
		grasp(goal, x);
		Goal move = take(goal, "Move " + x + " to " + y);
		supports.put(x, y);
		places.remove(x);
		if (y.equals(TABLE))
			places.put(x, freePlace());
		listener.changed(move);
		Goal ungrasp = take(goal, "Ungrasp " + x);
		held = null;
		listener.changed(ungrasp);
		return goal;
	}

	private void grasp(Goal parent, String x) {
		Goal goal = take(parent, "Grasp " + x);
		if (getBlockOn(x) != null)
			clearTop(goal, x);
		held = x;
		listener.changed(goal);
	}

	private void clearTop(Goal parent, String z) {
		Goal goal = take(parent, "Clear top of " + z);
		String w = getBlockOn(z);
		putOn(take(goal, "Get rid of " + w), w, TABLE);
	}

	private int freePlace() {
		int place = 0;
		while (places.containsValue(place))
			place++;
		return place;
	}
}
