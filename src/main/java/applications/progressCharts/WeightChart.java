/*
 * Shows a weight progress chart with a small BMI calculator above it. The constructor puts a
 * ProgressChart into a stack pane and hands it the still-empty descriptions list. start() then
 * adds one LineDescription read from a per-user data file, wires Enter-key handlers on the fields,
 * fills the weight from the last measurement, and keeps the canvas sized to the pane. Years and
 * days are static values stored in Preferences. Changing either one resets the chart's lines and
 * repaints them. Height in inches and weight in pounds convert to BMI and back.
 */
package applications.progressCharts;

import velnoTro.FXApplication;
import velnoTro.FXFrame;

import images.ImageAnchor;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import utilities.Mark;

public class WeightChart extends FXApplication {
	private LineDescription progress1;
	/**
	 * The chart keeps this same list object, so the line added in start() is painted and observed
	 * on the next repaint, which calls setLineDescriptions again.
	 */
	private ArrayList<LineDescription> descriptions = new ArrayList<>();
	private GridPane progressControls, generalControls;
	private TextField height = new TextField();
	private TextField weight = new TextField();
	private TextField bmi = new TextField();
	private TextField daysField = new TextField();
	private TextField yearsField = new TextField();
	StackPane stackPane = new StackPane();
	private ProgressChart chart;

	/**
	 * A value of -1 marks the field as not yet loaded; the getters read Preferences whenever the
	 * value is zero or less.
	 */
	private static int days = -1;
	private static int years = -1;

	public WeightChart() {
		setCenter(stackPane);
		stackPane.getChildren().add(getChart());
		// Nothing is drawn at this point, because the chart returns early from its grid painting
		// and has no lines to paint while the list is empty.
		getChart().setLineDescriptions(descriptions);
	}

	@Override
	public String getNavigationBarItem() {
		return "Weight";
	}

