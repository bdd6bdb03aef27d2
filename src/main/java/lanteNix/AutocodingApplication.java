package lanteNix;

import controlsAndChoices.ChoiceRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Trains a net of input, a narrow hidden layer of one node per animal, and input again, to
 * reproduce its input, so the hidden layer holds a short code for each animal.
 */
public class AutocodingApplication extends DeepNetApplication {

	@Override
	public ChoiceRow getChoiceRow() {
		return null;
	}

	@Override
	void initializeNet() {
		getModel().setMode(DeepNetModel.AUTOCODER);
		SampleGenerator generator = getModel().getSampleGenerator();
		int width = generator.heightChoices;
		int code = generator.getAnimals().size();
		List<LayerDescription> matrixes = new ArrayList<>();
		matrixes.add(new LayerDescription(code, width));
		matrixes.add(new LayerDescription(width, code));
		getModel().setLayerDescriptions(matrixes);
	}

	/**
	 * The animals in turn; noise cannot be rebuilt from a short code.
	 */
	@Override
	Sample getTrainingSample() {
		return getModel().getSampleGenerator().getNextSample();
	}

	@Override
	List<Sample> getErrorSamples() {
		return getAnimalSamples();
	}

	@Override
	public String getNavigationBarItem() {
		return "Auto coding";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Demonstrates a net that learns a short code for each animal's height";
	}

}
