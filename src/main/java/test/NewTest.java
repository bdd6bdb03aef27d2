/*
 * Launches a wrapper window holding a single small-clock demonstration, printing numbered markers
 * between steps to show how far startup gets.
 */
package test;

import applications.FXSmallClock;

import velnoTro.FXApplicationWrapper;

import javafx.application.Application;
import javafx.stage.Stage;

import utilities.Mark;

public class NewTest extends Application
{
public void start(Stage stage) throws Exception
    {

    Mark.say("1");
    FXApplicationWrapper wrapper = new FXApplicationWrapper(stage, "Test");
    Mark.say("2");
    wrapper.setSystemName("Frame test");
    Mark.say("3");
    wrapper.include(new FXSmallClock());
    Mark.say("4");
    // Unlike the web launcher, this explicitly activates the wrapper on the stage.
    wrapper.activate(stage);
    Mark.say("5");
    }

public static void main(String[] args)
    {
    launch(NewTest.class, args);
    }
}
