/*
 * Wraps a CrossModalApp panel as a LegacyApplication: the panel is built once in the constructor
 * and the same instance is returned by each getView call, while both restore methods do nothing.
 */
package synoZa;

import javax.swing.JComponent;

import torvaTor.LegacyApplication;

public class SynoZaApplication extends LegacyApplication {

	CrossModalApp crossModalApp;

	public SynoZaApplication() {
		crossModalApp = new CrossModalApp();
	}

	public JComponent getView() {
		return crossModalApp;
	}

	public void restoreTaskBarTitle() {
	}

	public void restoreTaskBarImage() {
	}

	/**
	 * Returns null, meaning no access type is given.
	 */
	public String getAccessType() {
		return null;
	}

	public String getNavigationBarItem() {
		return "Cross-modal clustering";
	}

	public String getNavigationBarItemHelp() {
		return "Cluster two paired data sets, each guided by the other";
	}

}
