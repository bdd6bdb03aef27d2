package search.applications;

import java.awt.Color;
import java.util.Arrays;

import search.models.ConstraintModel;
import search.views.NodeView;

/**
 * Puts tasks into time slots so that no two tasks that need the same person or room share one.
 */
public class SchedulingApplication extends ConstraintApplication {

	/**
	 * Tasks, in the order the search takes them. The order makes the search without propagation
	 * backtrack: Quiz gets the last slot, which Review needs.
	 */
	private static final String[] tasks = { "Lecture", "Recitation", "Lab A", "Lab B", "Quiz", "Review", "Seminar",
			"Office hours" };
	private static final String[] slots = { "9:00", "10:00", "11:00" };
	private static final String[][] conflicts = { { "Lecture", "Recitation" }, { "Lab A", "Lab B" },
			{ "Lab A", "Quiz" }, { "Lab B", "Quiz" }, { "Review", "Lecture" }, { "Review", "Recitation" },
			{ "Review", "Quiz" }, { "Seminar", "Review" }, { "Seminar", "Lecture" }, { "Office hours", "Recitation" },
			{ "Office hours", "Lab A" } };

	private static final int columnWidth = 150;
	private static final int rowHeight = 60;

	@Override
	protected ConstraintModel makeModel() {
		return new ConstraintModel(Arrays.asList(tasks), Arrays.asList(slots), conflicts);
	}

	/**
	 * The column of the task's slot; the first column holds the unscheduled tasks.
	 */
	private int x(ConstraintModel model, String task) {
		return columnWidth * (1 + Arrays.asList(slots).indexOf(model.getValue(task)));
	}

	private int y(String task) {
		return rowHeight * Arrays.asList(tasks).indexOf(task);
	}

	@Override
	protected void draw(NodeView view, ConstraintModel model) {
		for (String[] pair : conflicts)
			view.addLine(x(model, pair[0]), y(pair[0]), x(model, pair[1]), y(pair[1]));
		for (String task : tasks)
			view.addCircle(task, Color.BLACK, Color.WHITE, x(model, task), y(task));
		// Each column is headed by its slot, so every column stays in view, empty or not
		view.addCircle("unscheduled", Color.BLACK, Color.LIGHT_GRAY, 0, -rowHeight);
		for (int i = 0; i < slots.length; i++)
			view.addCircle(slots[i], Color.BLACK, Color.LIGHT_GRAY, columnWidth * (i + 1), -rowHeight);
	}

	@Override
	public String getNavigationBarItem() {
		return "Scheduling";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Schedule tasks so that no two that need the same person or room share a time slot";
	}
}
