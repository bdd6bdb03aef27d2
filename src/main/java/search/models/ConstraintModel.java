package search.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Depth-first backtracking assignment of values to variables, where constrained pairs may not share
 * a value: map coloring (regions and colours) and scheduling (tasks and time slots). Variables are
 * taken in their listed order and values tried in their listed order. Observers are notified after
 * each assignment and each take-back, and then the pacer runs (the applications sleep there, hold
 * while paused, and call stop() to end the search).
 */
public class ConstraintModel extends Observable {

	public static final int NONE = 0;
	public static final int FORWARD_CHECKING = 1;
	public static final int PROPAGATION = 2;

	private List<String> variables;
	private List<String> values;
	private Map<String, List<String>> neighbors = new HashMap<>();
	private Map<String, String> assignment = new HashMap<>();
	private Map<String, List<String>> domains = new HashMap<>();
	private int option = NONE;
	private int assignments;
	private int backtracks;
	private volatile boolean stopped;
	private Runnable pacer = () -> {
	};

	/**
	 * Each constraint is a pair of variables that may not share a value.
	 */
	public ConstraintModel(List<String> variables, List<String> values, String[][] constraints) {
		this.variables = variables;
		this.values = values;
		for (String v : variables)
			neighbors.put(v, new ArrayList<>());
		for (String[] pair : constraints) {
			neighbors.get(pair[0]).add(pair[1]);
			neighbors.get(pair[1]).add(pair[0]);
		}
		reset();
	}

	public void setOption(int option) {
		this.option = option;
	}

	public void setPacer(Runnable pacer) {
		this.pacer = pacer;
	}

	public List<String> getVariables() {
		return variables;
	}

	public List<String> getValues() {
		return values;
	}

	public List<String> getNeighbors(String variable) {
		return neighbors.get(variable);
	}

	/**
	 * The value assigned to the variable, or null.
	 */
	public String getValue(String variable) {
		return assignment.get(variable);
	}

	public List<String> getDomain(String variable) {
		return domains.get(variable);
	}

	public int getAssignmentCount() {
		return assignments;
	}

	public int getBacktrackCount() {
		return backtracks;
	}

	/**
	 * Ends a running search at its next assignment or take-back.
	 */
	public void stop() {
		stopped = true;
	}

	/**
	 * Nothing assigned, every domain whole, the counts at 0.
	 */
	public void reset() {
		assignment.clear();
		for (String v : variables)
			domains.put(v, new ArrayList<>(values));
		assignments = 0;
		backtracks = 0;
		changed();
	}

	/**
	 * Starts from a reset and returns true when every variable has a value.
	 */
	public boolean search() {
		stopped = false;
		reset();
		return solve(0);
	}

	private boolean solve(int index) {
		if (index == variables.size())
			return true;
		String variable = variables.get(index);
		for (String value : new ArrayList<>(domains.get(variable))) {
			if (stopped)
				return false;
			if (conflicts(variable, value))
				continue;
			Map<String, List<String>> saved = copyDomains();
			assignment.put(variable, value);
			assignments++;
			step();
			boolean consistent = true;
			if (option != NONE)
				consistent = reduce(variable, value);
			if (consistent && solve(index + 1))
				return true;
			if (stopped)
				return false;
			assignment.remove(variable);
			domains = saved;
			backtracks++;
			step();
		}
		return false;
	}

	private boolean conflicts(String variable, String value) {
		for (String n : neighbors.get(variable))
			if (value.equals(assignment.get(n)))
				return true;
		return false;
	}

	/**
	 * Forward checking: the value leaves the domain of every unassigned neighbor. With propagation,
	 * every variable whose domain shrank is queued; a queued variable with a single value left
	 * removes that value from its unassigned neighbors, which are queued in turn when they shrink.
	 * False when a domain empties.
	 */
	private boolean reduce(String variable, String value) {
		LinkedList<String> queue = new LinkedList<>();
		if (!removeFromNeighbors(variable, value, queue))
			return false;
		if (option != PROPAGATION)
			return true;
		while (!queue.isEmpty()) {
			String r = queue.removeFirst();
			if (domains.get(r).size() == 1 && !removeFromNeighbors(r, domains.get(r).get(0), queue))
				return false;
		}
		return true;
	}

	/**
	 * Removes the value from the domain of every unassigned neighbor of the variable, queueing each
	 * neighbor whose domain shrinks. False when a domain empties.
	 */
	private boolean removeFromNeighbors(String variable, String value, LinkedList<String> queue) {
		for (String n : neighbors.get(variable)) {
			if (assignment.containsKey(n))
				continue;
			if (domains.get(n).remove(value)) {
				if (domains.get(n).isEmpty())
					return false;
				queue.add(n);
			}
		}
		return true;
	}

	private Map<String, List<String>> copyDomains() {
		Map<String, List<String>> copy = new HashMap<>();
		domains.forEach((v, d) -> copy.put(v, new ArrayList<>(d)));
		return copy;
	}

	private void step() {
		changed();
		pacer.run();
	}

	public void changed() {
		setChanged();
		notifyObservers();
	}
}
