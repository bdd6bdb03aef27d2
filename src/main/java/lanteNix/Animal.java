package lanteNix;

/**
 * A hypothetical animal, described by name, height and weight, from which SampleGenerator makes
 * its samples.
 */
public class Animal {

	private String name;
	private int height;
	private int weight;

	public Animal(String name, int height, int weight) {
		this.name = name;
		this.height = height;
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

}
