/*
 * Tests the cross-slice clustering of BasicSlice on a fixed synthetic data set. slices builds two
 * slices whose data each hold one record in each slice, runs GLA on both to a codebook, links them
 * as clustering partners and resets them. The tests then call xCluster on both slices repeatedly
 * until neither returns a merge. The distance xCluster uses is chosen through the static
 * CrossModalApp radio buttons, which wassersteinStep switches and then restores.
 */
package synoZa.xcluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Random;

import org.junit.jupiter.api.Test;

import synoZa.CrossModalApp;
import synoZa.Vector2f;

class ClusteringTest {

	/**
	 * Two groups of 60: left in slice 0 pairs with top in slice 1, right with bottom. Both slices
	 * run GLA to their codebook.
	 */
	private BasicSlice[] slices() {
		// The fixed seed 3 keeps the data, and so the codebooks, the same on every run.
		Random random = new Random(3);
		BasicSlice[] s = { new BasicSlice(), new BasicSlice() };
		for (int i = 0; i < 120; i++) {
			// Even i lies near x = -1 in slice 0 and y = +1 in slice 1; odd i lies near x = +1 and
			// y = -1, each coordinate with Gaussian noise of standard deviation 0.2.
			int side = i % 2 == 0 ? -1 : 1;
			Datum d = new Datum();
			d.add(s[0].createRecord(side + random.nextGaussian() / 5, random.nextGaussian() / 5));
			d.add(s[1].createRecord(random.nextGaussian() / 5, -side + random.nextGaussian() / 5));
		}
		for (BasicSlice slice : s) {
			slice.initGLA(12);
			int result;
			// iterateGLA is called until it stops returning GLA_NOT_DONE, with .001 passed on each
			// step.
			while ((result = slice.iterateGLA(.001f)) == Slice.GLA_NOT_DONE)
				;
			assertEquals(Slice.GLA_DONE, result);
		}
		s[0].setClusteringPartner(s[1]);
		s[1].setClusteringPartner(s[0]);
		s[0].reset();
		s[1].reset();
		return s;
	}

	@Test
	void featuresAtTheSameCoordinatesStayApart() {
		BasicSlice slice = new BasicSlice();
		HashSet<Vector2f> set = new HashSet<>();
		// Two records at the same coordinates must give features that are unequal as set keys, so
		// the set keeps both.
		set.add((Vector2f) slice.createRecord(1, 1).getFeature());
		set.add((Vector2f) slice.createRecord(1, 1).getFeature());
		assertEquals(2, set.size());
	}

	@Test
	void angleStepsMergeWithoutMixingTheGroups() throws Exception {
		BasicSlice[] s = slices();
		int codebook = s[0].getClusters().size();
		boolean merged = true;
		for (int steps = 0; merged && steps < 100; steps++)
			merged = (s[0].xCluster() != null) | (s[1].xCluster() != null);
		assertTrue(s[0].getClusters().size() < codebook);
		for (int k = 0; k < 2; k++)
			for (Cluster c : s[k].getClusters()) {
				HashSet<Boolean> sides = new HashSet<>();
				for (PointRecord p : c.getPoints()) {
					Vector2f f = (Vector2f) p.getFeature();
					// Slice 0 separates the groups by x and slice 1 by y, so all points of a
					// cluster must fall on one side.
					sides.add((k == 0 ? f.x : f.y) > 0);
				}
				assertEquals(1, sides.size());
			}
	}

	/** Takes one step of each slice with the Wasserstein distance, then goes back to angles */
	private void wassersteinStep(BasicSlice[] s) throws Exception {
		CrossModalApp.wasserstein.setSelected(true);
		try {
			s[0].xCluster();
			s[1].xCluster();
		} finally {
			// finally restores the angle choice even if a step throws, because the radio buttons
			// are static and the other tests read them.
			CrossModalApp.angle.setSelected(true);
		}
	}

	@Test
	void aWassersteinStepRuns() throws Exception {
		wassersteinStep(slices());
	}

	@Test
	void aWassersteinStepRunsAfterAngleSteps() throws Exception {
		BasicSlice[] s = slices();
		boolean merged = true;
		for (int steps = 0; merged && steps < 100; steps++)
			merged = (s[0].xCluster() != null) | (s[1].xCluster() != null);
		wassersteinStep(s);
	}
}
