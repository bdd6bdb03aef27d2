package lattice;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapperRadio;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JRadioButton;

import neighbors.applications.NearestNeighborsApplication;

import utilities.Sample;

/**
 * Learning on a lattice: the unit square is cut into n by n cells, and each cell takes the colour of
 * the majority of the samples taken so far that fall in it. Empty and tied cells stay white.
 */
public class LatticeLearningApplication extends NearestNeighborsApplication {

	int cellCount = 2;

	JRadioButton twoButton = new JRadioButton("2×2");
	JRadioButton fourButton = new JRadioButton("4×4");
	JRadioButton eightButton = new JRadioButton("8×8");
	JRadioButton sixteenButton = new JRadioButton("16×16");

	ChoiceWrapperRadio latticeWrapper;

	@Override
	public String getNavigationBarItem() {
		return "Lattice learning";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Run lattice-learning application";
	}

	@Override
	protected int getCellCount() {
		return cellCount;
	}

	/**
	 * The pastel colour of the type most samples in cell (i, j) have; null when there is no single
	 * such type.
	 */
	@Override
	protected Color getCellColor(int i, int j, int n, List<Sample> taken) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		Map<String, Sample> examples = new HashMap<String, Sample>();
		for (Sample sample : taken) {
			int x = Math.min((int) Math.floor(sample.getVector().get(0) * n), n - 1);
			int y = Math.min((int) Math.floor(sample.getVector().get(1) * n), n - 1);
			if (x == i && y == j) {
				counts.merge(sample.getType(), 1, Integer::sum);
				examples.put(sample.getType(), sample);
			}
		}
		String winner = null;
		int most = 0;
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			if (entry.getValue() > most) {
				most = entry.getValue();
				winner = entry.getKey();
			} else if (entry.getValue() == most) {
				winner = null;
			}
		}
		return winner == null ? null : examples.get(winner).getPastelColor();
	}

	@Override
	public ChoiceColumn getChoiceColumn() {
		if (latticeWrapper == null) {
			latticeWrapper = new ChoiceWrapperRadio("Lattice", new LatticeListener());
			latticeWrapper.add(twoButton);
			latticeWrapper.add(fourButton);
			latticeWrapper.add(eightButton);
			latticeWrapper.add(sixteenButton);
			super.getChoiceColumn().add(latticeWrapper);
			twoButton.doClick();
		}
		return super.getChoiceColumn();
	}

	class LatticeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == twoButton) {
				cellCount = 2;
			} else if (source == fourButton) {
				cellCount = 4;
			} else if (source == eightButton) {
				cellCount = 8;
			} else if (source == sixteenButton) {
				cellCount = 16;
			}
			// Cells of the old lattice no longer fit.
			getColorView().setCellColors(null);
			getControlBar().reset();
		}
	}

}
