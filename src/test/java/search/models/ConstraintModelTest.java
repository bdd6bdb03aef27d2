/*
 * Tests ConstraintModel's backtracking search on small colouring problems under the options NONE,
 * FORWARD_CHECKING and PROPAGATION. A model is built from variables, values and constrained pairs,
 * and the tests read assignment and backtrack counts, values, and through the pacer callback the
 * domains seen while the search runs.
 */
package search.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConstraintModelTest {

	@Test
	void aTriangleWithTwoColorsHasNoSolutionUnderEachOption() {
		// The loop assumes the option constants are consecutive ints from NONE to PROPAGATION.
		for (int option = ConstraintModel.NONE; option <= ConstraintModel.PROPAGATION; option++) {
			ConstraintModel model = new ConstraintModel(List.of("A", "B", "C"), List.of("r", "g"),
					new String[][] { { "A", "B" }, { "B", "C" }, { "A", "C" } });
			model.setOption(option);
			assertFalse(model.search());
			// Each assignment is undone by a backtrack, so the counts match and A ends with no
			// value.
			assertEquals(model.getAssignmentCount(), model.getBacktrackCount());
			assertNull(model.getValue("A"));
		}
	}

	/**
	 * C's domain when B is assigned, after A = r has been propagated.
	 */
	private List<String> domainOfCAfterA(int option) {
		ConstraintModel model = new ConstraintModel(List.of("A", "B", "C"), List.of("r", "g"),
				new String[][] { { "A", "B" }, { "B", "C" } });
		model.setOption(option);
		List<List<String>> seen = new ArrayList<>();
		// The pacer fires during the search; only the first call after B has a value is kept,
		// copying C's domain before later steps change it.
		model.setPacer(() -> {
			if (model.getValue("B") != null && seen.isEmpty())
				seen.add(new ArrayList<>(model.getDomain("C")));
		});
		model.search();
		return seen.get(0);
	}

	@Test
	void propagationReducesWhatForwardCheckingLeavesWhole() {
		assertEquals(List.of("r", "g"), domainOfCAfterA(ConstraintModel.FORWARD_CHECKING));
		// Propagation carries A = r on: B loses r and keeps g, which then removes g from C,
		// leaving r; forward checking prunes only A's neighbour B.
		assertEquals(List.of("r"), domainOfCAfterA(ConstraintModel.PROPAGATION));
	}

	@Test
	void forwardCheckingTakesBackBeforeGoingOn() {
		// A = r empties B's domain, so forward checking takes it back before C is assigned.
		for (int option : new int[] { ConstraintModel.NONE, ConstraintModel.FORWARD_CHECKING }) {
			ConstraintModel model = new ConstraintModel(List.of("A", "C", "B"), List.of("r"),
					new String[][] { { "A", "B" } });
			model.setOption(option);
			assertFalse(model.search());
			// Without checking, A and C are both assigned before B turns out to have no value, 2
			// assignments; forward checking stops after A, 1.
			assertEquals(option == ConstraintModel.NONE ? 2 : 1, model.getAssignmentCount());
		}
	}
}
