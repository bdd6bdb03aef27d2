/*
 * Holds one public, non-final static label string that any code may read or reassign.
 */
package auxiliaries;

public class Labels {

	public static String EXAMPLE = "Example";
}
