/*
 * Builds a showcase grid of standard JavaFX controls, each in its own captioned VBox, all wired to
 * one shared result label at the top that reports the last interaction. getView wraps the grid in
 * a ScrollPane that follows the size of a BorderPane. The view and the grid are each built once
 * and then reused, so every handler closes over the same label and controls. The start, stop and
 * restart hooks are empty.
 */
package applications;

import velnoTro.FXApplication;
import velnoTro.FXFrame;

import java.time.LocalDate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Pagination;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

public class FXControlsDemonstration extends FXApplication {

    /**
     * Null until getGrid first runs, then reused.
     */
    GridPane grid;
    /**
     * Null until getView first runs; after that it holds the scroll pane around the grid.
     */
    BorderPane view;

    @Override
    public String getNavigationBarItem() {
        return "Controls";
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void restart() {

    }

    @Override
    public Node getView() {
        if (view == null) {
            view = new BorderPane();
            ScrollPane sp = new ScrollPane();
            sp.setContent(getGrid());
            // Both scroll bars are always shown, even when the grid fits.
            sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
            sp.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
            // Binding the preferred size to the border pane makes the scroll pane follow the view
            // as it resizes, instead of sizing itself to the grid.
            sp.prefHeightProperty().bind(view.heightProperty());
            sp.prefWidthProperty().bind(view.widthProperty());
            view.setCenter(sp);
        }
        return view;
    }

    public GridPane getGrid() {
        if (grid == null) {
            grid = new GridPane();
            // Padding is 0 on top, 5 on the right, 10 at the bottom and 15 on the left.
            grid.setPadding(new Insets(0, 5, 10, 15));
            grid.setHgap(5);
            grid.setVgap(10);

            // The result...
            Label result = new Label("Hello world");
            result.setTextAlignment(TextAlignment.CENTER);
            result.setFont(Font.font("Ariel", FontWeight.BOLD, 40));
            // Spans columns 0 to 4 of row 0, so it sits above every demo cell, which use columns 0
            // to 3.
            grid.add(result, 0, 0, 5, 1);

            Image image;
            Label label1, label2, label3;
            Separator s;
            VBox vbox = new VBox();

            // Labels
            label1 = new Label("Styled Label");
            label1.setFont(Font.font("Tahoma", FontWeight.NORMAL, 20));
            // Loaded relative to the FXFrame class, not this one. The same Image backs every icon
            // below, each in its own ImageView, because a JavaFX node can have only one parent.
            image = new Image(FXFrame.class.getResourceAsStream("print-screen.gif"));
            label2 = new Label("Label with icon");
            label2.setGraphic(new ImageView(image));
            label3 = new Label("Label after separator");
            s = new Separator();
            // The caption Label is the first child of each VBox, above the controls it describes.
            vbox.getChildren().addAll(new Node[]{new Label("Lables"), label1, label2, s, label3});
            grid.add(vbox, 0, 1);

            // Buttons
            Button button1 = new Button("Button");
            button1.setOnAction(e -> {
                // Clears any icon that the icon button or icon check box set, so only the text
                // shows.
                result.setGraphic(null);
                result.setText("Pushed button");
            });
            Button button2 = new Button("Button with icon");
            button2.setGraphic(new ImageView(image));
            button2.setOnAction(e -> {
                result.setGraphic(new ImageView(image));
                result.setText("Pushed button with icon");
            });
            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Buttons"), button1, button2});
            grid.add(vbox, 1, 1);

            // Radio Button
            vbox = new VBox();
            // Both radio buttons share one ToggleGroup, so selecting one deselects the other.
            ToggleGroup group = new ToggleGroup();
            RadioButton rb2 = new RadioButton("Radio button top");
            RadioButton rb3 = new RadioButton("Radio button bottom");
            rb2.setToggleGroup(group);
            rb3.setToggleGroup(group);
            rb2.setOnAction(e -> result.setText("Top button"));
            rb3.setOnAction(e -> result.setText("Bottom button"));
            vbox.getChildren().addAll(new Node[]{new Label("Ratio buttons"), rb2, rb3});
            grid.add(vbox, 2, 1);

            // Toggle Button
            vbox = new VBox();
            // The toggle buttons get a fresh group. A selected toggle button can be clicked again
            // to leave neither selected, which the handlers report as Neither.
            group = new ToggleGroup();
            ToggleButton tb2 = new ToggleButton("Top toggle button");
            ToggleButton tb3 = new ToggleButton("Bottom toggle buttion");
            tb2.setToggleGroup(group);
            tb3.setToggleGroup(group);
            tb2.setOnAction(e -> {
                if (tb2.isSelected()) result.setText("Top only");
                else result.setText("Neither");
            });
            tb3.setOnAction(e -> {
                if (tb3.isSelected()) result.setText("Bottom only");
                else result.setText("Neither");
            });
            vbox.getChildren().addAll(new Node[]{new Label("Toggle buttons"), tb2, tb3});
            grid.add(vbox, 3, 1);

            // Check Boxes
            vbox = new VBox();
            CheckBox cb2 = new CheckBox("Check box changing color");
            CheckBox cb3 = new CheckBox("Check box adding icon");
            cb3.setGraphic(new ImageView(image));
            // The user data carries the value each check box applies, and the handlers read it
            // back with a cast.
            cb2.setUserData(Color.BLUE);
            // This ImageView is separate from the check box's own graphic, since one node cannot
            // be shown in two places.
            cb3.setUserData(new ImageView(image));
            cb2.setOnAction(e -> {
                // Unchecking restores black, not any colour the color picker may have set.
                if (cb2.isSelected()) result.setTextFill((Color) cb2.getUserData());
                else result.setTextFill(Color.BLACK);
            });
            cb3.setOnAction(e -> {
                if (cb3.isSelected()) result.setGraphic((ImageView) cb3.getUserData());
                else result.setGraphic(null);
            });

            vbox.getChildren().addAll(new Node[]{new Label("Check boxes"), cb2, cb3});
            grid.add(vbox, 0, 2);

            // Choice Box
            vbox = new VBox();
            String[] greetings = new String[]{"Hello", "Hola"};
            ChoiceBox cb = new ChoiceBox(FXCollections.observableArrayList("English", "Spanish"));
            cb.setTooltip(new Tooltip("Select a language"));
            // The first item is selected before the listener is attached, so the initial choice
            // does not change the label.
            cb.getSelectionModel().selectFirst();
            cb.getSelectionModel().selectedIndexProperty()
                    .addListener((observable, oldValue, newValue) -> result.setText(greetings[newValue.intValue()]));
            vbox.getChildren().addAll(new Node[]{new Label("Choice box with tool tip"), cb});
            grid.add(vbox, 1, 2);

            // Text Field and Password Field
            vbox = new VBox();
            TextField tf = new TextField();
            PasswordField pf = new PasswordField();
            Button bt = new Button("Submit");

            tf.setPromptText("Your name");
            pf.setPromptText("Your password");
            bt.setOnAction(e -> {
                // Example: the name Ann and the password x1 give "Name/password: Ann, x1".
                result.setText(new StringBuilder("Name/password: ").append(tf.getText()).append(", ").append(pf.getText()).toString());
                // Only the password is cleared after each submit; the name stays.
                pf.clear();
            });

            vbox.getChildren().addAll(new Node[]{new Label("TextField/PasswordField"), tf, pf, bt});

            grid.add(vbox, 2, 2);

            // Scroll Bar
            vbox = new VBox();
            ScrollBar sb = new ScrollBar();
            sb.setMin(0);
            sb.setMax(100);
            // The bar starts at 25 on a 0 to 100 range, and a click on the track moves it by 5.
            sb.setValue(25);
            sb.setBlockIncrement(5);
            sb.valueProperty().addListener((observable, oldValue, newValue) -> {
                // intValue truncates, so a position of 37.8 shows as 37.
                result.setText(new StringBuilder("Scroll bar position: ").append(newValue.intValue()).toString());
            });

            vbox.getChildren().addAll(new Node[]{new Label("Scroll bar"), sb});

            grid.add(vbox, 3, 2);

            // Scroll Pane
            vbox = new VBox();
            ScrollPane sp = new ScrollPane();
            // Loaded relative to this class, unlike print-screen.gif above.
            ImageView cold = new ImageView(new Image(this.getClass().getResourceAsStream("Cold.jpg")));
            sp.setPrefSize(100, 200);
            sp.setContent(cold);
            // Panning lets the image be dragged with the mouse as well as scrolled.
            sp.setPannable(true);

            vbox.getChildren().addAll(new Node[]{new Label("Pannable scroll pane"), sp});

            grid.add(vbox, 0, 3);

            // List View
            vbox = new VBox();
            ListView<String> lv = new ListView<>();
            ObservableList names = FXCollections.observableArrayList(
                    "Patrick", "Karen", "Sarah", "Peter", "Paul", "Mary", "Keith", "Mick", "Ron"
            );
            lv.setItems(names);
            lv.setPrefSize(100, 200);
            lv.getSelectionModel().selectedItemProperty()
                    .addListener(e -> result.setText(lv.getSelectionModel().getSelectedItem()));

            vbox.getChildren().addAll(new Node[]{new Label("List"), lv});

            grid.add(vbox, 1, 3);

            // Table View
            vbox = new VBox();


            vbox.getChildren().addAll(new Node[]{new Label("Table")});

            grid.add(vbox, 2, 3);

            // Tree View
            TreeItem<String> root = new TreeItem<>("Top");
            TreeItem<String> middle1 = new TreeItem<>("Middle 1");
            TreeItem<String> middle2 = new TreeItem<>("Middle 2");
            TreeItem<String> bottom = new TreeItem<>("Bottom");
            // Top and Middle 1 start expanded, so Bottom is visible at once; Middle 2 has no
            // children.
            root.setExpanded(true);
            middle1.setExpanded(true);
            root.getChildren().addAll(middle1, middle2);
            middle1.getChildren().add(bottom);

            TreeView tv = new TreeView<String>(root);
            tv.setPrefSize(100, 200);
            // The selection is read on mouse click rather than through a selection listener. The
            // index counts visible rows: Top is 0, Middle 1 is 1, Bottom is 2 and Middle 2 is 3.
            tv.setOnMouseClicked(e -> {
                result.setText(new StringBuilder("Selected ").append(tv.getSelectionModel().getSelectedIndex()).append(", ").append(tv.getSelectionModel().getSelectedItem()).toString());
            });

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Tree"), tv});

            grid.add(vbox, 3, 3);

            // Combo
            ComboBox comboBox = new ComboBox();
            comboBox.getItems().addAll("Patrick", "Karen", "Sarah", "Peter", "Paul", "Mary");
            // The drop-down shows three items at a time. Because the box is editable, committed
            // typed text also becomes the selected item.
            comboBox.setVisibleRowCount(3);
            comboBox.setEditable(true);
            comboBox.setPromptText("Name");
            comboBox.setOnAction(e -> result.setText(comboBox.getSelectionModel().getSelectedItem().toString()));

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Combo box"), comboBox});

            grid.add(vbox, 0, 4);

            // Progress Bar
            ProgressBar ball = new ProgressBar(-1f);
            ProgressIndicator pi = new ProgressIndicator(0f);
            ProgressIndicator pix = new ProgressIndicator(-1f);
            // Only pb and pi are placed below. Both start at 0 and are driven by the slider.
            ProgressBar pb = new ProgressBar(0);
            // An unbounded max width lets the bar stretch to the width of its VBox.
            pb.setMaxWidth(Double.MAX_VALUE);
            pix.setMaxWidth(Double.NEGATIVE_INFINITY);

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Progress"), pb, pi});

            grid.add(vbox, 2, 4);

            // Slider
            vbox = new VBox();
            Slider slider = new Slider();
            slider.setMin(0);
            slider.setMax(100);
            slider.setValue(40);
            slider.setShowTickLabels(true);
            slider.setShowTickMarks(true);
            // Major ticks every 25 give the labels 0, 25, 50, 75 and 100. Five minor ticks split
            // each gap into six steps of about 4.17, and snapping moves the value to the nearest
            // tick.
            slider.setMajorTickUnit(25);
            slider.setMinorTickCount(5);
            // Track clicks and arrow keys move the slider by 10 before snapping.
            slider.setBlockIncrement(10);
            slider.setSnapToTicks(true);
            slider.valueProperty().addListener((observable, oldValue, newValue) -> {
                // The label shows the value truncated to an int, and the value divided by 100
                // becomes the 0 to 1 progress; for example, 40 gives 0.4. The initial 40 is set
                // before the listener, so the bars stay at 0 until the slider moves.
                result.setText(String.format(Integer.toString(newValue.intValue())));
                pb.setProgress(newValue.doubleValue() / 100);
                pi.setProgress(newValue.doubleValue() / 100);
            });

            vbox.getChildren().addAll(new Node[]{new Label("Slider"), slider});

            grid.add(vbox, 1, 4);

            // Hyperlink
            vbox = new VBox();
            Hyperlink link = new Hyperlink();
            link.setText("JQD's home page");
            // The click only writes the target into the label; nothing is opened.
            link.setOnAction(e -> result.setText("Call to http://homepage.example/index.html"));

            Button btn = new Button("Reset");
            // Clears the visited state so the link shows as unvisited again.
            btn.setOnMouseClicked(e -> link.setVisited(false));

            vbox.getChildren().addAll(new Node[]{new Label("Hyperlink"), link, btn});

            grid.add(vbox, 3, 4);

            // Color picker
            ColorPicker picker = new ColorPicker(Color.YELLOW);
            // Sets the result label's text colour; the colour check box can override it later.
            picker.setOnAction(e -> result.setTextFill(picker.getValue()));

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Color picker"), picker});

            // Rows jump from 4 to 6, so row 5 holds no control.
            grid.add(vbox, 0, 6);

            // Date picker
            DatePicker dp = new DatePicker();
            dp.setValue(LocalDate.now());
            // Choosing a date shows it in the ISO year-month-day form of LocalDate.toString.
            dp.setOnAction(e -> result.setText(dp.getValue().toString()));

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Date picker"), dp});

            grid.add(vbox, 1, 6);

            // Pagination
            Pagination p = new Pagination(5);
            // pageIndex is zero-based, so the five pages are labelled Page: 1 to Page: 5.
            p.setPageFactory(pageIndex -> new Label(new StringBuilder("Page: ").append(pageIndex + 1).toString()));

            vbox = new VBox();
            vbox.getChildren().addAll(new Node[]{new Label("Pagination"), p});

            grid.add(vbox, 2, 6);
        }
        return grid;
    }

}
