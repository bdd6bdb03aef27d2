package mode;

/**
 * The mode the demonstrations run in. DEBATE relabels the search demonstration for the debate.
 */
public class Mode {

	public static final int DEBATE = 1;

	/**
	 * Not DEBATE unless set.
	 */
	public static int MODE = 0;

}
