package eliza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import applications6034.FXEliza;
import support.Ui;

class ElizaApplicationTest {

	@Test
	void enterAnswersTheLastLine() {
		FXEliza eliza = new FXEliza();
		JComponent content = Ui.showWrapped(eliza);
		String[][] lines = {{"I am worried about the exam", "How long have you been worried about THE EXAM"},
				{"Do you like latke?", "I eat them often, how about you"}, {"Ok", "Please do not be so short with me"}};
		for (String[] line : lines) {
			String text = Ui.onSwing(() -> {
				JTextArea area = Ui.findComponents(content, JTextArea.class, a -> true).get(0);
				area.append(line[0] + "\n");
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				return area.getText();
			});
			assertTrue(text.endsWith("> " + line[0] + "\n" + line[1] + "\n\n> "), text);
		}
	}
}
