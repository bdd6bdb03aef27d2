/*
 * Grows a cluster of mutually tangent circles on the pane. improvise clears the pane, places a
 * fixed white circle and a second one touching it, then calls addCircle until ten circles are
 * shown or 200 attempts are spent. Each attempt picks two circles that nearly touch and places a
 * new circle of random radius tangent to both, keeping it only if it overlaps no existing circle.
 * The circles list holds the same circles as the pane's children and is what the geometry reads.
 */
package applications;

import velnoTro.FXApplication;
import velnoTro.FXControlBar;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.CircleBuilder;

import utilities.Mark;

public class FXCircleArt extends FXApplication {
	/**
	 * Target count for improvise, including the first two circles.
	 */
	private int		circleCount	= 10;
	/**
	 * Radius of the first circle; also scales the random radii.
	 */
	private double	defaultRadius	= 100;
	private double	minimumRadius	= 10;
	private double	defaultCenterX	= 400;
	private double	defaultCenterY	= 400;
	/**
	 * Random radii are drawn below 1.2 * 100 = 120 before any minimum is added.
	 */
	private double	defaultMultiplier	= 1.2;
	private ArrayList<Circle>	circles	= new ArrayList<Circle>();
	private FXControlBar controls;
	
	@Override
	public HBox getControlBar() {
		if (controls == null) {
			Button button = new Button("Run");
			controls = new FXControlBar(button);
			button.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					improvise();
				}
			});
		}
		return controls;
	}
	
	@Override
	public String getNavigationBarItem() {
		return "Circle art";
	}
	
	public void improvise() {
		circles.clear();
		getChildren().clear();
		Mark.say("Starting circle art", getWidth(), getHeight());
		addFirstCircle();
		addSecondCircle();
		int loops = 0;
		while (circles.size() < circleCount) {
			addCircle();
			// Counts attempts whether or not a circle was accepted, so refusals cannot keep the
			// loop going past 200.
			if (++loops > 200) {
				Mark.say("Breaking");
				break;
			}
		}
	}

	@Override
	public void start() {
		improvise();
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void restart() {
		
	}
	
	/**
	 * Only overlap deeper than rounding error counts as intersecting. Radii 30 and 40 with centres
	 * 70 apart give delta 0, which counts as touching.
	 */
	private boolean intersect (Circle c1, Circle c2) {
		double	x1 = c1.getCenterX();
		double	y1 = c1.getCenterY();
		double	x2 = c2.getCenterX();
		double	y2 = c2.getCenterY();
		double	r1 = c1.getRadius();
		double	r2 = c2.getRadius();
		double	actualDistance = Math.sqrt(Math.pow(x2 - x1, 2) 
									+ Math.pow(y2 - y1, 2)); 
		double	minimumDistance = r1 + r2;
		double	delta = actualDistance - minimumDistance;
		if (delta < -1e-9) return true;
		Mark.say("Numbers are", actualDistance, minimumDistance, delta);
		return false;
	}
	
	private boolean addCircle() {
		// Needs at least two circles, which improvise places before calling; the inner do loop
		// keeps drawing until the second index differs from the first.
		int index1 = (int) (Math.random() * circles.size());
		// Keep picking a second circle until one touches the first
		while (true) {
			int index2;
			do {
				index2 = (int) (Math.random() * circles.size());
			} while (index1 == index2);
			Circle circle1 = circles.get(index1), 
					circle2 = circles.get(index2);
			double	x1 = circle1.getCenterX();
			double	y1 = circle1.getCenterY();
			double	x2 = circle2.getCenterX();
			double	y2 = circle2.getCenterY();
			double	r1 = circle1.getRadius();
			double	r2 = circle2.getRadius();
			// Squared tolerance: the pair counts as touching when distance squared minus (r1 + r2)
			// squared is below 10, which also accepts overlapping pairs since the value is then
			// negative.
			double	eps2 = 10;
			double	delta = Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) 
									- Math.pow(r1 + r2, 2);
			if (delta < eps2) {
				Circle	originalCircle1 = circles.get(index1),
						originalCircle2 = circles.get(index2);
				// r lies in [10, 130): random times 120, plus the minimum radius of 10.
				double	r = Math.random() * defaultMultiplier * defaultRadius + minimumRadius;
				double originalX1 = originalCircle1.getCenterX(), 
						originalY1 = originalCircle1.getCenterY(),
						originalX2 = originalCircle2.getCenterX(), 
						originalY2 = originalCircle2.getCenterY();
				// For tangency to both, the new centre must be r1 + r from circle1's centre and r2
				// + r from circle2's.
				double r1Prime = r + originalCircle1.getRadius(),
						r2Prime = r + originalCircle2.getRadius();
				// Samples 1000 points, 2π/1000 apart, on the circle of radius r1Prime around
				// circle1 and keeps the one whose distance to circle2's centre is closest to
				// r2Prime.
				int	dp = 1000;
				double	angle,
						deltaAngleRadians = (2 * Math.PI) / dp,
						startingAngleRadians = 0;
				// A bestDelta of -1 marks that no sample has been taken yet.
				double	bestDelta = -1, bestX = 0, bestY = 0, bestAngleRadians = 0;
				for (int i=0; i<dp; i++) {
					angle = i * deltaAngleRadians + startingAngleRadians;
					double	newX = originalX1 + r1Prime * Math.cos(angle), 
								newY = originalY1 + r1Prime * Math.sin(angle);
					double	delta2 = Math.abs(Math.sqrt(Math.pow(newX - originalX2, 2)
									+ Math.pow(newY - originalY2, 2)) - r2Prime);
					if (bestDelta < 0) {
						bestDelta = delta2;
						bestX = newX;
						bestY = newY;
						bestAngleRadians = angle;
					} else if (delta2 < bestDelta) {
						bestDelta = delta2;
						bestX = newX;
						bestY = newY;
						bestAngleRadians = angle;
					}
				}
				// New circles are outlined in red with no fill, unlike the first two.
				Circle circle = CircleBuilder.create().centerX(bestX).centerY(bestY).radius(r)
						.fill(null).stroke(Color.RED).build();
				boolean intersection = false;
				// Drops the candidate if it overlaps any existing circle by more than rounding
				// error.
				for (Circle c : circles) {
					if (intersect(circle, c)) {
						intersection = true;
						break;
					}
				}
				if (!intersection) {
					circles.add(circle);
					getChildren().add(circle);
					return true;
				} else {
					Mark.say("Refused");
				}
				// A refused candidate still ends this attempt; improvise decides whether to try
				// again.
				return false;
			}
		}
	}
	
	private void addFirstCircle() {
		Circle circle0 = CircleBuilder.create().centerX(defaultCenterX).centerY(defaultCenterY)
				.radius(defaultRadius).fill(Color.WHITE).stroke(Color.BLACK).build();
		getChildren().add(circle0);
		circles.add(circle0);
	}
	
	private void addSecondCircle() {
		// Unlike addCircle, no minimum is added, so this radius falls anywhere in [0, 120).
		double r1 = Math.random() * defaultMultiplier * defaultRadius;	
		double angle = Math.random() * 2 * Math.PI;
		// The centre distance equals the sum of the radii, so this circle touches the first from
		// outside at a random angle.
		double distance = r1 + defaultRadius;
		double	centerX= defaultCenterX + Math.cos(angle) * distance,
				centerY= defaultCenterY + Math.sin(angle) * distance;
		Circle circle1 = CircleBuilder.create().centerX(centerX).centerY(centerY)
				.radius(r1).fill(Color.WHITE).stroke(Color.BLACK).build();
		getChildren().add(circle1);
		circles.add(circle1);
	}
}
