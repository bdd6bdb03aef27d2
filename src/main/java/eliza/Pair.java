/*
 * Holds one rule: pattern and response token lists from Listifier, plus an optional action run on
 * a match. The two-argument constructor leaves the action null, so nothing runs.
 */
package eliza;

import java.util.List;

public class Pair {
  private List<String> pattern;
  private List<String> result;
  private Runnable program;

  public Pair(String s1, String s2, Runnable mother) {
    this(s1, s2);
    program = mother;
  }

  public Pair(String s1, String s2) {
    pattern = Listifier.listify(s1);
    result = Listifier.listify(s2);
  }

  public List<String> getPattern() {
    return pattern;
  }

  public List<String> getResult() {
    return result;
  }

  public Runnable getProgram() {
    return program;
  }
}
