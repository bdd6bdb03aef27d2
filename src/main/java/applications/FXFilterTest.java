/*
 * Tab that shows a filterable list seeded with ten fixed names, built once on the first getView
 * call; typing in the list's field narrows the names shown. Start, stop and restart do nothing.
 */
package applications;

import emacs.Emacs;

import velnoTro.FXApplication;

import java.util.Arrays;

import javafx.beans.property.BooleanProperty;
import javafx.scene.layout.VBox;

/**
 * Tries out an FXFilterableList on a fixed list of names.
 */

public class FXFilterTest extends FXApplication {
    private Emacs emacs;
    private VBox view;
    private BooleanProperty reflection;
    
    @Override public String getNavigationBarItem() {
        return "Filter test";
    }
    
    @Override public VBox getView() {
        if (view == null) {
            view = new VBox();
            FXFilterableList list = new FXFilterableList();
            view.getChildren().add(list);
            // Copies the names both into the list's full candidate list and into the displayed
            // list.
            list.setDataList(Arrays.asList("Donald Trump",
            		"Harry Truman",
            		"Jimmy Carter",
            		"James Monroe",
            		"Abraham Lincoln",
            		"George Washington",
            		"Thomas Jefferson",
            		"Bill Clinton",
            		"George Bush",
            		"Ulysses Grant"));

        }
        return view;
    }
    
    @Override public void start() {}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
		
	}
}
