package javafx.scene.shape;

import javafx.scene.paint.Paint;

/**
 * Stand-in for the CircleBuilder that JavaFX 8 had and later JavaFX dropped. Only the members
 * applications.FXCircleArt calls. It works while JavaFX is on the class path, not as named modules.
 */
public class CircleBuilder {
	private Circle circle = new Circle();

	public static CircleBuilder create() {
		return new CircleBuilder();
	}

	public CircleBuilder centerX(double x) {
		circle.setCenterX(x);
		return this;
	}

	public CircleBuilder centerY(double y) {
		circle.setCenterY(y);
		return this;
	}

	public CircleBuilder radius(double r) {
		circle.setRadius(r);
		return this;
	}

	public CircleBuilder fill(Paint paint) {
		circle.setFill(paint);
		return this;
	}

	public CircleBuilder stroke(Paint paint) {
		circle.setStroke(paint);
		return this;
	}

	public Circle build() {
		return circle;
	}
}
