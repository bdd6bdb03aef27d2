/*
 * Tests the weight chart against a measurement file the tests write themselves. The first test
 * opens Weight through the workbench, checks the daily points filled between two measurements and
 * the weight and BMI fields that convert into each other, then adds and deletes a measurement and
 * widens the day range. The second test deletes the only measurement and checks that a new chart
 * still starts. A new WeightChart started after a change reads the file, so it shows what was
 * saved. The stored day setting is removed before and after, so a range typed in one run does not
 * carry into the next.
 */
package applications.progressCharts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.geometry.BoundingBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import support.Ui;
import systems.WorkbenchApplicationsTest;

class WeightChartTest {

	/**
	 * Builds a measurement at noon a given number of days before today; for example, daysAgo(200,
	 * 4) is a weight of 200 four days back.
	 */
	private static Measurement daysAgo(double weight, int days) {
		GregorianCalendar date = new GregorianCalendar();
		date.set(Calendar.HOUR_OF_DAY, 12);
		date.add(Calendar.DAY_OF_YEAR, -days);
		return new Measurement(weight, date, "");
	}

	/**
	 * The chart's line is held in the private field progress1, so it is read by reflection;
	 * renaming that field makes this throw NoSuchFieldException.
	 */
	private static LineDescription line(WeightChart chart) throws Exception {
		Field field = WeightChart.class.getDeclaredField("progress1");
		field.setAccessible(true);
		return (LineDescription) field.get(chart);
	}

	/** Types the text into the field and presses Enter, as its key handler expects. */
	private static void enter(TextField field, String text) {
		Ui.runFx(() -> {
			field.setText(text);
			field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
		});
	}

	@AfterAll
	static void clean() throws Exception {
		// Runs once after both tests; the day range typed in the first test is removed so it is
		// not stored after the run.
		WorkbenchApplicationsTest.removeC();
		Preferences.userRoot().remove(WeightChart.class.getName() + ".days");
	}

	@Test
	void interpolatesComputesAddsDeletesAndWidens() throws Exception {
		Preferences.userRoot().remove(WeightChart.class.getName() + ".days");
		Preferences.userRoot().remove(WeightChart.class.getName() + ".years");
		// Chosen first without its data file, Weight could not load; chosen again once the file is
		// in place, it starts.
		Files.deleteIfExists(WorkbenchApplicationsTest.DIET.toPath());
		WorkbenchApplicationsTest.open("Weight");
		WorkbenchApplicationsTest.DIET.getParentFile().mkdirs();
		// Two measurements, 200 four days back and 197 one day back, written back to back into the
		// data file.
		Files.writeString(WorkbenchApplicationsTest.DIET.toPath(), daysAgo(200, 4).toString() + daysAgo(197, 1));
		WeightChart chart = (WeightChart) WorkbenchApplicationsTest.open("Weight");
		LineDescription line = line(chart);
		List<Double> points = Ui.onFx(() -> line.getPointDescriptions().stream().map(PointDescription::getY).toList());
		// Between the two measurements the line drops one per day (199, 198, 197); the days before
		// the first measurement hold its 200.
		assertEquals(List.of(200.0, 200.0, 200.0, 200.0, 199.0, 198.0, 197.0), points);

		List<TextField> fields = Ui.onFx(() -> Ui.findNodes(chart.getGeneralControls(), TextField.class, f -> true));
		TextField days = fields.get(1), weight = fields.get(3), bmi = fields.get(4);
		enter(weight, "180");
		// Both pairs give about the same weight-to-BMI ratio (180/25.8 and 174.2/25, both near
		// 6.97), so each field converts into the other by one factor and shows one decimal.
		assertEquals("25.8", Ui.onFx(bmi::getText));
		enter(bmi, "25");
		assertEquals("174.2", Ui.onFx(weight::getText));

		Ui.runFx(() -> {
			line.getValueField().setText("195");
			line.getAddButton().fire();
		});
		// The whole chart, its lowest values included, lies inside the window once redrawn
		Ui.waitUntil(5000, () -> Ui.onFx(() -> new BoundingBox(0, 0, chart.getScene().getWidth(), chart.getScene().getHeight())
				.contains(chart.getChart().localToScene(chart.getChart().getLayoutBounds()))));
		WeightChart fresh = new WeightChart();
		Ui.runFx(fresh::start);
		// A chart started from scratch reads only the file, so 195 here shows the add was saved.
		assertEquals(195.0, line(fresh).getFinalMeasurement().getWeight());
		Ui.runFx(() -> line.getDeleteButton().fire());
		assertEquals(197.0, Ui.onFx(() -> line.getFinalMeasurement().getWeight()));
		// Counts the entries in the file: splitting on the tag gives one more piece than there are
		// tags, so two measurements remain once 195 is deleted.
		assertEquals(2, Files.readString(WorkbenchApplicationsTest.DIET.toPath()).split("<measurement>").length - 1);

		enter(days, "30");
		// With a range of 30 days the line holds one point per day.
		assertEquals(30, Ui.onFx(() -> line.getPointDescriptions().size()));
	}

	@Test
	void deletingTheOnlyMeasurementEmptiesTheFileAndTheChartStillStarts() throws Exception {
		WorkbenchApplicationsTest.DIET.getParentFile().mkdirs();
		Files.writeString(WorkbenchApplicationsTest.DIET.toPath(), daysAgo(200, 1).toString());
		WeightChart chart = Ui.onFx(WeightChart::new);
		Ui.runFx(chart::start);
		LineDescription line = line(chart);
		Ui.runFx(() -> line.getDeleteButton().fire());
		// Deleting the last measurement leaves the file empty rather than removing it.
		assertEquals("", Files.readString(WorkbenchApplicationsTest.DIET.toPath()));
		WeightChart fresh = Ui.onFx(WeightChart::new);
		Ui.runFx(fresh::start);
		// An empty file still starts a chart, whose line then has no final measurement.
		assertEquals(null, line(fresh).getFinalMeasurement());
	}
}
