/*
 * Runs an Eliza-style chat inside one large-font text area. When Enter is released, the listener
 * reads the text after the last '>' prompt and asks the single Script for a reply. It then appends
 * that reply and a new prompt, so the whole conversation builds up in the same text area.
 */
package eliza;

import torvaTor.LegacyApplication;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javafx.scene.input.KeyCode;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import logging.Mark;

import printing.panels.BorderingPanel;

public class ElizaApplication extends LegacyApplication {
  JTextArea text;
  JScrollPane scrollPane;
  BorderingPanel borderingPanel;
  /**
   * One Script serves the whole application, so its mother memory lasts across the whole
   * conversation.
   */
  Script script = new Script();

	@Override
	public String getNavigationBarItem() {
		return "Eliza";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return null;
	}
  

	@Override
	public JComponent getView() {
		return getText();
  }
  
  public JComponent getText() {
    // Builds the components only on the first call. Later calls return the same panel, so repeated
    // getView calls never add a second key listener.
    if (scrollPane == null) {
      text = new JTextArea();
      text.setFont(new Font("Helvetica", Font.BOLD, 36));
      Mark.say("Adding key listener");
      text.addKeyListener(new MyListener());
      // The initial '> ' gives getFinalLine a prompt to cut at for the very first input.
      text.setText("Please start with something simple for warmup\n"+"> ");
      scrollPane = new JScrollPane(text);
      borderingPanel = new BorderingPanel(scrollPane,3);
    }
    return borderingPanel;
  }
  
  class MyListener implements KeyListener {

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
      if (KeyEvent.getKeyText(e.getKeyCode()).equals(KeyCode.ENTER.getName())) {
        try {
          Mark.say("Working");
          // By release time the Enter press has already put a newline into the area. Trimming in
          // getFinalLine drops it from the sentence, while in the area it separates the input from
          // the reply.
          String sentence = getFinalLine(text.getText());
          String result = script.getResponse(sentence);
          text.setText(text.getText()+result+"\n\n> ");
          System.out.println(text.getText());
        } catch (RuntimeException exception) {
          // Any runtime failure while answering is reported, the conversation is kept and a fresh
          // prompt is shown.
          exception.printStackTrace();
          text.setText(text.getText()+"\n\n> ");
        }
      }
    }

    // Returns the text typed after the last '>' prompt
    private String getFinalLine(String text2) {
      String trimmed = text2.trim();
      String result = trimmed;
      int i = trimmed.lastIndexOf('>');
      if (i < 0) {
        result = trimmed;
      } else {
        result = trimmed.substring(i+1, trimmed.length());
      }
      Mark.say("Final line is", result);
      return result;
    }

    public void keyTyped(KeyEvent e) {
    }
    
  }

  @Override
  public String getAccessType() {
    return null;
  }

  @Override
  public void restoreTaskBarImage() {

  }

  @Override
  public void restoreTaskBarTitle() {

  }

}
