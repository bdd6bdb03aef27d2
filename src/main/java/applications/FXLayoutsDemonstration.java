/*
 * Builds a static demo page that nests several JavaFX layout panes inside one another. getView
 * lazily wraps a grid in a BorderPane, and the grid holds a labelled BorderPane whose five regions
 * each come from a helper. The centre is an AnchorPane holding a lined GridPane plus a button row
 * pinned to its corner. The left and right regions are VBoxes, the top is an HBox and the bottom
 * is a TilePane. The page holds no running state, so start, stop and restart do nothing.
 */
package applications;

import velnoTro.FXApplication;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class FXLayoutsDemonstration extends FXApplication {
	GridPane grid;
	BorderPane view;
	
	@Override
	public String getNavigationBarItem() {
		return "Layouts";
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
	public Pane getView() {
		// Created on first call and cached, so the node tree is built once and the same pane is
		// returned each time.
		if (view == null) {
			view = new BorderPane();
			view.setCenter(getGrid());	
		}
		return view;
	}
	
	public GridPane getGrid() {
		if (grid == null) {
			grid = new GridPane();

			// Insets are top, right, bottom, left: no top padding, 5 on the right, 10 at the
			// bottom and 15 on the left.
			grid.setPadding(new Insets(0, 5, 10, 15));

			grid.setHgap(5);
			grid.setVgap(10);

			VBox vbox = new VBox();

			BorderPane bp = new BorderPane();
			bp.setStyle("-fx-background-color: lightblue;");
			bp.setCenter(getAnchorPane());
			bp.setLeft(getTheLeft());
			bp.setRight(getTheRight());
			bp.setTop(getTheTop());	
			bp.setBottom(getTheBottom());
			// Asks for 800 by 500 so the mixed panes have room; the parent may still resize it.
			bp.setPrefSize(800, 500);

			vbox.getChildren().addAll(new Label("Mixed panes"), bp);

			// Column 0, row 1; row 0 holds nothing.
			grid.add(vbox, 0, 1);
		}
		return grid;
	}

	private AnchorPane getAnchorPane() {
		// AnchorPane

		AnchorPane ap = new AnchorPane();

		HBox box = new HBox();
		box.getChildren().addAll(new Button("Hello"), new Button("World"));

		// The grid is added before the button row, so the buttons draw on top wherever the two
		// overlap.
		ap.getChildren().addAll(getTheCenter(), box);

		// Keeping 5 pixels from the bottom and right edges holds the button row in the lower-right
		// corner as the pane resizes.
		AnchorPane.setBottomAnchor(box, 5.0);
		AnchorPane.setRightAnchor(box, 5.0);

		return ap;
	}

	private GridPane getTheCenter() {
		GridPane g = new GridPane();
		g.setPadding(new Insets(5, 10, 15, 20));
		g.setHgap(5);
		g.setVgap(10);
		// The visible lines show the cell boundaries, making the diagonal placement at (0,0),
		// (1,1) and (2,2) easy to see.
		g.setGridLinesVisible(true);
		
		g.add(new Button("A"), 0, 0);
		g.add(new Button("Zebra"), 1, 1);
		g.add(new Button("Hello world"), 2, 2);
		return g;
	}

	private VBox getTheRight() {
		
		VBox box = new VBox();
		box.setStyle("-fx-background-color: yellow;");
		
		Button b1 = new Button("A");
		Button b2 = new Button("A'");
		Button b3 = new Button("Amazing");
			
		// Lifting the maximum width lets "A" and "Amazing" stretch to the box width, while "A'"
		// and "Extra wide" keep their preferred widths.
		b1.setMaxWidth(Double.MAX_VALUE);
		b3.setMaxWidth(Double.MAX_VALUE);
		
		box.getChildren().addAll(b1, b2, b3, new Button("Extra wide"));
		
		return box;
	}

	public VBox getTheLeft() {
		VBox vbox = new VBox();
		vbox.setPadding(new Insets(10)); // Margin     
		vbox.setSpacing(8);

		vbox.setStyle("-fx-background-color: yellow;");

		Text title = new Text("VBox");
		title.setFont(Font.font("Arial", FontWeight.BOLD, 14));

		vbox.getChildren().add(title);

		Hyperlink options[] = new Hyperlink[] {

				new Hyperlink("Hyper link 1"),
				new Hyperlink("Hyper link 2")};

		// The bound of 2 matches the length of the options array.
		for (int i=0; i<2; i++) {
			// Set Hyperlink's margin
			VBox.setMargin(options[i], new Insets(0, 0, 0, 8)); 
			vbox.getChildren().add(options[i]);   
		}
		return vbox;
	}

	private TilePane getTheBottom() {
		Button b1 = new Button("Green");
		Button b2 = new Button("Yellow");
		Button b3 = new Button("Red light, stop");

		b1.setStyle("-fx-font-size: 10pt;");
		b2.setStyle("-fx-font-size: 15pt;");
		b3.setStyle("-fx-font-size: 20pt;");

		// An unbounded maximum size lets each button fill its tile; TilePane gives every tile the
		// same size, so all three match the largest.
		b1.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		b2.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		b3.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		TilePane tileButtons = new TilePane(Orientation.HORIZONTAL);
		tileButtons.setPadding(new Insets(20, 10, 20, 0));
		tileButtons.setHgap(10);
		tileButtons.setVgap(8);

		tileButtons.getChildren().addAll(b1, b2, b3);

		return tileButtons;
	}

	private HBox getTheTop() {
		HBox hbox = new HBox();
		hbox.setPadding(new Insets(15, 12, 15, 12));
		hbox.setSpacing(10);
		hbox.setPrefWidth(300);
		hbox.setStyle("-fx-background-color: #336699;");
		Button b1 = new Button("First");
		b1.setPrefSize(120, 10);
		Button b2 = new Button("Second");
		b2.setPrefSize(120, 10);
		Button b3 = new Button("Third");


		Button b4 = new Button("?");
		StackPane sp = new StackPane();
		sp.getChildren().add(b4);
		sp.setAlignment(Pos.CENTER_RIGHT);
		
		// The stack pane takes all leftover width, and its right alignment pushes the "?" button
		// to the far right edge.
		HBox.setHgrow(sp, Priority.ALWAYS);

		b3.setPrefSize(120, 10);
		Separator s = new Separator();
		// Turned vertical so it appears as a divider between "Second" and "Third" in the
		// horizontal row.
		s.setOrientation(Orientation.VERTICAL);
		
		hbox.getChildren().addAll(b1, b2, s, b3, sp);

		return hbox;
	}



}
