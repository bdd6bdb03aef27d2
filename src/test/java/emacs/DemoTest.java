/*
 * Starts the text component demo from its main and checks that the shown frame titled
 * TextComponentDemo holds an EmacsTextPane with ten copies of one line.
 */
package emacs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import support.Ui;

class DemoTest {

	@Test
	void thePaneHoldsTenLines() {
		Demo.main(new String[0]);
		Frame[] frame = new Frame[1];
		// The frame is stored in frame[0] inside the wait condition; the one-element array lets
		// the lambda hand it out.
		Ui.waitUntil(10000, () -> (frame[0] = Arrays.stream(Frame.getFrames())
				.filter(f -> "TextComponentDemo".equals(f.getTitle()) && f.isShowing()).findFirst().orElse(null)) != null);
		String text = Ui.onSwing(() -> Ui.findComponents(frame[0], EmacsTextPane.class, p -> true).get(0).getText());
		assertEquals("The quick brown fox jumped over the big log\n".repeat(10), text);
	}
}
