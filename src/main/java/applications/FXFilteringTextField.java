/*
 * Keeps a sorted set of items and rebuilds trimmed after each key release or added item. An item
 * stays when each typed word starts some word of the item, ignoring case.
 */
package applications;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

import utilities.Mark;

// a TextField for inputing information that is also capable of
// selecting a subset of items from a larger list of items.
public class FXFilteringTextField extends TextField{
	/**
	 * Ordered by toString, so two items with the same text count as one and the second add is
	 * ignored.
	 */
	TreeSet complete = new TreeSet(new MyComparator()); // the complete list of items 
	ArrayList trimmed = new ArrayList();  // the list filtered with the user entered text
	  class MyComparator implements Comparator {
		  @Override
		  public int compare(Object o1, Object o2) {
		      return o1.toString().compareTo(o2.toString());
		}
	  }
	
	public FXFilteringTextField(){
		int height = 40;
		setMinHeight(height);
		setMaxHeight(height);
		addEventHandler(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {		
			@Override
			public void handle(KeyEvent ke) {
				Mark.say("Text",ke.getCharacter());
				filter();
			}
		});
	}
	
	public void reset(){
		clear();
		complete.clear();
		trimmed.clear();
	}
	
	public void add(Object o){
		complete.add(o);
		filter();
	}
	
	/**
	 * Returns a fresh copy, while getTrimmed returns the live list that the next filter clears.
	 */
	public ArrayList getComplete(){
		ArrayList list = new ArrayList();
		list.addAll(complete);
		return list;
	}
	
	public ArrayList getTrimmed(){
		return trimmed;
	}
	
	private void filter(){
		trimmed.clear();
		// Empty text splits into one empty filter, which every part starts with, so all items
		// pass.
		String[] filters = this.getText().split(" ");
		for(Object x:complete){
			String parts[] = x.toString().split(" ");
			boolean passAllFilters = true;
			for(String filter:filters){
				filter = filter.toLowerCase();
				boolean passFilter = false;
				for(String part:parts){
					if(part.toLowerCase().startsWith(filter)){
						passFilter = true;
						break;
					}
				}
				if(!passFilter) {
					passAllFilters = false;
					break;
				}
			}
			if(passAllFilters){
				trimmed.add(x);
			}
		}
	}
}
