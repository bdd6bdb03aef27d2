/*
 * Opens the popup wizard from its main and fills in the first panel's sample form. Pressing Next
 * with the three-letter location NYC must leave the wizard at step 0, while Rome must move it to
 * step 1.
 */
package com.brataro.gui.swing.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

import support.Ui;

class PopupWizardTest {

	@Test
	void nextRefusesALocationOfThreeCharacters() {
		Ui.runSwing(() -> PopupWizard.main(new String[0]));
		// The wizard is looked up in the first frame that Frame.getFrames returns.
		PopupWizard wizard = Ui.onSwing(() -> Ui.findComponents(Frame.getFrames()[0], PopupWizard.class, w -> true).get(0));
		PopupWizardPanel first = (PopupWizardPanel) wizard.getComponent(0);
		PopupPanelSample sample = (PopupPanelSample) first.getSource();

		Ui.runSwing(() -> {
			sample.getNameField().setText("Ann");
			sample.getLocationField().setText("NYC");
		});
		// Next is enabled even with NYC entered, so the location is refused when Next is pressed
		// rather than by disabling the button.
		assertTrue(Ui.onSwing(() -> first.getNextButton().isEnabled()));
		Ui.press(first, "Next");
		assertEquals(0, Ui.onSwing(wizard::getStep));

		Ui.runSwing(() -> sample.getLocationField().setText("Rome"));
		Ui.press(first, "Next");
		assertEquals(1, Ui.onSwing(wizard::getStep));
	}
}
