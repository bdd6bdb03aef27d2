/*
 * Checks the Eliza pattern matcher on listified patterns and data, together with the bindings it
 * keeps, and checks some of the responses Script gives.
 */
package eliza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MatcherTest {

	private final Matcher matcher = new Matcher();

	private boolean match(String pattern, String datum) {
		return matcher.findMatch(Listifier.listify(pattern), Listifier.listify(datum));
	}

	@Test
	void segmentsBacktrackAndBind() {
		assertTrue(match("* mother *", "mother"));
		assertFalse(match("*x dope", "dope"));
		// For x b y b z b, *a binds x. The pattern must end with b, so the matcher backtracks
		// until *c leaves only the final b, which gives y b z.
		assertTrue(match("*a b *c b", "x b y b z b"));
		assertEquals(Map.of("*a", "x", "*c", "y b z"), matcher.getBindings());
		assertTrue(match("?word is retiring", "Bob is retiring"));
		assertEquals(Map.of("?word", "Bob"), matcher.getBindings());
		// ?word binds exactly one word, so the two words Bob Smith cannot match.
		assertFalse(match("?word is retiring", "Bob Smith is retiring"));
		// DO, LIKE and the ?! after latke still match, so case and that punctuation do not stop a
		// match.
		assertTrue(match("do you * like * latke", "DO you really LIKE latke?!"));
		assertTrue(match("* dope", "you dope"));
		// Unnamed * segments bind nothing, and no bindings from the earlier match remain.
		assertTrue(matcher.getBindings().isEmpty());
	}

	@Test
	void scriptAnswersKeepTextAndNumbers() {
		Script script = new Script();
		assertEquals("Why are you so rude??", script.getResponse("you dope"));
		assertEquals("It depends on what you mean by >> NICE <<", script.getResponse("Can a nice person eat hamantaschen"));
		assertEquals("Does the number 42 have special significance for you", script.getResponse("I am 42"));
		// The decimal point is kept, so 2.5 comes back whole.
		assertEquals("Does the number 2.5 have special significance for you", script.getResponse("I am 2.5"));
		assertEquals("How long have you been worried about THE DEBATE", script.getResponse("I am worried about the debate"));
	}
}
