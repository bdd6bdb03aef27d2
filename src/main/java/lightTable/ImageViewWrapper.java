package lightTable;

import java.io.File;
import java.net.URI;
import java.util.Date;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * A light table tile: the picture at a fixed thumbnail width, loaded in the background, a canvas over
 * it that takes clicks and keys and shows the selection frame and the purge mark, and a caption.
 */
public class ImageViewWrapper extends VBox {

	/**
	 * Marks compared by identity: none, then purgatory (\), then trash (X).
	 */
	public static final String none = "none";
	public static final String purgatory = "\\";
	public static final String trash = "X";

	private static final double thumbnailWidth = 150;

	private URI uri;
	private boolean selected = false;
	private String mode = none;
	private Label label = new Label();
	private ImageView imageView = new ImageView();
	private Canvas canvas = new Canvas(thumbnailWidth, thumbnailWidth);

	public ImageViewWrapper(File file) {
		uri = file.toURI();
		Image image = new Image(uri.toString(), thumbnailWidth, 0, true, true, true);
		imageView.setImage(image);
		image.heightProperty().addListener((o, old, height) -> {
			canvas.setHeight(height.doubleValue());
			draw();
		});
		getChildren().addAll(new StackPane(imageView, canvas), label);
		draw();
	}

	public URI getUri() {
		return uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public Label getLabel() {
		return label;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		draw();
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Cycles none, purgatory, trash, none.
	 */
	public void stepMode() {
		if (mode == none)
			mode = purgatory;
		else if (mode == purgatory)
			mode = trash;
		else
			mode = none;
		draw();
	}

	/**
	 * The file's last-modified time.
	 */
	public Date getCreation() {
		return new Date(new File(uri).lastModified());
	}

	private void draw() {
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
		if (selected) {
			g.setStroke(Color.RED);
			g.setLineWidth(4);
			g.strokeRect(2, 2, canvas.getWidth() - 4, canvas.getHeight() - 4);
		}
		if (mode != none) {
			g.setFill(Color.YELLOW);
			g.setFont(Font.font(40));
			g.fillText(mode, 10, 45);
		}
	}
}
