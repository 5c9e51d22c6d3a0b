package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the main looper run, with the background threads (server calls, downloads, timers) going on,
 * until the condition holds; fails after ten seconds.
 */
public class Loop {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each run of the looper, so a condition already true
        // returns at once; the limit is 10 s of wall time.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the main-thread work that the background threads have posted so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
