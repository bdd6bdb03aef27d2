package utilities;

public class Sleep {
    public static void sleep(int x) {
        try {
            // An interrupt ends the sleep early and is only logged; the thread's interrupted
            // status stays cleared.
            Thread.sleep(x);
        } catch (InterruptedException e) {
            logging.Mark.err("Threw exception while sleeping");
        }
    }
}
