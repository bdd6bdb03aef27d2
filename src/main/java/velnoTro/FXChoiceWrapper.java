/*
 * A titled pane whose body is a vertical box of radio buttons, created lazily; every add goes
 * through getContentPane, which builds that box and installs it as the pane's content on first
 * use.
 */
package velnoTro;

import javafx.scene.control.RadioButton;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

public class FXChoiceWrapper extends TitledPane
{
	VBox content;
	
	public FXChoiceWrapper(String title)
	{
		super();
		setText(title);
	}
	
	public FXChoiceWrapper(String title, RadioButton...buttons)
	{
	
		this(title);
		getContentPane().getChildren().addAll(buttons);
		
	}
	
	public void add(RadioButton c)
	{
		getContentPane().getChildren().add(c);
	}
	
	public VBox getContentPane()
	{
		if(content == null)
		{
			content = new VBox();
			setContent(content);
		}
		
		return content;	
		
	}

}
