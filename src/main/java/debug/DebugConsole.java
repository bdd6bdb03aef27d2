package debug;

/**
 * Console messages for the programs that extend it: moo and d to standard output, e and w to
 * standard error. The int some of them take is a level, printed with the message.
 */
public class DebugConsole {

  public DebugConsole() {
  }

  public static void moo(String s) {
    System.out.println(s);
  }

  public static void d(int level, String s) {
    System.out.println("[" + level + "] " + s);
  }

  public static void e(String s) {
    System.err.println("Error: " + s);
  }

  public static void e(int level, String s) {
    System.err.println("Error [" + level + "]: " + s);
  }

  public static void w(String s) {
    System.err.println("Warning: " + s);
  }
}
