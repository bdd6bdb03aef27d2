/*
 * Drives the blocks-world demo through its JavaFX wrapper and checks the world model after Start,
 * Stop and Reset. show starts the wrapper on the FX thread and returns the application once the
 * wrapper's Swing content exists. ready treats an enabled Start button as the sign that no run is
 * in progress. A full run must leave A on C, B and D on the table, nothing held, and a goal tree
 * whose printed form matches the expected plan exactly. The other tests start a slow run, wait
 * until a block is held, and then stop or reset it partway.
 */
package blocks.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import applications6034.FXBlocksWorld;
import support.Ui;

class BlocksWorldTest {

	BlocksWorldApplication show() {
		FXBlocksWorld wrapper = new FXBlocksWorld();
		Ui.runFx(wrapper::startApplication);
		Ui.waitUntil(10000, () -> wrapper.getView().getContent() != null);
		return wrapper.getApplication();
	}

	boolean ready(BlocksWorldApplication application) {
		return Ui.onSwing(() -> application.startButton.isEnabled());
	}

	@Test
	void putAOnCThroughTheWrapper() {
		BlocksWorldApplication application = show();
		// An idle Stop first leaves the next Start to run.
		Ui.runSwing(() -> {
			// A delay of 0 keeps the run short enough to finish within the 20000 wait in
			// assertWholeTree.
			application.delaySlider.setValue(0);
			application.stopButton.doClick();
			application.startButton.doClick();
		});
		assertWholeTree(application);
	}

	void assertWholeTree(BlocksWorldApplication application) {
		// A run counts as finished only when Start is enabled again, so the world is read after
		// the worker is done.
		Ui.waitUntil(20000, () -> ready(application));
		BlocksWorld world = application.getWorld();
		assertEquals("C", world.getSupport("A"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("B"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("D"));
		assertNull(world.getHeld());
		// Each %s is replaced by one block name, so for D the template becomes [Grasp D, Move D to
		// Table, Ungrasp D].
		String putOnTable = "[Grasp %s, Move %s to Table, Ungrasp %s]";
		// The plan clears C by putting D on the table and clears A by putting B on the table, then
		// moves A onto C. This matches the start scene, with D on C and B on A, that the reset
		// test checks.
		assertEquals("Put A on C [Find space on C [Clear top of C [Get rid of D [Put D on Table "
				+ putOnTable.replace("%s", "D") + "]]], Grasp A [Clear top of A [Get rid of B [Put B on Table "
				+ putOnTable.replace("%s", "B") + "]]], Move A to C, Ungrasp A]", world.getRoot().toString());
	}

	@Test
	void aBlockAlreadyInPlaceOrOnItselfChangesNothing() {
		BlocksWorld world = new BlocksWorld();
		// A one-element array lets the listener lambda count its calls, because a captured local
		// must be effectively final.
		int[] changes = { 0 };
		world.setListener(goal -> changes[0]++);
		// In a new world B already rests on A, so this goal needs no moves, yet it is still
		// returned and the listener hears it once.
		assertEquals("Put B on A", world.putOn("B", "A").toString());
		assertEquals(1, changes[0]);
		// A block put on itself yields null, and afterwards there is no root goal either.
		assertNull(world.putOn("A", "A"));
		assertNull(world.getRoot());
		assertEquals("A", world.getSupport("B"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("A"));
	}

	/** Starts Put A on C and waits until a block is held */
	BlocksWorldApplication startAndGrasp() {
		BlocksWorldApplication application = show();
		// A delay of 300 slows the run enough for the wait below to see a held block before the
		// run ends.
		Ui.runSwing(() -> application.delaySlider.setValue(300));
		Ui.press(application.getControlBar(), "Start");
		Ui.waitUntil(20000, () -> Ui.onSwing(() -> application.getWorld().getHeld() != null));
		return application;
	}

	@Test
	void stopLeavesTheHandEmptyAndTheRunEndedBeforeTheNextStart() {
		BlocksWorldApplication application = startAndGrasp();
		// The worker is kept before Stop so that the check below looks at the very thread that was
		// running.
		Thread stopped = application.worker;
		Ui.runSwing(() -> {
			application.stopButton.doClick();
			// Checked in the same Swing task as the click, so Stop must have ended the worker and
			// emptied the hand before doClick returned.
			assertFalse(stopped.isAlive());
			assertNull(application.getWorld().getHeld());
			application.delaySlider.setValue(0);
			application.startButton.doClick();
		});
		assertWholeTree(application);
	}

	@Test
	void resetEndsTheRunAndShowsTheResetScene() throws InterruptedException {
		BlocksWorldApplication application = startAndGrasp();
		// Reset while the run waits to move the held block
		Ui.runSwing(() -> application.delaySlider.setValue(2000));
		Thread.sleep(600);
		Ui.press(application.getControlBar(), "Reset");
		Ui.waitUntil(5000, () -> ready(application));
		BlocksWorld world = application.getWorld();
		// After Reset the scene is back at its start: B on A, D on C, and A on the table.
		assertEquals("A", world.getSupport("B"));
		assertEquals("C", world.getSupport("D"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("A"));
	}

	@Test
	void resetEndsTheRunAndFreesStartAtOnce() {
		BlocksWorldApplication application = startAndGrasp();
		Thread run = application.worker;
		Ui.runSwing(() -> {
			application.resetButton.doClick();
			// Again checked in the same Swing task as the click, so Reset must end the worker,
			// clear the hand and enable Start before it returns.
			assertFalse(run.isAlive());
			assertTrue(application.startButton.isEnabled());
			assertNull(application.getWorld().getHeld());
			assertEquals("A", application.getWorld().getSupport("B"));
		});
	}
}
