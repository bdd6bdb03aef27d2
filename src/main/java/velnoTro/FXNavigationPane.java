/*
 * Builds a vertical side bar of toggle-button labels, one per application, that swap the selected
 * application into its frame's center. Labels are added either straight onto the bar by
 * add(application, frame) or grouped inside titled panes of a lazily created accordion. Both paths
 * share the applications and labels lists and the user preference root. Selecting a label stops
 * every other registered application, clears all selections, records the choice in preferences and
 * calls activate, which starts the application and wraps it with its menu, control and status
 * bars. When a label is registered and its name matches the stored choice, it is activated again.
 */
package velnoTro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import utilities.Mark;

/**
 * Side bar (navigation pane) holding application controls and changes.
 *
 * @see FXFrame
 * @see velnoTro.FXApplication
 */
public class FXNavigationPane extends VBox {
    private String systemName;
    private Preferences preferences;
    /**
     * Filled by both add methods in registration order; read through getApplications, which
     * creates it on first use.
     */
    private ArrayList<FXApplicationInterface> applications;
    /**
     * Holds every label created, flat and grouped alike, so a selection can clear all of them at
     * once.
     */
    private ArrayList<NavigationLabel> labels = new ArrayList<>();
    VBox accordion;

    /**
     * Get list of applications
     * @return application list
     */
    public ArrayList<FXApplicationInterface> getApplications() {
        if (applications == null) applications = new ArrayList<>();
        return applications;
    }

    /**
     * Construct navigation pane.
     * Initially, pane has just a spacer and a memory panel
     * @param systemName application preferences name
     */
    public FXNavigationPane(String systemName) {
        Mark.say("Constructing navigation pane with",systemName);
        this.systemName = systemName;
        FXMemoryPanel memory;

        Region spacer = new Region();
        VBox.setVgrow(spacer, Priority.ALWAYS);
        addItem(spacer);

        memory = new FXMemoryPanel();
        memory.setPrefWidth(Double.MAX_VALUE);
        addItem(memory);
    }

    private void addItem (Node node)
    {
        // Keeps the spacer and memory panel as the last two children. The constructor appends them
        // while size is 0 and then 1; after that each new node goes at size - 2. For example, with
        // children [spacer, memory] a label lands at index 0, and the next one at index 1, still
        // above the spacer.
        int size = getChildren().size();
        if (size > 1) {
            getChildren().add(size - 2, node);
        }
        else
            getChildren().add(node);
    }

