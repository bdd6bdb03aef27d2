/*
 * Holds one dated weight reading with an optional note. toString writes it as a measurement
 * element with weight, date and note tags, the form LineDescription reads back.
 */
package applications.progressCharts;

import java.util.GregorianCalendar;

import utilities.Tags;

public class Measurement
	implements Comparable
{
	private GregorianCalendar date;
	private double weight;
	private String comment;
	
	public Measurement (int w, GregorianCalendar d, String n)
	{
		this (w, d);
		comment = n;
	}
	
	public Measurement (double w, GregorianCalendar d, String n)
	{
		this (w, d);
		comment = n;
	}
	
	public Measurement (int w, GregorianCalendar d)
	{
		this ((double)w, d);
	}
	
	public Measurement (double w, GregorianCalendar d)
	{
		super();
		weight = w;
		date = d;
	}

	public GregorianCalendar getDate()
	{
		return date;
	}

	public double getWeight()
	{
		return weight;
	}

	public String getComment()
	{
		return comment;
	}
	
	public String toString()
	{
		return Tags.tag("measurement", 
				Tags.tag("weight", weight) +
				Tags.tag("date", date) + 
				Tags.tag("note", comment));
	}

	/**
	 * Orders by date instant only: equal dates return 0 whatever the weight, and an argument that
	 * is not a Measurement throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) 
	{
		Measurement that = (Measurement) o;
		GregorianCalendar gc1 = this.getDate();
		GregorianCalendar gc2 = that.getDate();
		if (gc1.after(gc2)) return 1;
		if (gc2.after(gc1)) return -1;
		return 0;
	}
}
