package search.applications;

import java.awt.Color;
import java.util.Arrays;

import search.models.ConstraintModel;
import search.views.NodeView;

/**
 * Colours a map of regions with four colours so that no two bordering regions share one.
 */
public class MapColoringApplication extends ConstraintApplication {

	/**
	 * Regions, in the order the search takes them, with their positions. The order makes the search
	 * without propagation backtrack: Dastra gets yellow, the last colour Xanth could have.
	 */
	private static final String[] regions = { "Ardel", "Brenn", "Corin", "Eloy", "Fennick", "Galt", "Dastra",
			"Xanth", "Hollis", "Ivar" };
	private static final int[][] positions = { { 200, 80 }, { 200, 320 }, { 60, 200 }, { 560, 80 },
			{ 560, 320 }, { 500, 200 }, { 420, 200 }, { 300, 200 }, { 360, 40 }, { 120, 400 } };
	private static final String[][] borders = { { "Ardel", "Brenn" }, { "Ardel", "Corin" }, { "Brenn", "Corin" },
			{ "Eloy", "Fennick" }, { "Eloy", "Galt" }, { "Fennick", "Galt" }, { "Dastra", "Eloy" },
			{ "Dastra", "Fennick" }, { "Dastra", "Galt" }, { "Xanth", "Ardel" }, { "Xanth", "Brenn" },
			{ "Xanth", "Corin" }, { "Xanth", "Dastra" }, { "Hollis", "Xanth" }, { "Hollis", "Dastra" },
			{ "Ivar", "Brenn" }, { "Ivar", "Corin" } };
	private static final String[] colorNames = { "red", "green", "blue", "yellow" };
	private static final Color[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

	@Override
	protected ConstraintModel makeModel() {
		return new ConstraintModel(Arrays.asList(regions), Arrays.asList(colorNames), borders);
	}

	@Override
	protected void draw(NodeView view, ConstraintModel model) {
		for (String[] border : borders) {
			int[] a = positions[Arrays.asList(regions).indexOf(border[0])];
			int[] b = positions[Arrays.asList(regions).indexOf(border[1])];
			view.addLine(a[0], a[1], b[0], b[1]);
		}
		for (int i = 0; i < regions.length; i++) {
			String value = model.getValue(regions[i]);
			Color color = value == null ? Color.WHITE : colors[Arrays.asList(colorNames).indexOf(value)];
			view.addCircle(regions[i], Color.BLACK, color, positions[i][0], positions[i][1]);
		}
	}

	@Override
	public String getNavigationBarItem() {
		return "Map coloring";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Color a map so that no bordering regions share a color";
	}
}
