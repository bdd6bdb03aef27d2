package eliza;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a line into its words, as typed. A number among them is left in Script.anInteger or
 * Script.aDouble for getResponse to remark on.
 */
public class Listifier {

  public static List<String> listify(String s) {
    List<String> result = new ArrayList<String>();
    for (String token : s.trim().split("\\s+")) {
      if (token.isEmpty()) {
        continue;
      }
      if (token.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
        try {
          Script.anInteger = Integer.valueOf(token);
        } catch (NumberFormatException e) {
          Script.aDouble = Double.valueOf(token);
        }
      }
      result.add(token);
    }
    return result;
  }
}
