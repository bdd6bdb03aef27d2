/*
 * Adapts the evolver panel to the LegacyApplication contract: the constructor runs the static
 * meanings setup before building the single panel, getView returns that panel, and getMenuBar
 * builds a new menu bar on each call.
 */
package galdelin.applications;

import torvaTor.LegacyApplication;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import galdelin.model.MeaningsRepository;

public class LanguageLearningApplication extends LegacyApplication {

	EvolverPanel evolverPanel;

	public LanguageLearningApplication() {
		MeaningsRepository.init();
		evolverPanel = new EvolverPanel();

	}

	
	public JComponent getView() {

		return evolverPanel;
	}

	
	public JMenuBar getMenuBar() {

		return evolverPanel.getEvolverMenuBar();
	}

	
	public void restoreTaskBarTitle() {


	}

	public void restoreTaskBarImage() {

	}

	
	public String getAccessType() {
		return null;
	}

	public String getNavigationBarItem() {
		return "Language induction";
	}

	
	public String getNavigationBarItemHelp() {
		return "Load Kirby's language-induction system";
	}

}
