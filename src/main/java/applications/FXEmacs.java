/*
 * Wraps an editor component as a navigation tab. The editor, its view and a boolean property are
 * each created on first use and reused afterwards. The view stacks the editor's menu bar above the
 * editor. Stopping the tab saves the current file, and restarting reads the current file again.
 */
package applications;

import emacs.Emacs;

import velnoTro.FXApplication;

import images.ImageAnchor;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import utilities.Mark;

public class FXEmacs extends FXApplication {
    private Emacs emacs;
    private VBox view;
    private BooleanProperty reflection;
    
    @Override public String getNavigationBarItem() {
        return "Mini Emacs";
    }
    
    public BooleanProperty getReflection() {
        if (reflection == null) reflection = new SimpleBooleanProperty();
        return reflection;
    }
    public Emacs getEmacs() {
        if (emacs == null) emacs = new Emacs();
        return emacs;
    }
        
    @Override public VBox getView() {
        if (view == null) {
            view = new VBox();
            // Lets the editor take all the height left below the menu bar.
            VBox.setVgrow(getEmacs(),Priority.ALWAYS);
            view.getChildren().addAll(new Node[]{getEmacs().getMenuBar(),getEmacs()});
        }
        return view;
    }
    
    @Override public void start() {}
    
    // Returns the logo of this tab.
    @Override public ImageView getLogo() {
        return findLogo(ImageAnchor.class,"emacs.png");
    }

	@Override
	public void stop() {
		Mark.say("Saving emacs file",getEmacs().getCurrentFile());
		getEmacs().saveFile();
	}

	@Override
	public void restart() {
		// Reads the open file again, so an edit saved meanwhile in Notes is not overwritten.
		if (getEmacs().getCurrentFile() != null)
			getEmacs().loadFile(getEmacs().getCurrentFile());
	}
}
