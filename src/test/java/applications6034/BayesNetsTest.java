package applications6034;

import static bayes.models.BayesModelsTest.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.embed.swing.SwingNode;
import javafx.stage.Stage;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bayes.applications.ArtShowApplication;
import bayes.views.JointView;
import support.Ui;
import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

/**
 * The "Bayes nets" demonstrations and the admissions calculator, each chosen in a launcher's
 * navigator and worked through its own buttons.
 */
class BayesNetsTest {

	static FXBayesianArtShow artShow = new FXBayesianArtShow();
	static FXBayesianDogBarking dogBarking = new FXBayesianDogBarking();
	static FXCoinModeling coinModeling = new FXCoinModeling();
	static FXParentsParty parentsParty = new FXParentsParty();
	static FXAdmission admission = new FXAdmission();

	@BeforeAll
	static void open() {
		Preferences.userRoot().remove("Bayes test.application");
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Bayes test").include("Bayes nets", false, artShow,
				dogBarking, coinModeling, parentsParty, admission));
	}

	/**
	 * Chooses the application in the navigator and waits until its Swing panel is built and started.
	 */
	private JComponent choose(FXApplication application) {
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class,
				application.getNavigationBarItem())));
		SwingNode node = (SwingNode) application.getView();
		Ui.waitUntil(10000, () -> node.getContent() != null);
		return Ui.onSwing(() -> node.getContent());
	}

	/**
	 * The P column, then the bottom row's tally sum and selected sum, as the joint table shows them.
	 */
	private ArrayList<String> joint(ArtShowApplication application) {
		return Ui.onSwing(() -> {
			JointView view = application.getJointView();
			int columns = view.getLayout().getNumColumn();
			int rows = view.getLayout().getNumRow();
			ArrayList<String> shown = new ArrayList<String>();
			for (int row = 1; row < rows - 1; row++) {
				shown.add(cell(view.getTable(), columns - 2, row));
			}
			shown.add(cell(view.getTable(), columns - 3, rows - 1).trim());
			shown.add(cell(view.getTable(), columns - 1, rows - 1));
			return shown;
		});
	}

	private void answer(JPanel panel, String text) {
		Ui.press(panel, text);
	}

	private void tick(ArtShowApplication application, int row) {
		Ui.runSwing(() -> ((JCheckBox) application.getJointModel().getCheckBoxes().get(row)).doClick());
	}

	@Test
	void sculptureAnswersKeepTheMatchingRows() {
		choose(artShow);
		ArtShowApplication application = artShow.getApplication();
		assertEquals("[0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 0.125, 8, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(0), "Yes");
		tick(application, 4);
		tick(application, 5);
		assertEquals("[0.000, 0.000, 0.000, 0.000, 0.250, 0.250, 0.250, 0.250, 4, 0.500]",
				joint(application).toString());
	}

	@Test
	void dogBarkingShowsItsProblem() {
		choose(dogBarking);
		ArtShowApplication application = dogBarking.getApplication();
		assertEquals("[0.405, 0.225, 0.000, 0.000, 0.045, 0.225, 0.040, 0.060, 1000, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(1), "Yes");
		assertEquals("[0.000, 0.000, 0.000, 0.000, 0.000, 0.000, 0.400, 0.600, 100, 0.000]",
				joint(application).toString());
		answer(application.getJointModel().getVirtuePanels().get(1), "No");
		answer(application.getJointModel().getVirtuePanels().get(2), "Yes");
		tick(application, 5);
		assertEquals("[0.000, 0.500, 0.000, 0.000, 0.000, 0.500, 0.000, 0.000, 450, 0.500]",
				joint(application).toString());
	}

	@Test
	void coinFlipsRuleOutTheSureCoins() {
		JComponent content = choose(coinModeling);
		Ui.press(content, "Tail");
		Ui.press(content, "Head");
		ArrayList<Double> posteriors = Ui.onSwing(() -> coinModeling.getApplication().getCoins()
				.getPosteriors(coinModeling.getApplication().getData()));
		assertEquals(0.0, posteriors.get(0));
		assertEquals(0.0, posteriors.get(6));
		assertEquals(1.0, posteriors.stream().mapToDouble(Double::doubleValue).sum(), 1e-9);
	}

	@Test
	void virtuesMoveTheMeters() {
		choose(parentsParty);
		var buffet = parentsParty.getApplication().getBuffetView();
		assertEquals(50, buffet.getMeter().getValue());
		answer(buffet.getSimpleVirtue(), "Yes");
		answer(buffet.getCandorVirtue(), "Yes");
		assertEquals(94, buffet.getMeter().getValue());

		choose(admission);
		var admissions = admission.getApplication().getAdmissionsView();
		assertEquals(50, admissions.getMeter().getValue());
		answer(admissions.getRightForStudentVirtue(), "Yes");
		assertEquals(80, admissions.getMeter().getValue());
	}
}
