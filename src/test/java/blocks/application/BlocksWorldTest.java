package blocks.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;


import org.junit.jupiter.api.Test;

import applications6034.FXBlocksWorld;
import support.Ui;

class BlocksWorldTest {

	@Test
	void putAOnCThroughTheWrapper() {
		FXBlocksWorld wrapper = new FXBlocksWorld();
		Ui.runFx(wrapper::startApplication);
		Ui.waitUntil(10000, () -> wrapper.getView().getContent() != null);
		BlocksWorldApplication application = wrapper.getApplication();
		Ui.runSwing(() -> {
			application.delaySlider.setValue(0);
			application.startButton.doClick();
		});
		Ui.waitUntil(20000, () -> Ui.onSwing(() -> application.startButton.isEnabled()));
		BlocksWorld world = application.getWorld();
		assertEquals("C", world.getSupport("A"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("B"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("D"));
		assertNull(world.getHeld());
		String putOnTable = "[Grasp %s, Move %s to Table, Ungrasp %s]";
		assertEquals("Put A on C [Find space on C [Clear top of C [Get rid of D [Put D on Table "
				+ putOnTable.replace("%s", "D") + "]]], Grasp A [Clear top of A [Get rid of B [Put B on Table "
				+ putOnTable.replace("%s", "B") + "]]], Move A to C, Ungrasp A]", world.getRoot().toString());
	}

	@Test
	void aBlockAlreadyInPlaceOrOnItselfChangesNothing() {
		BlocksWorld world = new BlocksWorld();
		int[] changes = { 0 };
		world.setListener(goal -> changes[0]++);
		assertEquals("Put B on A", world.putOn("B", "A").toString());
		assertEquals(1, changes[0]);
		assertNull(world.putOn("A", "A"));
		assertEquals("A", world.getSupport("B"));
		assertEquals(BlocksWorld.TABLE, world.getSupport("A"));
	}
}
