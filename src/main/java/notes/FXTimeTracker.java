/*
 * Extends the notes window with a control bar that stacks three rows of controls in a vertical
 * box: line one, the table buttons and the time-tracker controls. The box stretches to the bar's
 * full width.
 */
package notes;

import java.util.List;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FXTimeTracker extends FXNotes {
    public FXTimeTracker(List<String> types, String navigationBarString, String chooserString, String logoString) {
        super(types, navigationBarString, chooserString, logoString); 
    }

    public FXTimeTracker() { }

    @Override
    public HBox getControlBar() {
        // The bar is built on the first call only. Later calls return the same cached HBox.
        if (controls == null)  {
            controls = new HBox();
            VBox wrapper = new VBox();
            // Growing without limit in both the wrapper and the bar lets the stacked controls fill
            // the available width.
            HBox.setHgrow(wrapper, Priority.ALWAYS);
            wrapper.setMaxWidth(Double.MAX_VALUE);
            controls.getChildren().add(wrapper);
            HBox.setHgrow(controls, Priority.ALWAYS);
            controls.setMaxWidth(Double.MAX_VALUE);
            wrapper.getChildren().addAll(
               getLine1(),
               getTableButtons(),
               getEmacs().getTimeTrackerControls()
               );
        }
        return controls;
    }
}
