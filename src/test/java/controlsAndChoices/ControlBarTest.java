/*
 * Checks how ControlBar's state follows direct clicks on its Start, Stop and Pause buttons, and
 * that ChoiceWrapperRadio sends events from buttons that are grouped but not shown.
 */
package controlsAndChoices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class ControlBarTest {

	@Test
	void pauseTogglesAndResetReturnsToReady() {
		JButton start = new JButton("Start");
		JButton stop = new JButton("Stop");
		JButton pause = new JButton("Pause");
		ControlBar bar = new ControlBar(start, stop, pause);
		List<Boolean> heard = new ArrayList<>();
		// Records isPaused at each event. Start hears false; the first Pause hears false because
		// the bar has not toggled yet; the second Pause hears true. This gives false, false, true.
		bar.addActionListener(e -> heard.add(bar.isPaused()));

		start.doClick();
		assertFalse(start.isEnabled());
		pause.doClick();
		assertTrue(bar.isPaused());
		pause.doClick();
		assertFalse(bar.isPaused());
		// Listeners added later hear the press before the bar toggles.
		assertEquals(List.of(false, false, true), heard);

		pause.doClick();
		stop.doClick();
		// Stop leaves the bar stopped and also clears a pause that was in effect.
		assertTrue(bar.isStopped());
		assertFalse(bar.isPaused());

		bar.inactivate();
		assertFalse(start.isEnabled());
		pause.doClick();
		bar.reset();
		// reset enables all three buttons again and clears the pause, even after inactivate and a
		// Pause press.
		assertTrue(start.isEnabled() && stop.isEnabled() && pause.isEnabled());
		assertFalse(bar.isPaused());

		// A run that ends, and resets the bar, while Start is still being pressed leaves it ready.
		bar.addActionListener(e -> {
			if (e.getSource() == start)
				bar.reset();
		});
		start.doClick();
		// A click on Start would normally leave Start disabled, but a reset made by a listener
		// during that same press must win.
		assertTrue(start.isEnabled());
	}

	@Test
	void hiddenRadioButtonsStillReachTheListener() {
		List<Object> sources = new ArrayList<>();
		ChoiceWrapperRadio wrapper = new ChoiceWrapperRadio("Example", e -> sources.add(e.getSource()));
		JRadioButton shown = new JRadioButton("Shown", true);
		JRadioButton groupOnly = new JRadioButton("N/A");
		JRadioButton hidden = new JRadioButton("A*");
		wrapper.add(shown);
		wrapper.addToGroupOnly(groupOnly);
		wrapper.addWithoutShowing(hidden);

		// Only the button given to add becomes a child; the other two are attached without being
		// shown.
		assertEquals(1, wrapper.getComponentCount());
		hidden.doClick();
		groupOnly.doClick();
		assertEquals(List.of(hidden, groupOnly), sources);
		// All three buttons share one group, so clicking hidden and then groupOnly deselects shown
		// and then hidden.
		assertFalse(shown.isSelected());
		assertFalse(hidden.isSelected());
	}
}
