/*
 * Exercises the boosting demo through one JavaFX-wrapped window that every test shares. The window
 * is shown once before all tests, and the application and its Swing content are kept in static
 * fields. run chooses an example by pressing its button, sets the delay slider and presses Start.
 * Each test then waits on or joins boostingWorker and checks the application's state on the Swing
 * thread. The tests cover the ensemble and sample weights after a round, how Reset, Start and Stop
 * treat the worker, and whether misclassified samples sit in partitions colored for the other
 * class.
 */
package boosting.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import javafx.embed.swing.SwingNode;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import applications6034.FXBoosting;
import boosting.models.Partition;
import boosting.models.Sample;
import boosting.models.Stub;
import support.Ui;

class BoostingTest {

	static FXBoosting fx = new FXBoosting();
	static BoostingApplication application;
	/**
	 * The Swing content of the wrapped window, which run and the tests search for buttons by their
	 * text.
	 */
	static JComponent content;

	@BeforeAll
	static void show() {
		content = Ui.showWrapped(fx);
		application = fx.getApplication();
	}

	/**
	 * The example is chosen before the delay is set and Start is pressed, so the run uses that
	 * example's samples and that delay.
	 */
	private void run(String example, int delay) {
		Ui.press(content, example);
		Ui.runSwing(() -> application.delaySlider.setValue(delay));
		Ui.press(content, "Start");
	}

	@Test
	void polarRingsTakeOneRound() throws InterruptedException {
		// An idle Stop first leaves the next Start to run.
		Ui.press(content, "Stop");
		run("Rings of Saturn in polar coordinates", 0);
		// join with a 10000 limit returns when the worker ends or when the limit passes; the
		// checks that follow expect the worker to have ended.
		application.boostingWorker.join(10000);
		Ui.runSwing(() -> {
			assertEquals(1, application.rounds);
			assertEquals(1, application.ensemble.size());
			assertEquals(0, application.ensemble.get(0).getIndex());
			assertFalse(application.samples.stream().anyMatch(Sample::isMisclassified));
			assertEquals(1, application.getTableau().getTripples().size());
			assertEquals(0, application.getProgressDisplay().getMaximum());
			// Equal weights after this round: each sample's row of the tableau shows full green
			BufferedImage image = new BufferedImage(application.getTableau().getWidth(), application.getTableau().getHeight(), BufferedImage.TYPE_INT_RGB);
			application.getTableau().paint(image.getGraphics());
			// Column 5 is sampled down the full height of the image, and at least two green pixel
			// rows are needed per sample; for 10 samples the count must reach 20.
			assertTrue(IntStream.range(0, image.getHeight()).filter(y -> image.getRGB(5, y) == Color.GREEN.getRGB()).count() >= 2 * application.samples.size());
			// Rows out of sight scroll, leaving the samples their room
			JScrollPane rows = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, application.getTableau());
			// A visible scroll bar together with a sample view taller than the scroll pane shows
			// that the tableau rows take less height than the samples.
			assertTrue(rows.getVerticalScrollBar().isVisible() && application.getSampleView().getHeight() > rows.getHeight());
		});
		// A notch of the wheel over the rows moves them about a line
		JScrollPane rows = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, application.getTableau());
		assertTrue(Ui.notch((SwingNode) fx.getView(), rows, rows));
	}

	@Test
	void aRoundPutsHalfTheWeightOnWhatItsStumpGotWrong() throws InterruptedException {
		run("Rings of Saturn", 1000);
		// With a delay of 1000 the wait ends after the first round, before a second round can
		// start, and the next check relies on that.
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> application.rounds > 0));
		Ui.runSwing(() -> {
			assertEquals(1, application.rounds);
			Stub stump = application.ensemble.get(0);
			// The weights are summed over all samples and over those the first stump gets wrong. A
			// total of 1 and a wrong share of 0.5, each within 1e-9, mean the wrong samples hold
			// exactly half the weight; for example, three wrong samples share 0.5 and seven right
			// ones share the other 0.5.
			double total = 0;
			double wrong = 0;
			for (Sample s : application.samples) {
				total += s.getWeight();
				wrong += stump.test(s) == s.getType() ? 0 : s.getWeight();
			}
			assertEquals(1, total, 1e-9);
			assertEquals(.5, wrong, 1e-9);
		});
		// Reset during the run makes Start active, but Start then adds no second worker.
		Thread worker = application.boostingWorker;
		Ui.press(content, "Reset");
		Ui.press(content, "Start");
		// The same thread object shows that the second Start made no new worker while the first
		// one was still alive.
		assertSame(worker, application.boostingWorker);
		Ui.press(content, "Stop");
		// Woken from its delay and ended, so the Start right after runs anew
		assertFalse(worker.isAlive());
		run("Rings of Saturn in polar coordinates", 0);
		// A different thread object shows that this Start created a new worker.
		assertNotSame(worker, application.boostingWorker);
		application.boostingWorker.join(10000);
	}

	@Test
	void misclassifiedSamplesLieInPartitionsOfTheOtherClass() {
		run("Rings of Saturn", 0);
		// The condition is checked again and again until the worker ends, for up to 60000, so the
		// partitions are compared at many points of the run.
		Ui.waitUntil(60000, () -> {
			Ui.runSwing(() -> {
				for (Sample s : application.samples) {
					// Partitions include their minimum x and y but not their maximum, so a sample
					// on an edge shared by two partitions belongs to just one of them.
					Partition p = application.partitions.stream().filter(q -> q.getXMin() <= s.getX() && s.getX() < q.getXMax()
							&& q.getYMin() <= s.getY() && s.getY() < q.getYMax()).findFirst().orElse(null);
					if (application.rounds > 0) {
						// The partition is colored right when it is light green for a PLUS sample
						// or light red for any other sample. A sample must be flagged
						// misclassified exactly when its partition's color is wrong.
						boolean right = p.getColor().equals(s.getType() == Sample.PLUS ? BoostingApplication.LIGHT_GREEN
								: BoostingApplication.LIGHT_RED);
						assertEquals(s.isMisclassified(), !right, "round " + application.rounds);
					}
				}
			});
			return !application.boostingWorker.isAlive();
		});
	}
}
