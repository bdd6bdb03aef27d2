package applications.progressCharts;

/**
 * One point of a chart line: its value and the label drawn beside it.
 */
public class PointDescription
{
	private double y;
	private String label;

	public PointDescription (double y, String label)
	{
		this.y = y;
		this.label = label;
	}

	public double getY()
	{
		return y;
	}

	public String getLabel()
	{
		return label;
	}
}
