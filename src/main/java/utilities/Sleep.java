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

    /**
     * Wakes the thread from any sleep and waits for its end. A thread that asks to end itself, or
     * none, returns at once.
     */
    public static void endThread(Thread thread) {
        if (thread == null || thread == Thread.currentThread())
            return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }
}
