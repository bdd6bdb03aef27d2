package search.applications;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;

import javax.swing.JPanel;

/**
 * The street map of BasicSearchApplication with the optimal searches as choices.
 */
public class OptimalSearchApplication extends BasicSearchApplication {

	@Override
	public JPanel getChoiceColumn() {
		if (choiceColumn == null) {
			SearchListener s = new SearchListener(this);
			choiceColumn = new ChoiceColumn();

			// Optimal Wrapper
			ChoiceWrapperRadio typeWrapper = new ChoiceWrapperRadio("Optimal", s);
			typeWrapper.add(bBItem);
			bBItem.setOpaque(false);
			typeWrapper.add(bBLItem);
			bBLItem.setOpaque(false);
			typeWrapper.add(bBHItem);
			bBHItem.setOpaque(false);
			typeWrapper.add(aStarItem);
			aStarItem.setOpaque(false);
			choiceColumn.add(typeWrapper);

			// Depth first and hill climbing are not displayed; the thief and beginner buttons
			// still select them through doClick.
			typeWrapper.addWithoutShowing(depthItem);
			typeWrapper.addWithoutShowing(hillItem);

			// Delay
			ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
			delayWrapper.add(optimalDelaySlider);
			choiceColumn.add(delayWrapper);
			expertButton.addActionListener(s);
			beginnerButton.addActionListener(s);
			thiefButton.addActionListener(s);
		}
		return choiceColumn;
	}

	public String getNavigationBarItem() {
		return "Optimal search";
	}

	public String getNavigationBarItemHelp() {
		return "Load the optimal map-search system";
	}

}
