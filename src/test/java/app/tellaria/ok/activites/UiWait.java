package app.tellaria.ok.activites;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits for work on real threads (AsyncTask, Timer, OkHttp) to reach the main looper. */
final class UiWait {

    private UiWait() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for the screen");
    }
}
