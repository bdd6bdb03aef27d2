/*
 * Checks the language-game model through its public behaviour. A speaker that induces an utterance
 * for a meaning composes the same characters back for that meaning. Utterances expose their
 * characters, per-character flags and a code-to-letter mapping, and values and features compare by
 * content. A speaker graph reports through isOkay whether its links pass its own check as speakers
 * and connections are added and removed.
 */
package galdelin.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

class GaldelinRulesTest {

	@Test
	void aSpeakerSpeaksWhatItLearned() {
		// Sets up the shared meanings repository before any speaker is built or induced.
		MeaningsRepository.init();
		Speaker speaker = new Speaker(new Point(0, 0), null, null);
		Meaning meaning = new Meaning("Albert", "kicks", "Betty");
		speaker.induce(new Utterance(new String[] { "ab", "ced" }), meaning);
		// The two induced words are joined with no separator, so "ab" and "ced" compose to
		// "abced".
		assertEquals("abced", new String(speaker.composeSentence(meaning).getCharArray()));
		assertEquals(1.0, speaker.getMeanings());
	}

	@Test
	void utterancesValuesAndFeatures() {
		Utterance u = new Utterance(new String[] { "ab", "c" });
		assertEquals("abc", new String(u.getCharArray()));
		// There is one flag per character; for the words "ab" and "c" only index 2, where "c"
		// begins, is true.
		assertArrayEquals(new boolean[] { false, false, true }, u.getSpaceArray());
		// Negative codes count letters up from 'a': -1 gives 'a' and -5 gives 'e', and random
		// utterances use only those five letters.
		assertEquals('a', Utterance.getCharForCode(-1));
		assertEquals('e', Utterance.getCharForCode(-5));
		assertTrue(new String(Utterance.getRandomUtterance().getCharArray()).matches("[a-e]+"));

		// A value built from a name alone gets a negative index, so it never equals a value with
		// an explicit index, even one of the same name.
		assertTrue(new Value("x").index < 0);
		assertEquals(new Value(1, "4"), new Value(1, "4"));
		assertNotEquals(new Value(1, "4"), new Value("4"));
		assertEquals(new Feature("Agent", new Value("x")), new Feature("Agent", new Value("x")));
		assertNotEquals(new Feature("Agent", new Value("x")), new Feature("Patient", new Value("x")));
	}

	@Test
	void theGraphKeepsItsLinks() {
		SpeakerGraph graph = new SpeakerGraph(null);
		Speaker a = new Speaker(new Point(0, 0), null, graph);
		Speaker b = new Speaker(new Point(50, 0), null, graph);
		Speaker c = new Speaker(new Point(100, 0), null, graph);
		assertFalse(graph.isOkay());
		graph.addSpeaker(a);
		graph.addSpeaker(b);
		graph.addSpeaker(c);
		graph.addConnection(a, b);
		graph.addConnection(b, a);
		graph.addConnection(c, c);
		assertFalse(graph.isOkay());
		// Speaker a's only link goes to b, so each of the 20 random draws must return b.
		for (int i = 0; i < 20; i++)
			assertSame(b, graph.getRandomNeighbor(a));
		// Linking c to b makes the graph pass its check, and removing b makes it fail again.
		graph.addConnection(c, b);
		assertTrue(graph.isOkay());
		graph.removeSpeaker(b);
		assertFalse(graph.isOkay());
	}
}
