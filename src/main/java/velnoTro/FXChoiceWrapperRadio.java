/*
 * Joins each added button to one shared toggle group, so selecting one button clears the others.
 * It can also report selection changes through a single listener on the group's selected toggle.
 */
package velnoTro;

import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class FXChoiceWrapperRadio extends FXChoiceWrapper
{
	ToggleGroup group = new ToggleGroup();
	ChangeListener<Toggle> changeListener;
	
	public FXChoiceWrapperRadio(String title, ChangeListener<Toggle> changeListener, RadioButton...buttons )
	{
		super(title);
		
		// The listener is assigned before the buttons are added, because add registers it only
		// when it is set; with zero buttons it is never registered.
		this.changeListener = changeListener;
		
		Arrays.asList(buttons).stream().forEachOrdered(b->this.add(b));
	}
	
	
	public FXChoiceWrapperRadio(String title)
	{
		super(title);
	}
	
	
	
	public FXChoiceWrapperRadio(String title, RadioButton...buttons)
	{
		this(title);
		
		Arrays.asList(buttons).stream().forEachOrdered(b->this.add(b));

	}
	
	@Override
	public void add(RadioButton c)
	{
		super.add(c);
		
		// Removing before adding leaves one registration of the listener however many buttons are
		// added.
		if(changeListener != null)
		{
			group.selectedToggleProperty().removeListener(changeListener);
			group.selectedToggleProperty().addListener(changeListener);
		}
		
		c.setToggleGroup(group);
	}
	
	public void addToGroupOnly(RadioButton c)
	{
		c.setToggleGroup(group);
	}

}
