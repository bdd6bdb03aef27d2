package com.brataro.gui.swing.utilities;

import com.brataro.gui.swing.WConstants;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A JPanel that the panel columns and rows size as a whole, with an advice strip that they place
 * below their children. The constructor adds nothing and sets no name, so subclasses that forward
 * add and setName to an inner panel are safe to build.
 * 
 */
public class SpecialJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private TitledJPanelAdvice advicePanel;
	private String advice;

	/**
	 * Created on first use; the columns and rows add it themselves.
	 */
	public TitledJPanelAdvice getAdvicePanel() {
		if (advicePanel == null) {
			advicePanel = new TitledJPanelAdvice();
		}
		return advicePanel;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
		getAdvicePanel().setText(WConstants.adviceHeader + advice + WConstants.adviceTrailer);
		revalidate();
	}

	public boolean hasAdvice() {
		return advice != null && !advice.equals("");
	}

	/**
	 * Advice, once set, is shown; panel names are not.
	 */
	public boolean isShowAdvice() {
		return true;
	}

	public boolean isShowNames() {
		return false;
	}

	/**
	 * The size a child asks for in this panel.
	 */
	public Dimension getMySize(Component component) {
		return component.getPreferredSize();
	}
}
