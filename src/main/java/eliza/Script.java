/*
 * Answers one input sentence by trying an ordered list of pattern/response rules. getResponse
 * turns the input into tokens and tests each rule in insertion order with a fresh Matcher; the
 * first match wins. The winning rule's action runs, and the reply is then either a question about
 * a pending static number or the rule's response with bound tokens filled in. With no match, the
 * reply is an apology, or once per Script a reminder about an earlier mention of mother. The
 * mother flags belong to each instance, while the number fields are static and shared.
 */
package eliza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Script {
  /**
   * Order matters: a general pattern added early hides any later rule that the same input would
   * also match.
   */
  ArrayList<Pair> pairs = new ArrayList<Pair>();
  /**
   * Set by the mother rule's action and consumed by the next input that matches no rule.
   */
  public boolean motherSwitch = false;
  /**
   * Once true, the mother rule's action no longer sets motherSwitch, so the reminder is given at
   * most once.
   */
  public boolean motherUsed = false;
  public static Double aDouble = null;
  public static Integer anInteger = null;

  public Script() {
    add(new Pair("What should I say to ?word", "Who is ?word"));
    add(new Pair("* dope", "Why are you so rude??"));
    add(new Pair("?word is retiring","Tell ?word you will miss him!!"));
    // The Mother action runs before this reply is built. It leaves this reply unchanged and only
    // shows its effect on a later unmatched input.
    add(new Pair("* mother *", "Tell me more about your family",new Mother()));
    add(new Pair("* teach ai at *mit *", "*mit must be a place where fun goes to die"));
    add(new Pair("do you * like * latkes", "I eat them often, how about you"));
    add(new Pair("do you * like * latke", "I eat them often, how about you"));
    add(new Pair("do you * like * hamantaschen", "I feed them to my dog"));
    add(new Pair("do you * like * hamantasch", "I feed them to my dog"));
    add(new Pair("?word", "Please do not be so short with me"));
    add(new Pair("* damn *", "Please do not use language like that"));
    add(new Pair("* hell *", "Please do not use language like that"));
    add(new Pair("I am worried about *x", "How long have you been worried about *x"));
    add(new Pair("What should I tell *", "Tell them you feel their pain"));
    add(new Pair("What should we tell *", "Tell them you feel their pain"));
    add(new Pair("* a ?word person eat hamantaschen", "It depends on what you mean by >> ?word <<"));
    add(new Pair("* a ?word person eat a hamantasch", "It depends on what you mean by >> ?word <<"));
    add(new Pair("* do ?word people eat hamantaschen", "It depends on what you mean by >> ?word <<"));
    add(new Pair("* do ?word people eat a hamantasch", "It depends on what you mean by >> ?word <<"));
    add(new Pair("* *honorable * eat a latke", "Certainly, no problem"));
    add(new Pair("* *honorable * eat latkes", "Certainly, no problem"));
    add(new Pair("* eat * hamantaschen * at *mit *", "*mit must be a place where fun goes to die"));
    add(new Pair("* eat * hamantaschen * in *mit *", "*mit must be a place where fun goes to die"));
    add(new Pair("* eat * hamantasch * at *mit *", "*mit must be a place where fun goes to die"));
    add(new Pair("* the chancellor eats hamantaschen *", "He must be very reckless"));
    add(new Pair("* administrators eat hamantaschen *", "He must be very reckless"));
    add(new Pair("Is it * eat * hamantaschen *", "That depends on what the meaning of the word \"is\" is"));
    add(new Pair("Is it * eat * hamantasch *", "That depends on what the meaning of the word \"is\" is"));
    add(new Pair("* know * Clinton *", "We are good friends"));
    add(new Pair("* ready * day one", "The hamantaschen team has no experience"));
    add(new Pair(" * red phone *", "Latke without any doubt"));
    add(new Pair("**blah", "What do you mean by **blah "));
  }

  public String getResponse(String arg) {
    List<String> datum = Listifier.listify(arg);
    // Each call gets its own Matcher, whose bindings after the winning match feed instantiate.
    Matcher matcher = new Matcher();
    String result = "Sorry, I do not understand";
    for (Pair pair : pairs) {
      if (matcher.findMatch(pair.getPattern(), datum)) {
        Runnable program = pair.getProgram();
        if (program != null ) {
          program.run();
        }
        // Checked only after a match and after the action has run. The integer takes precedence
        // over the double, and each is reset to null once reported, so each value is asked about
        // once.
        if (anInteger != null) {
          String answer = "Does the number "+anInteger+" have special significance for you";
          anInteger = null;
          return answer;
        }
        if (aDouble != null) {
          String answer = "Does the number "+aDouble+" have special significance for you";
          aDouble = null;
          return answer;
        }
        return stringify(instantiate(pair.getResult(), matcher.getBindings()));
      }
    }
    // Reached only when no rule matched. After the mother rule has fired, the first unmatched
    // input gets the reminder and every later one the apology.
    if (motherSwitch) {
      result = "Earlier you spoke of your mother";
      motherSwitch = false;
      motherUsed = true;
    }
    return result;
  }

  /**
   * Copies the response tokens, replacing each token that is a key in the bindings with its bound
   * value in upper case; other tokens pass through unchanged. The cast means bound values must be
   * Strings.
   */
  private List<String> instantiate(List<String> list, HashMap bindings) {
    List result = new ArrayList();
    for (String element : list ) {
      Object value = bindings.get(element);
      if (value != null) {
        result.add(((String)value).toUpperCase());
      } else {
        result.add(element);
      }
    }
    return result;
  }

  public void add(Pair pair) {
    pairs.add(pair);
  }

  /**
   * Joins tokens with single spaces and no trailing space, so ["TELL", "ME"] gives "TELL ME".
   */
  public String stringify(List<String> list) {
    String result = "";
    for (int i=0; i<list.size(); i++) {
      if (i != 0) {
        result = result + " ";
      }
      result = result + list.get(i);
    }
    return result;
  }
  
  // Remembers a mention of mother so a later unmatched input can return to it, once only
  private class Mother implements Runnable {
    public void run() {
      // After the reminder has been given, further mentions of mother leave motherSwitch unset.
      if (!motherUsed) {
        motherSwitch = true;
      }
    }
  }
  
  /**
   * Feeds a fixed sequence of inputs through one Script, so state such as the mother reminder
   * carries from one input to the next.
   */
  public static void main(String[] args) {
    Script script = new Script();
    System.out.println(script.getResponse("I am worried about the debate"));
    System.out.println(script.getResponse("Since I spoke with my mother about it"));
    System.out.println(script.getResponse("Do you like latke?"));
    System.out.println(script.getResponse("Do you like hamantaschen?"));
    System.out.println(script.getResponse("You are crazy!"));
    System.out.println(script.getResponse("Ok"));
    System.out.println(script.getResponse("Go to hell"));
    System.out.println(script.getResponse("What should I tell our opponents"));
    System.out.println(script.getResponse("Can a nice person eat hamantaschen"));
    System.out.println(script.getResponse("Can a nice person eat latke"));
    System.out.println(script.getResponse("They say they eat hamantaschen at MIT"));
    System.out.println(script.getResponse("They say the chancellor eats hamantaschen frequently"));
    System.out.println(script.getResponse("You know Bill Clinton I assume"));
    System.out.println(script.getResponse("Is it true that Bill Clinton eats hamantaschen"));
    System.out.println(script.getResponse("Why do you like latke"));
  }
}
