/*
 * Keeps one chart line: a date-ordered set of measurements read from a tagged text file and the
 * per-day point list drawn from it. Reading goes from file text to the measurement set, then to
 * one point per day with interpolated gaps and front padding, optional removal of the newest
 * points, and trimming to the chart window that WeightChart.getTotalDays sets. The lazily built
 * controls show the latest measurement; Add and Delete change the set, rebuild the points, notify
 * observers and write the whole set back to the source file. Building points also fills the text
 * fields, creating them if needed.
 */
package applications.progressCharts;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Observable;
import java.util.TreeSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import io.IteratorForXML;
import utilities.Mark;
import utilities.Tags;
import utilities.TextIO;

@SuppressWarnings("deprecation")
public class LineDescription
	extends Observable
{
	private String 			label 			= "";
	private Color 			color 			= Color.BLACK;
	private double 			max;				// max value for any particular measurement.
	private double 			min;				// Mininum value for any particular measurement
	private TextField 		dateField;
	private TextField 		lastDateField;
	private TextField 		valueField;
	private TextField 		messageField;
	private Button 			addButton;
	private Button 			deleteButton;
	private Label 			labelLabel;
	private HBox 			controls;
	private DateFormat 		format 			= DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * Chart points, one per calendar day, oldest first; rebuilt from measurements after every
	 * change.
	 */
	private ArrayList <PointDescription> pointDescriptions;
	/**
	 * Sorted by date through Measurement.compareTo; two entries at the same instant count as one,
	 * and the set keeps whichever came first.
	 */
	private TreeSet <Measurement> 	measurements;

	/**
	 * Path read at construction and rewritten by write; only the constructors taking a source set
	 * it.
	 */
	private String source;

	/**
	 * Reads the source file at once; if reading throws, construction throws IllegalStateException.
	 */
	public LineDescription (double min, double max, String label, Color color, String source)
	{
		this (min, max, label, color);
		this.source = source;
		readMeasurements (source);
	}
	
	/**
	 * As above, but drops the newest delta points before trimming.
	 */
	public LineDescription (int delta, double min, double max, String label, Color color, String source)
	{
		this (min, max, label, color);
		this.source = source;
		readMeasurements (source, delta);
	}
	
	public LineDescription(double min, double max, String label, Color color)
	{
		this (min, max, label);
		this.color = color;
	}

	public LineDescription(double min, double max, String label)
	{
		this (min, max);
		this.label = label;
	}

	public LineDescription(double min, double max)
	{
		super();
		this.max 	= max;
		this.min 	= min;
	}

	/**
	 * Keeps the newest points that fit the window of getTotalDays days. With enough points it
	 * keeps the last getTotalDays of them. Otherwise it leaves room for the days since the last
	 * measurement: with 30 days, 20 points and a last measurement 15 days ago, counter is 15, the
	 * loop starts at index 5 and 15 points remain.
	 */
	private ArrayList<PointDescription> trimPointDescriptions(ArrayList<PointDescription> pointDescriptions)
	{
		ArrayList<PointDescription> trimmed= new ArrayList<PointDescription>();
		if(pointDescriptions.size() - WeightChart.getTotalDays() >= 0)
		{			
			for(int i = Math.max(0, pointDescriptions.size()-WeightChart.getTotalDays());i<pointDescriptions.size();i++)
			{
				trimmed.add(pointDescriptions.get(i));
			}
			return trimmed;
		}
		else
		{
			// last() throws on an empty set, so an empty set keeps no points.
			if (getMeasurements().isEmpty())
			{
				return trimmed;
			}
			// Cloned because counting days forward would otherwise move the stored measurement's
			// date.
			GregorianCalendar last = (GregorianCalendar) getMeasurements().last().getDate().clone();
			GregorianCalendar today = new GregorianCalendar();
			int counter = 0;
			// counter ends as the number of calendar days from the last measurement up to today, 0
			// if it is today.
			while(before(last, today))
			{
				last.add(Calendar.DAY_OF_YEAR, 1);
				counter++;
			}
			for(int i = Math.max(0, pointDescriptions.size()+counter-WeightChart.getTotalDays());i<pointDescriptions.size();i++)
			{
				trimmed.add(pointDescriptions.get(i));
			}
		}
		return trimmed;
	}
	
	public double getMax()
	{
		return max;
	}

	public double getMin()
	{
		return min;
	}

	public void addPointDescription(PointDescription pd)
	{
		getPointDescriptions().add(pd);
	}
	
	public void setPointDescriptions(ArrayList<PointDescription> pointDescriptions)
	{
		this.pointDescriptions = pointDescriptions;
	}

	public void readMeasurements(String dataFile, int delta)
	{
		String string = "";
		File f = new File (dataFile);
		try 
		{
			string = TextIO.readStringFromFile(f);
		} 
		catch (Exception e) 
		{
			System.out.println("Diet application could not find data file!");
			e.printStackTrace();
			// The start fails, so choosing the screen again once the file is in place retries it.
			throw new IllegalStateException(e);
		}
		// Order matters: points come from the full set, the newest delta points are cut, and only
		// then is the window applied.
		setPointDescriptions(trimPointDescriptions(cutMostRecent(extractPointDescriptions(extractMeasurements(string)), delta)));		
	}
	
	/**
	 * Returns all but the last delta entries: 10 entries with delta 3 give the first 7, delta 0
	 * copies all, and a delta at least the size gives an empty list.
	 */
	public ArrayList<PointDescription> cutMostRecent (ArrayList<PointDescription> input, int delta)
	{
		ArrayList<PointDescription> result = new ArrayList<PointDescription>();
		for (int i = 0; i < input.size() - delta; i++)
		{
			result.add(input.get(i));
		}
		return result;
	}
	
	public void readMeasurements(String dataFile)
	{
		String string = "";
		File f = new File (dataFile);
		try 
		{
			string = TextIO.readStringFromFile(f);
		} 
		catch (Exception e) 
		{
			System.out.println("Diet application could not find data file!");
			e.printStackTrace();
			// The start fails, so choosing the screen again once the file is in place retries it.
			throw new IllegalStateException(e);
		}
		setPointDescriptions(trimPointDescriptions(extractPointDescriptions(extractMeasurements(string))));		
	}

	/**
	 * Concatenates each measurement's tagged form in date order and writes it to source, so the
	 * file mirrors the set.
	 */
	public void write()
	{
		System.out.println("Writing " + measurements.size() + " measurements");
		String s = "";
		for (Iterator <Measurement> i = measurements.iterator(); i.hasNext(); )
		{
			Measurement m = i.next();
			s += m.toString();
		}
		File f = new File (source);
		TextIO.writeStringToFile(s, f);
	}
	
	/**
	 * Each measurement element supplies weight, date and note. Parsed entries go into the shared
	 * set, not a new one, so a second read merges with what is already held.
	 */
	private TreeSet <Measurement> extractMeasurements(String string)
	{
		IteratorForXML i = new IteratorForXML (string, "measurement");
		while (i.hasNext())
		{
			String x = i.next();
			double w = Tags.untagDouble("weight", x);
			GregorianCalendar d = Tags.untagCalendar("date", x);
			String n = Tags.untagString("note", x);
			Measurement m = new Measurement (w, d, n);
			getMeasurements().add(m);
		}
		return getMeasurements();
	}

	public TreeSet <Measurement> getMeasurements()
	{
		if (measurements == null)
		{
			measurements = new TreeSet <Measurement> ();
		}
		return measurements;
	}
	
	/**
	 * Produces one point per calendar day from the first to the last measurement. It then pads the
	 * front with the first weight, back to the start of the chart window. An empty set yields no
	 * points; otherwise the fields are refreshed as a side effect.
	 */
	private ArrayList<PointDescription> extractPointDescriptions(TreeSet<Measurement> measurements)
	{
		ArrayList<PointDescription> pointDescriptions = new ArrayList<PointDescription>();
		if (measurements.isEmpty())
		{
			return pointDescriptions;
		}
		Measurement previousMeasurement = null;
		for (Measurement m : measurements)
		{
			// Each gap between consecutive measurements is filled before the later one is added,
			// so the list stays in day order.
			fillMeasurementGap(previousMeasurement, m, pointDescriptions);
			previousMeasurement = m;
		}
		// Done here so the fields show the newest entry whenever points are rebuilt.
		setGuiValues(measurements);
		Measurement firstMeasurement = measurements.first();
		double value = firstMeasurement.getWeight();
		GregorianCalendar gc = firstMeasurement.getDate();
		// start becomes midnight on the first day of the window: for 30 days, 29 days before
		// today.
		GregorianCalendar start = new GregorianCalendar();
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.add(Calendar.DAY_OF_YEAR, - WeightChart.getTotalDays());
		start.add(Calendar.DAY_OF_YEAR, 1);
		if(gc.after(start))
		{
			// Each pass prepends one point carrying the first weight and moves start a day on;
			// with the first measurement at midnight 27 days back and a 30-day window, two points
			// are prepended.
			while(gc.after(start))
			{
				start.add(Calendar.DAY_OF_YEAR, 1);
				pointDescriptions.add(0, new PointDescription(value, ""));
			}
			return pointDescriptions;
		}
		else
		{
			return pointDescriptions;
		}
	}

	public ArrayList<PointDescription> getPointDescriptions()
	{
		if (pointDescriptions == null)
		{
			pointDescriptions = new ArrayList<PointDescription>();
		}
		return pointDescriptions;
	}

	/**
	 * Shows the newest measurement: its weight cut to a whole number (182.7 shows as 182), its
	 * note or an empty string for none, and its date. The date field is set to today as the
	 * default for the next Add.
	 */
	private void setGuiValues(TreeSet<Measurement> measurements)
	{
		if (measurements.isEmpty())
		{
			return;
		}
		Measurement last = measurements.last();
		getValueField().setText(String.valueOf((int) last.getWeight()));
		String note = last.getComment();
		if (note == null)
		{
			note = "";
		}
		getMessageField().setText(String.valueOf(note));
		String date = format.format(last.getDate().getTime());
		getLastDateField().setText(format.format(last.getDate().getTime()));
		getDateField().setText(format.format(new GregorianCalendar().getTime()));
	}
	
	/**
	 * Adds one point per calendar day from the day after the previous measurement through this
	 * one, interpolating weight linearly. From 180 to 184 four days later, counter is 4 and points
	 * 181, 182, 183 precede 184. A measurement on the same day as the previous one gets no filler
	 * points, and the first measurement is added alone.
	 */
	private void fillMeasurementGap(Measurement previousMeasurement, Measurement measurement, ArrayList<PointDescription> pointDescriptions)
	{
		if (previousMeasurement == null)
		{
			pointDescriptions.add(new PointDescription (measurement.getWeight(), measurement.getComment()));
			return;
		}
		// Cloned so stepping forward leaves the previous measurement's date untouched.
		GregorianCalendar pGC = (GregorianCalendar) previousMeasurement.getDate().clone();
		GregorianCalendar cGC = measurement.getDate();
		pGC.add(Calendar.DAY_OF_YEAR, 1);
		int counter = 1;
		while (before(pGC, cGC))
		{
			pGC.add(Calendar.DAY_OF_YEAR, 1);
			counter++;
		}
		double delta = measurement.getWeight() - previousMeasurement.getWeight();
		for (int i = 1; i < counter; i++)
		{
			pointDescriptions.add(new PointDescription(previousMeasurement.getWeight() + (delta * i / counter),""));
		}
		pointDescriptions.add(new PointDescription (measurement.getWeight(), measurement.getComment()));
	}

	/**
	 * True when early falls on an earlier calendar day than late; times of day are ignored, so the
	 * same day gives false.
	 */
	private boolean before(GregorianCalendar early, GregorianCalendar late)
	{
		if (early.get(Calendar.YEAR) < late.get(Calendar.YEAR))
		{
			return true;
		}
		else if (early.get(Calendar.YEAR) > late.get(Calendar.YEAR))
		{
			return false;
		}
		else if (early.get(Calendar.DAY_OF_YEAR) < late.get(Calendar.DAY_OF_YEAR))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public Paint getColor()
	{
		return color;
	}

	public String getLabel()
	{
		return label;
	}

	public TextField getDateField()
	{
		if (dateField == null)
		{
			dateField = new TextField();
			dateField.setTooltip(new Tooltip("Set desired date to add or modify as mm/dd/yy"));
			dateField.setPrefColumnCount(10);
		}
		return dateField;
	}

	public TextField getLastDateField()
	{
		if (lastDateField == null)
		{
			lastDateField = new TextField();
		}
		return lastDateField;
	}

	public TextField getValueField()
	{
		if (valueField == null)
		{
			valueField = new TextField();
			valueField.setPrefColumnCount(6);
		}
		return valueField;
	}

	public TextField getMessageField()
	{
		if (messageField == null)
		{
			messageField = new TextField();
			messageField.setPrefColumnCount(20);
		}
		return messageField;
	}

	public Button getAddButton()
	{
		if (addButton == null)
		{
			addButton = new Button ("Add");
			addButton.setTooltip(new Tooltip("Click to add new item"));
			addButton.setOnAction
			(
				new EventHandler <ActionEvent> ()
				{
					public void handle(ActionEvent e) 
					{
						try 
						{
							Mark.say("Add a measurement to", getLabel());
							// The value and date fields must parse, the date in the locale's short
							// format; otherwise the error is logged and nothing changes.
							Double d = Double.parseDouble(getValueField().getText().trim());
							GregorianCalendar g = new GregorianCalendar ();
							Date date = format.parse(getDateField().getText().trim());
							g.setTime(date);
							String m = getMessageField().getText();
							Measurement measurement = new Measurement (d, g, m);
							Mark.say("Measurement:", measurement);
							// A date at the same instant as an existing entry matches it, and the
							// set keeps that entry in place of this one.
							LineDescription.this.measurements.add(measurement);
							setPointDescriptions(trimPointDescriptions(extractPointDescriptions(measurements)));
							LineDescription.this.setChanged();
							// Observers receive this handler as the argument, not the line
							// description.
							notifyObservers(this);
							LineDescription.this.write();
							
						} 
						catch (NumberFormatException  e1) 
						{
							Mark.err("No action possible); number formatted wrong");
						} 
						catch (ParseException e1) 
						{
							Mark.err("No action possible); date formated wrong");
						}
					}
				}
			);
		}
		return addButton;
	}

	public Button getDeleteButton()
	{
		if (deleteButton == null)
		{
			deleteButton = new Button ("Delete");
			deleteButton.setTooltip(new Tooltip("Click to delete final item"));
			deleteButton.setOnAction
			(
				new EventHandler<ActionEvent>() 
				{
					public void handle(ActionEvent e) 
					{
						// Removes the newest-dated measurement; last() throws when the set is
						// empty.
						LineDescription.this.measurements.remove(LineDescription.this.measurements.last());
						setPointDescriptions(trimPointDescriptions(extractPointDescriptions(measurements)));
						LineDescription.this.setChanged();
						notifyObservers(this);
						LineDescription.this.write();
						setGuiValues(measurements);
					}
				}
			);
		}
		return deleteButton;
	}

	/**
	 * Shows the line label in the line's own colour, bold at size 20.
	 */
	public Label getLabelLabel()
	{
		if (labelLabel == null)
		{
			labelLabel = new Label (getLabel());
			labelLabel.setTextFill(getColor());
			labelLabel.setFont(Font.font("Cambria", FontWeight.BOLD,20));
		}
		return labelLabel;
	}
	
	/**
	 * Row order: weight, note, last date, date to add, Add, Delete, label.
	 */
	public HBox getControls()
	{
		if (controls == null)
		{
			controls = new HBox ();
			controls.setPadding(new Insets(5, 10, 0, 0));
			controls.setSpacing(10);
			controls.getChildren().addAll
			(
				getValueField(),
				getMessageField(),
				getLastDateField(),
				getDateField(),
				getAddButton(),
				getDeleteButton(),
				getLabelLabel ()
			);
		}
		return controls;
	}
	
	public String toString()
	{
		return getLabel();
	}

	/**
	 * Null when nothing has been read or added.
	 */
	public Measurement getFinalMeasurement()
	{
		if (measurements == null || measurements.isEmpty())
		{
			return	null;
		}
		else
		{
			return measurements.last();
		}
	}

	/**
	 * Rebuilds the points from the current set against today's date, so the window and padding
	 * follow the calendar; unlike reading with a delta, no newest points are cut.
	 */
	public void reset() 
	{
		setPointDescriptions(trimPointDescriptions(extractPointDescriptions(measurements)));
	}
}
