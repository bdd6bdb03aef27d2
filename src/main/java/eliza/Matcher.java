package eliza;

import java.util.HashMap;
import java.util.List;

/**
 * Matches a pattern against a list of words. In the pattern, * matches any number of words, ?name
 * binds one word, and *name or **name binds one or more words, joined by spaces. Other words
 * compare without regard to case or to trailing punctuation in the datum.
 */
public class Matcher {
  private HashMap<String, String> bindings = new HashMap<String, String>();

  public boolean findMatch(List<String> pattern, List<String> datum) {
    bindings = new HashMap<String, String>();
    return match(pattern, 0, datum, 0);
  }

  public HashMap getBindings() {
    return bindings;
  }

  private boolean match(List<String> pattern, int p, List<String> datum, int d) {
    if (p == pattern.size()) {
      return d == datum.size();
    }
    String element = pattern.get(p);
    if (element.equals("*")) {
      for (int end = d; end <= datum.size(); end++) {
        if (match(pattern, p + 1, datum, end)) {
          return true;
        }
      }
      return false;
    }
    if (element.startsWith("*")) {
      for (int end = d + 1; end <= datum.size(); end++) {
        bindings.put(element, String.join(" ", datum.subList(d, end)));
        if (match(pattern, p + 1, datum, end)) {
          return true;
        }
      }
      bindings.remove(element);
      return false;
    }
    if (d == datum.size()) {
      return false;
    }
    if (element.startsWith("?")) {
      bindings.put(element, datum.get(d));
      if (match(pattern, p + 1, datum, d + 1)) {
        return true;
      }
      bindings.remove(element);
      return false;
    }
    String word = datum.get(d).replaceAll("\\p{Punct}+$", "");
    return element.equalsIgnoreCase(word) && match(pattern, p + 1, datum, d + 1);
  }
}
