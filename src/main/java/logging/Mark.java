package logging;

/**
 * Prints checkpoints: say to standard output, err to standard error, the arguments separated by
 * spaces on one line. A leading Boolean is a debug flag: the line prints only when it is true.
 */
public class Mark {

	public static void say(Object... objects) {
		System.out.println(line(objects));
	}

	public static void say(Boolean debug, Object... objects) {
		if (debug != null && debug)
			say(objects);
	}

	public static void err(Object... objects) {
		System.err.println(line(objects));
	}


	private static String line(Object... objects) {
		StringBuilder builder = new StringBuilder();
		if (objects != null)
			for (Object o : objects) {
				if (builder.length() > 0)
					builder.append(' ');
				builder.append(o);
			}
		return builder.toString();
	}
}