    /**
     * Add application to navigation pane
     * @param application application to add
     * @param frame frame in which application resides
     */
    public void add(FXApplicationInterface application, FXFrame frame) {
        // Padding and spacing are set again on each call, always to the same values.
        setPadding(new Insets(5,5,1,5));
        setSpacing(3);
        NavigationLabel label = new NavigationLabel(application, frame);
        // Binding to the pane's width makes each label stretch across the whole bar.
        label.prefWidthProperty().bind(widthProperty());

        getApplications().add(application);
        labels.add(label);
        addItem(label);
        label.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                selectApplication(label);
            }
        });

        // Restores the last choice. The key is the system name plus ".application", and only a
        // label whose text equals the stored value is activated. Activate alone does not stop the
        // other applications.
        String lastRun = getPreferences().get(getSystemName() + ".application", null);
        if (lastRun == null)
            return;
        if (application.getNavigationBarItem().equals(lastRun))
            activate(label);
    }

    /**
     * Activate an application by name
     * @param name name
     * @return true if found and activated
     */
    public boolean selectApplication(String name) {
        // Matching ignores case and the first matching label wins; a name with no label is logged
        // and returns false.
        Iterator iterator = labels.iterator();
        NavigationLabel lb = null;
        while (iterator.hasNext()) {
            lb = (NavigationLabel) iterator.next();
            if (name.equalsIgnoreCase(lb.getName())) {
                selectApplication(lb);
                return true;
            }
        }

        Mark.err("Could not find application named", name);
        return false;
    }

    /**
     * Shared by label clicks and the by-name lookup. The grouped labels in add(TitledPane, ...)
     * repeat these steps inline with their own preference key.
     */
    private void selectApplication(NavigationLabel label) {
        FXApplicationInterface application = label.getApplication();

        // Shut off the other applications and remember the selection
        for (FXApplicationInterface x : getApplications()) {
            if (x != application)
                x.stopApplication();
        }

        for (NavigationLabel x : labels) {
            x.setSelected(false);
        }

        // The value stored here is read back by add(application, frame) under the same key.
        getPreferences().put(getSystemName() + ".application", application.getNavigationBarItem());
        activate(label);
    }

    /**
     * Access the accordion structure in the navigation pane
     * @return accordion structure of titled panes
     */
    public VBox getAccordion()
    {
        // The accordion is placed with addItem on first access, so it sits after any labels
        // already added and before the spacer.
        if (accordion == null) {
            accordion = new VBox();
            addItem(accordion);
        }
        return accordion;
    }

    /**
     * Add application to navigation pane, categorized by a title line
     * @param pane title line
     * @param apps list of applications
     * @param frame frame
     */
    public void add(TitledPane pane, FXApplication[] apps, FXFrame frame) {
        // Each pane's content must be a VBox, because the application labels are cast into it
        // below.
        getAccordion().getChildren().add(pane);
        pane.setOnMouseClicked(event ->
        {
            // Expanding a pane collapses every other titled pane except the accordion's first
            // child, which is left as it is. Every accordion child is cast to TitledPane, so only
            // titled panes may be added to it.
            if (pane.isExpanded())
            {
                getAccordion().getChildren().stream().forEach(a ->
                {
                    TitledPane p = (TitledPane) a;
                    if (p != pane)
                    if (p != getAccordion().getChildren().get(0)) {
                        p.setExpanded(false);
                    }
                });
            }
            else
            {
                Mark.say("not isExpanded");
            }
        });

        for (FXApplication application: apps) {
            NavigationLabel label = new NavigationLabel(application, frame);
            label.prefWidthProperty().bind(widthProperty());
            label.setPrefHeight(30);

            getApplications().add(application);
            labels.add(label);

            VBox box = (VBox) pane.getContent();
            box.getChildren().add(label);
            label.setOnMouseClicked(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent e) {
                    // Shut off the other applications and remember the selection
                    for (FXApplicationInterface x : getApplications()) {
                        if (x != application)
                            x.stopApplication();
                    }

                    for (NavigationLabel x : labels) {
                        x.setSelected(false);
                    }

                    // Grouped selections use a different key, built from the stage title, and
                    // store "group::item", for example "Tools::Editor", so the same item name
                    // under two panes can be told apart.
                    getPreferences().put(FXApplicationWrapper.STAGE.getTitle() + ".application", pane.getText()
                            + "::" + application.getNavigationBarItem());
                    activate(label);
                }
            });

            String lastRun = getPreferences().get(FXApplicationWrapper.STAGE.getTitle() + ".application", null);
            if (lastRun != null)
            {
                // Restoring needs exactly two parts, so an item or group whose text contains "::"
                // is never restored. A match also expands its pane.
                String parts[] = lastRun.split("::");
                if (parts.length == 2)
                {
                    String group = parts[0];
                    String item = parts[1];
                    if (pane.getText().equals(group) && application.getNavigationBarItem().equals(item))
                    {
                        activate(label);
                        pane.setExpanded(true);
                        // The selection is set once more on the FX thread after the current work
                        // finishes, in addition to the immediate setSelected inside activate.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                label.setSelected(true);
                            }
                        });
                    }
                }
            }
        }
    }

    private void activate(NavigationLabel label)
    {
        FXApplicationInterface application = label.getApplication();
        FXFrame frame = label.getFrame();

        // Selected before the early return, so a click on the application already shown keeps its
        // button pressed without restarting it.
        label.setSelected(true);
        // The screen already shown is left as it is, with its typing and its Swing content.
        if (frame.getCenter() instanceof BorderPane && ((BorderPane) frame.getCenter()).getCenter() == application)
            return;
        FXFrame.setTitle(FXFrame.getSystemName());
        FXFrame.clearBannerNodes();

        BorderPane borderPane = new BorderPane();

        // The application is cast to Node, so every registered application must be one. Any
        // exception while starting it or collecting its bars replaces the center with a
        // could-not-load message and prints the trace.
        try {
            application.startApplication();
            borderPane.setCenter((Node)application);

            VBox vBox = new VBox();
            vBox.setId("control-button");
            vBox.getChildren().addAll(application.getMenuBar(), application.getControlBar());
            borderPane.setTop(vBox);
            borderPane.setBottom(application.getStatusBar());
        } catch (Exception e) {
            borderPane.setCenter(new Label("Application " + application.getNavigationBarItem() + " could not load"));
            e.printStackTrace();

        }

        // The frame's center is replaced even on failure, so the error label takes the place of
        // the previous application.
        frame.setCenter(borderPane);
    }

    private String getSystemName() {
        return systemName;
    }


    /**
     * Get preference tree for this application
     * @return preference tree
     */
    protected Preferences getPreferences() {
        // If userRoot throws, the field stays null and the lookup is tried again on the next call.
        if (preferences == null) {
            try {
                preferences = Preferences.userRoot();
            } catch (Exception e) {
            }
        }

        return preferences;
    }

    /**
     * Labels on the navigation pane
     */
    public class NavigationLabel extends ToggleButton {
        FXApplicationInterface application;
        FXFrame frame;
        String name;

        /**
         * Construct label
         * @param application application
         * @param frame containing frame
         */
        public NavigationLabel(FXApplicationInterface application, FXFrame frame) {
            setPrefHeight(20);
            setText(application.getNavigationBarItem());
            setId("navigation-label");
            this.application = application;
            this.frame = frame;
            // The name is captured once at construction; selectApplication(String) compares
            // against it rather than against the button text.
            this.name = application.getNavigationBarItem();
         }

        /**
         * @return contained application
         */
        public FXApplicationInterface getApplication() {
            return application;
        }

        /**
         * @return containing frame
         */
        public FXFrame getFrame() {
            return frame;
        }

        /**
         * @return application name
         */
        public String getName() {
            return name;
        }
    }
}
