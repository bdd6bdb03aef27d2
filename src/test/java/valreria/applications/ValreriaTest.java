/*
 * Drives the Valreria screen through its wrapped Swing content, pressing method, data and Start
 * buttons and then reading labels, models and the word displays. run chooses a method and the
 * plural-s data, presses Start and waits until no thread of the given worker class is alive, so
 * the assertions read a finished run. The delay slider is static and set to 0 for all tests; the
 * pause test raises it and sets it back in finally. The last test builds a model directly, without
 * the screen.
 */
package valreria.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import applications6034.FXValreria;
import support.Ui;
import valreria.models.Phoneme;
import valreria.models.Word;
import valreria.models.WordPattern;
import valreria.models.YipModel;
import valreria.views.WordDisplay;

class ValreriaTest {

	static FXValreria valreria = new FXValreria();
	static JComponent content;

	@BeforeAll
	static void open() {
		content = Ui.showWrapped(valreria);
		// Zero delay lets worker runs end inside the waits below.
		ValreriaApplication.delaySlider.setValue(0);
	}

	private void run(String method, Class<? extends Thread> worker) {
		Ui.press(content, method);
		Ui.press(content, "Plural s");
		Ui.press(content, "Start");
		// Polls all threads for up to 20000 ms until none is an instance of the worker class.
		Ui.waitUntil(20000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(worker::isInstance));
	}

	@Test
	void yipAndSussmanCoversThePluralS() throws Exception {
		run("Yip & Sussman", ValreriaApplication.YipWorker.class);
		ValreriaApplication application = valreria.getApplication();
		assertEquals("Positives:  k.{.t  d.{.k  negatives:  b.E.J  d.Q.g  g.{.n  ", application.getDataLabel().getText());
		assertEquals("Coverage: 2; excluded: 3", application.getSuccessLabel().getText());
		// The grid shows the merge the coverage line counts.
		Field word = WordDisplay.class.getDeclaredField("word");
		word.setAccessible(true);
		WordPattern shown = (WordPattern) Ui.onSwing(() -> word.get(application.getWordDisplay()));
		// The shown pattern must match exactly 2 positives, the number the coverage label reports.
		assertEquals(2, application.getYipModel().countMatched(shown, application.getYipModel().getPositives()));
	}

	@Test
	void boostingAllReachesErrorZero() {
		run("Boosting/All", ValreriaApplication.BoostingWorker.class);
		assertTrue(Ui.onSwing(valreria.getApplication().startButton::isEnabled));
		assertEquals(0, valreria.getApplication().getBoostingModel().calculateError());
		assertFalse(valreria.getApplication().getBoostingModel().getRule().isEmpty());
		// The one stump, voiced down on the last phoneme, is shown as a red cell.
		boolean red = Ui.onSwing(() -> {
			WordDisplay display = valreria.getApplication().getWordDisplay();
			// Paints the display into an image and scans every pixel for pure red; index i maps to
			// column i % width and row i / width.
			BufferedImage image = new BufferedImage(display.getWidth(), display.getHeight(), BufferedImage.TYPE_INT_RGB);
			display.paint(image.getGraphics());
			return IntStream.range(0, image.getWidth() * image.getHeight())
					.anyMatch(i -> image.getRGB(i % image.getWidth(), i / image.getWidth()) == Color.RED.getRGB());
		});
		assertTrue(red);
	}

	@Test
	void stopEndsTheBoostingRunBeforeStartIsOfferedAgain() {
		Ui.press(content, "Boosting/All");
		Ui.press(content, "Experiment 1");
		for (int run = 0; run < 2; run++) {
			Ui.press(content, "Start");
			// Each Start must add exactly one live boosting worker and each Stop must leave none,
			// on both passes.
			assertEquals(1, boostingWorkers());
			Ui.press(content, "Stop");
			assertEquals(0, boostingWorkers());
		}
	}

	@Test
	void yipAndSussmanShowsTheSecondChoiceBesideTheFirst() throws Exception {
		Ui.press(content, "Yip & Sussman");
		Ui.press(content, "Experiment 1");
		ValreriaApplication application = valreria.getApplication();
		Field word = WordDisplay.class.getDeclaredField("word");
		word.setAccessible(true);
		assertTrue(Ui.onSwing(() -> SwingUtilities.isDescendingFrom(application.getWordDisplay2(), content)));
		assertSame(application.getYipModel().getChoices().get(1), Ui.onSwing(() -> word.get(application.getWordDisplay2())));
	}

	@Test
	void pauseHoldsTheYipSearch() throws Exception {
		Ui.press(content, "Yip & Sussman");
		Ui.press(content, "Experiment 1");
		ValreriaApplication application = valreria.getApplication();
		// Keeps the list object from before Start; the search counts as begun once getChoices
		// returns a different list.
		List<WordPattern> cleared = application.getYipModel().getChoices();
		ValreriaApplication.delaySlider.setValue(1000);
		try {
			Ui.press(content, "Start");
			// Waits up to 900 ms, less than the 1000 delay, for the first change.
			Ui.waitUntil(900, () -> application.getYipModel().getChoices() != cleared);
			Ui.press(content, "Pause");
			List<WordPattern> paused = application.getYipModel().getChoices();
			// 2500 ms spans more than two delays; the same list object afterwards means no step
			// ran while paused.
			Thread.sleep(2500);
			assertSame(paused, application.getYipModel().getChoices());
		} finally {
			Ui.press(content, "Stop");
			ValreriaApplication.delaySlider.setValue(0);
		}
	}

	private static long boostingWorkers() {
		// Counts live threads of the boosting worker class in the whole JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ValreriaApplication.BoostingWorker && t.isAlive()).count();
	}

	@Test
	void choicesNeverMatchANegativeAndPatternsAlignOnTheLastPhoneme() {
		// Phoneme.initialize runs before any word is made.
		Phoneme.initialize();
		YipModel model = new YipModel();
		for (String positive : new String[] {"k.{.t.s", "d.{.k.s", "d.Q.g.z", "g.{.n.z"})
			model.addPositive(Word.makeWord(positive));
		for (String negative : new String[] {"d.Q.g.s", "g.{.n.s", "k.{.t.z", "d.{.k.z", "f.e.n.s.s", "f.e.n.s.z"})
			model.addNegative(Word.makeWord(negative));
		// The loop runs at most 10 search steps and stops early once the choices are empty.
		model.clear();
		for (int step = 0; step < 10 && !model.getChoices().isEmpty(); step++) {
			model.search();
			int previous = Integer.MAX_VALUE;
			for (WordPattern choice : model.getChoices()) {
				// Every choice must match no negative, and choices must come in non-increasing
				// order of positives matched.
				assertEquals(0, model.countMatched(choice, model.getNegatives()));
				assertTrue(model.countMatched(choice, model.getPositives()) <= previous);
				previous = model.countMatched(choice, model.getPositives());
			}
		}
		// The search must have emptied its choices within the 10 steps.
		assertTrue(model.getChoices().isEmpty());

		WordPattern cat = new WordPattern();
		Word.copy(Word.makeWord("k.{.t"), cat);
		// A pattern lines up with a word's last phoneme: "k.{.t" matches "s.k.{.t" but not
		// "k.{.t.s".
		assertEquals(1, model.countMatched(cat, new java.util.ArrayList<>(java.util.List.of(Word.makeWord("s.k.{.t")))));
		assertEquals(0, model.countMatched(cat, new java.util.ArrayList<>(java.util.List.of(Word.makeWord("k.{.t.s")))));
	}
}
