/*
 * Checks that samples with the same type name return the very same color object, while a different
 * name gives a different one.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class SampleTest {

	@Test
	void samplesOfOneTypeShareOneColorInstance() {
		Sample blue = new Sample("Blue", new Vector<>());
		assertSame(blue.getColor(), new Sample("Blue", new Vector<>()).getColor());
		assertNotSame(blue.getColor(), new Sample("Cyan", new Vector<>()).getColor());
	}
}
