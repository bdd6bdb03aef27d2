/*
 * Shows a JavaFX scene-graph demo: a blue 250-pixel square in a 500 by 500 black window is moved,
 * recolored, spun and shrunk at once by four transitions grouped in one ParallelTransition that
 * repeats forever.
 */
package practice;

import javafx.animation.Animation;
import javafx.animation.FillTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.RotateTransition;
import javafx.animation.ScaleTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.util.Duration;

public class Experiment6 extends Application {
    public void start(Stage stage) {
        Group root = new Group();
        Scene scene = new Scene(root, 500, 500, Color.BLACK);

        Rectangle r = new Rectangle(0, 0, 250, 250);
        r.setFill(Color.BLUE);
        root.getChildren().add(r);

        // None of these transitions is given a node; the ParallelTransition built with r applies
        // them all to the square, and their equal 750 ms durations make them finish together.
        TranslateTransition translate = new TranslateTransition(Duration.millis(750));
        translate.setToX(390);
        translate.setToY(390);
        FillTransition fill = new FillTransition(Duration.millis(750));
        fill.setToValue(Color.RED);
        RotateTransition rotate = new RotateTransition(Duration.millis(750));
        rotate.setToAngle(360);
        ScaleTransition scale = new ScaleTransition(Duration.millis(750));
        scale.setToX(0.1);
        scale.setToY(0.1);

        ParallelTransition transition = new ParallelTransition(r, translate, fill, rotate, scale);
        transition.setCycleCount(Animation.INDEFINITE);
        // With auto reverse every second cycle plays backward, so the square returns to blue, full
        // size and its start position before running again.
        transition.setAutoReverse(true);
        transition.play();

        stage.setTitle("JavaFX Scene Graph Demo");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
