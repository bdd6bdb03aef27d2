/*
 * Animates one square forever: a parallel transition moves, recolors, spins and shrinks a blue
 * rectangle over 750 ms, then plays the same changes backwards, repeating.
 */
package experiments;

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
    @Override public void start(Stage stage) {
        Group root = new Group();
        Scene scene = new Scene(root, 500, 500, Color.BLACK);
 
        Rectangle rect = new Rectangle(0,0,250,250);
        rect.setFill(Color.BLUE);
        root.getChildren().add(rect);
 
        TranslateTransition translateTransition = 
                new TranslateTransition(Duration.millis(750));
        // Moves the rectangle by 390 px on each axis from its layout position.
        translateTransition.setToX(390f);
        translateTransition.setToY(390f);
 
        FillTransition fillTransition = 
                new FillTransition(Duration.millis(750));
        fillTransition.setToValue(Color.RED);
 
        RotateTransition rotateTransition = 
                new RotateTransition(Duration.millis(750));
        rotateTransition.setToAngle(360f);
 
        ScaleTransition scaleTransition = 
                new ScaleTransition(Duration.millis(750));
        scaleTransition.setToX(0.1f);
        scaleTransition.setToY(0.1f);
 
        // The child transitions have no node of their own, so each acts on rect, the node given to
        // the parallel transition.
        ParallelTransition parallelTransition = 
                new ParallelTransition(rect, 
                        translateTransition, 
                        fillTransition, 
                        rotateTransition, 
                        scaleTransition);
        // With auto-reverse, every second cycle runs backwards, so the square goes blue to red,
        // turns 0 to 360 degrees and shrinks, then undoes it all, each leg 750 ms.
        parallelTransition.setCycleCount(Animation.INDEFINITE);
        parallelTransition.setAutoReverse(true);
        parallelTransition.play();
 
        stage.setTitle("JavaFX Scene Graph Demo");
        stage.setScene(scene);
        stage.show();
    }
    public static void main(String[] args) {
        launch(args);
    }
}
