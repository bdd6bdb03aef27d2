/*
 * Runs the lattice learning demo and checks its colour grid. On the 2×2 lattice each sample's cell
 * takes that sample's pastel colour, and on the 4×4 lattice exactly four cells are coloured while
 * two named cells stay empty.
 */
package lattice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import applications6034.FXLatticeLearning;
import controlsAndChoices.DelaySlider;
import support.Ui;
import utilities.Sample;

class LatticeLearningTest {

	private static long coloured(Color[][] cells, int n) {
		// Returns −1 while the grid is missing or of another size, so a wait can't be met by an
		// old grid; otherwise it counts the cells that have a colour.
		return cells == null || cells.length != n ? -1 : Arrays.stream(cells).flatMap(Arrays::stream).filter(Objects::nonNull).count();
	}

	@Test
	void cellsTakeTheColourOfTheirSamples() {
		FXLatticeLearning fx = new FXLatticeLearning();
		JComponent content = Ui.showWrapped(fx);
		LatticeLearningApplication application = fx.getApplication();
		// The first delay slider found is set to zero so the learning runs without pauses.
		Ui.runSwing(() -> Ui.findComponents(content, DelaySlider.class, s -> true).get(0).setValue(0));

		// Covers: one sample in each quadrant.
		Ui.press(content, "Start");
		// The wait ends once the 2×2 grid has four coloured cells.
		Ui.waitUntil(10000, () -> coloured(application.getColorView().getCellColors(), 2) == 4);
		Color[][] cells = application.getColorView().getCellColors();
		for (Sample sample : application.getSamples()) {
			// Doubling a coordinate and cutting off the fraction gives the cell index, so a sample
			// at (0.3, 0.7) falls in cell [0][1].
			int x = (int) (sample.getVector().get(0) * 2);
			int y = (int) (sample.getVector().get(1) * 2);
			assertEquals(sample.getPastelColor(), cells[x][y]);
		}

		Ui.press(content, "4×4");
		Ui.press(content, "Start");
		Ui.waitUntil(10000, () -> coloured(application.getColorView().getCellColors(), 4) == 4);
		cells = application.getColorView().getCellColors();
		// The first sample's colour must sit in cell [1][1] of the finer grid.
		assertEquals(application.getSamples().get(0).getPastelColor(), cells[1][1]);
		assertNull(cells[3][0]);
		assertNull(cells[2][2]);
	}
}
