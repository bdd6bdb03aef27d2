package utilities;

/**
 * Hands on to logging.Mark, which holds the code.
 */
public class Mark {

	public static void say(Object... objects) {
		logging.Mark.say(objects);
	}

	public static void say(Boolean debug, Object... objects) {
		logging.Mark.say(debug, objects);
	}

	public static void err(Object... objects) {
		logging.Mark.err(objects);
	}

}