	@Override
	public void start() {
		FXFrame.setTitle("Progress");
		// The path has the form c:/<user.name>/calendars/DietData.txt, built from the current
		// user's login name.
		String path = new StringBuilder("c:/").append(System.getProperty("user.name")).append("/calendars/DietData.txt").toString();
		Mark.say("D is",path);
		progress1 = new LineDescription(180.0, 255.0, "Weight", Color.GREEN, path);
		Mark.say("XXX");
		descriptions.add(progress1);
		height.setPrefColumnCount(5);
		weight.setPrefColumnCount(5);
		bmi.setPrefColumnCount(5);
		height.setText("70");
		weight.setPromptText("Weight");
		daysField.setPrefColumnCount(5);
		daysField.setText(Integer.toString(getDays()));
		yearsField.setPrefColumnCount(5);
		yearsField.setText(Integer.toString(getYears()));
		daysField.setOnKeyReleased(new EventHandler<KeyEvent>() {
			final KeyCombination combo = new KeyCodeCombination(KeyCode.ENTER);

			@Override
			public void handle(KeyEvent event) {
				if(combo.match(event)) {
					Mark.say("Days:", daysField.getText());
					setDays(Integer.parseInt(daysField.getText()));
					// The lines are reset before the repaint so they are rebuilt for the new
					// period; update ignores both of its arguments, so passing nulls is enough.
					getChart().reset();
					getChart().update(null, null);
				}
			}
		});	
		yearsField.setOnKeyReleased(new EventHandler<KeyEvent>() {
			final KeyCombination combo = new KeyCodeCombination(KeyCode.ENTER);

			@Override
			public void handle(KeyEvent event) {
				if(combo.match(event)) {
					Mark.say("Years:", yearsField.getText());
					setYears(Integer.parseInt(yearsField.getText()));
					getChart().reset();
					getChart().update(null, null);
				}
			}
		});	
		height.setOnKeyReleased(new EventHandler<KeyEvent>() {
			final KeyCombination combo = new KeyCodeCombination(KeyCode.ENTER);

			@Override
			public void handle(KeyEvent event) {
				if(combo.match(event)) {
					Mark.say(weight.getText());
					calculateBmi();
				}
			}
		});	
		weight.setOnKeyReleased(new EventHandler<KeyEvent>() {
			final KeyCombination combo = new KeyCodeCombination(KeyCode.ENTER);

			@Override
			public void handle(KeyEvent event) {
				if(combo.match(event)) {
					Mark.say(weight.getText());
					calculateBmi();
				}
			}
		});	
		bmi.setOnKeyReleased(new EventHandler<KeyEvent>() {
			final KeyCombination combo = new KeyCodeCombination(KeyCode.ENTER);

			@Override
			public void handle(KeyEvent event) {
				if(combo.match(event)) {
					Mark.say(weight.getText());
					calculateWeight();
				}
			}
		});	
		// When the data has at least one measurement, the weight field starts at the latest value
		// and the BMI field follows from it.
		Measurement measurement = progress1.getFinalMeasurement();
		if(measurement !=  null) {
			double value = measurement.getWeight();
			weight.setText(String.format("%.1f", value));
			calculateBmi();
		}

		setTop(getProgressControls());
		stackPane.widthProperty().addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue observable, Object oldVal, Object newVal) {
				// The canvas is kept at 99% of the pane, so a 1000-pixel-wide pane gives a
				// 990-pixel canvas. redo() then recomputes the chart's margins from the new size
				// and repaints.
				getChart().setWidth(.99 * (Double) newVal);
				getChart().redo();
			}
		});
		
		stackPane.heightProperty().addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue observable, Object oldVal, Object newVal) {
				Mark.say("Height changed to", (double) newVal);
				getChart().setHeight(.99 * (Double) newVal);
				getChart().redo();
			}
		});

		// The pane takes the room below the controls, however large the canvas sized to it was.
		stackPane.setMinSize(0, 0);
		// The pane's preferred width follows this application's width, and the canvas width
		// follows the pane through the listener above.
		stackPane.prefWidthProperty().bind(widthProperty());
	}

	/**
	 * BMI is kilograms divided by metres squared. For example, 70 in and 180 lb give 81.65 kg /
	 * (1.778 m)², about 3.161, which is 25.8.
	 */
	private void calculateBmi() {
		try {
			double kg = lbsToKg(getWeightValue());
			double m2 = inchesToMeters2(getHeightValue());
			double bmiValue = kg / m2;
			bmi.setText(String.format("%.1f", bmiValue));
		} catch (Exception e) {
			Mark.err("You have to supply a weight first!");
		}
	}

	/**
	 * This is the inverse of calculateBmi: kg = BMI × m², shown in pounds. For example, BMI 25 at
	 * 70 in gives 79.03 kg, which is 174.2 lb.
	 */
	private void calculateWeight() {
		double m2 = inchesToMeters2(getHeightValue());
		double bmiValue = Double.parseDouble(bmi.getText());
		double kg = bmiValue * m2;
		weight.setText(String.format("%.1f", kg * 2.20462));
	}

	private double lbsToKg(double lbs) {
		return lbs * 0.453592;
	}

	private double inchesToMeters2(double inches) {
		return Math.pow(inches * .0254, 2);
	}

	private double getHeightValue() {
		return Double.parseDouble(height.getText());
	}

	private double getWeightValue() {
		return Double.parseDouble(weight.getText());
	}

	@SuppressWarnings("unused")
	private double getBmiValue() {
		return Double.parseDouble(bmi.getText());
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
		FXFrame.setTitle("Progress");
	}

	/**
	 * The chart is created on first use at its default size of 800 by 800, and the constructor and
	 * all handlers share it.
	 */
	public ProgressChart getChart() {
		if(chart == null) {
			chart = new ProgressChart();
		}
		return chart;
	}

	public GridPane getGeneralControls() {
		if(generalControls == null) {
			generalControls = new GridPane();
			generalControls.setPadding(new Insets(10, 10, 10, 0));
			Label spacer1 = new Label("     ");
			Label spacer2 = new Label("     ");
			generalControls.addRow(0, new Label("Years"), new Label("Days"), spacer1, new Label("Height"),new Label("Weight"), new Label("BMI"));
			generalControls.addRow(1, yearsField, daysField, spacer2, height, weight, bmi);
		}

		return generalControls;
	}

	/**
	 * Built once, with the general controls in row 0 and one row per description below them;
	 * descriptions added after the first call get no row.
	 */
	public GridPane getProgressControls() {
		if(progressControls == null) {
			progressControls = new GridPane();
			progressControls.setPadding(new Insets(10, 10, 10, 10));
			progressControls.add(getGeneralControls(), 0, 0);
			for(int i = 0;i < descriptions.size(); ++i) {
				LineDescription description = descriptions.get(i);
				progressControls.add(description.getControls(), 0, i + 1);
			}
		}
		return progressControls;
	}

	public static void setDays(int days) {
		WeightChart.days = days;
		// The value is stored under the class name plus ".days", so it persists across runs.
		Preferences.userRoot().putInt(WeightChart.class.getName() + ".days", days);
	}

	public static int getDays() {
		if(days <= 0) {
			// Defaults to 7 days when nothing is stored. Years default to 0, which keeps that
			// getter rereading Preferences on each call.
			days = Preferences.userRoot().getInt(WeightChart.class.getName() + ".days", 7);
			days = days;
		}
		return days;
	}

	public static void setYears(int years) {
		WeightChart.years = years;
		Preferences.userRoot().putInt(WeightChart.class.getName() + ".years", years);
	}

	public static int getYears() {
		if(years <= 0) {
			years = Preferences.userRoot().getInt(WeightChart.class.getName() + ".years", 0);
			years = years;
		}
		return years;
	}

	public static int getTotalDays() {
		// One year and 7 days, for example, gives 365 + 7 = 372.
		return 365 * getYears() + getDays();
	}

	@Override
	public ImageView getLogo() {
		return findLogo(ImageAnchor.class, "scale.jpg");
	}
}
