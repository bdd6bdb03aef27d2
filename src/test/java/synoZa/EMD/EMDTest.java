package synoZa.EMD;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EMDTest {

	private static final GroundDistance LINE = (p, q) -> Math.abs((Float) p - (Float) q);

	private static float emd(List<Object> p, List<Object> pw, List<Object> q, List<Object> qw) throws EMDException {
		return CalculateEMD.calculate(new ArrayList<>(p), new ArrayList<>(pw), new ArrayList<>(q), new ArrayList<>(qw), LINE);
	}

	@Test
	void theTestExampleCosts16ForAFlowOf64() {
		float[][] cost = { { 0, 1, 1, 1 }, { 1, 0, 1, 1 }, { 1, 1, 0, 0.5f }, { 1, 1, 0.5f, 0 } };
		Signatures sig = new Signatures(cost);
		sig.setPWeights(new int[] { 9, 10, 10, 35 });
		sig.setQWeights(new int[] { 0, 8, 0, 56 });
		assertEquals(0.25, new EMD(new RusselInitializer(), 0).calculate(sig, (byte) 1), 1e-9);
	}

	@Test
	void calculateMatchesHandExamples() throws EMDException {
		// two halves one unit either side of a point
		assertEquals(1f, emd(List.of(-1f, 1f), List.of(.5f, .5f), List.of(0f), List.of(1f)), 1e-5);
		// the cheapest matching, not the nearest first: 0->1 and 2->3 cost 1 each
		assertEquals(1f, emd(List.of(0f, 2f), List.of(.5f, .5f), List.of(1f, 3f), List.of(.5f, .5f)), 1e-5);
		// unequal totals move the smaller one: .5 at cost 1 and .25 at cost 3, over .75
		assertEquals(1.25f / .75f, emd(List.of(0f), List.of(.75f), List.of(1f, 3f), List.of(.5f, .5f)), 1e-4);
		assertEquals(1.25f / .75f, emd(List.of(1f, 3f), List.of(.5f, .5f), List.of(0f), List.of(.75f)), 1e-4);
	}
}
