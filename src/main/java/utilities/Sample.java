package utilities;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A point with a type name. Each type name has one shared Color instance, so samples of one type
 * can be compared by color with ==.
 */
public class Sample {

	private static Map<String, Color> colors = new HashMap<>();

	static {
		colors.put("Red", Color.RED);
		colors.put("Orange", Color.ORANGE);
		colors.put("Green", Color.GREEN);
		colors.put("Yellow", Color.YELLOW);
		colors.put("Blue", new Color(150, 150, 255));
		colors.put("Cyan", Color.CYAN);
		colors.put("Magenta", Color.MAGENTA);
	}

	private String type;

	private Color color;

	private Vector<Double> vector;

	public Sample(String type, Vector<Double> vector) {
		this.type = type;
		this.color = colors.get(type);
		this.vector = vector;
	}

	/**
	 * The type is the name of the color, or null for a color without a name.
	 */
	public Sample(Color color, Vector<Double> vector) {
		colors.forEach((name, c) -> {
			if (c.equals(color)) {
				type = name;
			}
		});
		this.color = type != null ? colors.get(type) : color;
		this.vector = vector;
	}

	public Vector<Double> getVector() {
		return vector;
	}

	public String getType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Halfway between the color and white.
	 */
	public Color getPastelColor() {
		return new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
	}

}
