/*
 * Both lambdas capture effectively final locals: appending after capture still shows in r's
 * output, while r2 prints Foo.
 */
package practice;

public class ClosureTest {
    public static void main(String... args) {
        StringBuilder message = new StringBuilder();
        String message2 = "Foo";
        Runnable r = () -> System.out.println(message);
        Runnable r2 = () -> System.out.println(message2);
        message.append("Howdy, ");
		message.append("world!");
		r.run();
		r2.run();
	}
}
