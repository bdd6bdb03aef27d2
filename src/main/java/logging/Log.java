package logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Two families of methods, all printing to standard output rather than through a Logger. One
 * family is gated by the given Logger's level, the other by the static flags below.
 */
public class Log {  
	/**
	 * Public, mutable switches read on every flag-gated call. By default debug, severe and warning
	 * print, while info, fine and finer stay silent.
	 */
	public static boolean DEBUG 	= true;
	public static boolean SEVERE 	= true;
	public static boolean WARNING	= true;
	public static boolean INFO		= false;
	public static boolean FINE		= false;
	public static boolean FINER		= false;
	
	/**
	 * debug prints to standard output if the logger level is level.ALL
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void debug(Logger logger, Object... objects)  {
		// Level.ALL has the lowest level value, so this holds only when the logger's effective
		// level is ALL.
		if (logger.isLoggable(Level.ALL)) {
			String message = "***** Debug: ";
			for (Object o : objects) {
				// Every argument gets a leading space, so debug(log, "a", 1) prints "***** Debug:
				// a 1". A null argument throws NullPointerException here, and no arguments prints
				// the header alone.
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
	
	/**
	 * A call whose first argument is a Logger binds to the Logger overload above, not this one.
	 */
	public static void debug(Object... objects)  {
		if (DEBUG) {
			String message = "***** Debug: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
	
	// SEVERE
	/**
	 * severe prints to standard output if the logger level is level.SEVERE
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void severe(Logger logger, Object... objects)  {
		// SEVERE is the highest standard level, so this prints unless the logger is OFF.
		if (logger.isLoggable(Level.SEVERE)) {
			String message = "***** Severe: ";
			for (Object o : objects) {
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
	
	public static void severe(Object... objects)  {
		if (SEVERE) {
			String message = "***** Severe: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
	
	
	// WARNING
	/**
	 * warning prints to standard output if the logger level is level.WARNING
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void warning(Logger logger, Object... objects)  {
		if (logger.isLoggable(Level.WARNING)) {
			String message = "***** Warning: ";
			for (Object o : objects) {
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
	public static void warning(Object... objects)  {
		if (WARNING) {
			String message = "***** Warning: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
	
	// INFO
	/**
	 * info prints to standard output if the logger level is level.INFO
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void info(Logger logger, Object... objects)  {
		if (logger.isLoggable(Level.INFO)) {
			String message = "***** Info: ";
			for (Object o : objects) {
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
	
	public static void info(Object... objects)  {
		if (INFO) {
			String message = "***** Info: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
	
	// FINE
	/**
	 * fine prints to standard output if the logger level is level.FINE
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void fine(Logger logger, Object... objects)  {
		if (logger.isLoggable(Level.FINE)) {
			String message = "***** Fine: ";
			for (Object o : objects) {
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
		
	public static void fine(Object... objects)  {
		if (FINE) {
			String message = "***** Fine: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
		
	// FINER
	/**
	 * FINER prints to standard output if the logger level is level.FINER
	 * concatenation of all the parameters after the logger
	 * @param logger
	 * @param objects
	 */
	public static void FINER(Logger logger, Object... objects)  {
		// The Logger-gated variant is spelled FINER and the flag-gated one finer.
		if (logger.isLoggable(Level.FINER)) {
			String message = "***** Finer: ";
			for (Object o : objects) {
				message = message+" "+o.toString();
			}
			System.out.println(message);
		}
	}
	public static void finer(Object... objects)  {
		if (FINER) {
			String message = "***** Finer: ";
			for (Object o : objects) {
				message = message+" "+String.valueOf(o);
			}
			System.out.println(message);
		}
	}
}
