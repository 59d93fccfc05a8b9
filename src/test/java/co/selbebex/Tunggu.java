package co.selbebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test helper: runs the main looper until a condition holds, for replies that come from other
 * threads (OkHttp, Picasso).
 */
public final class Tunggu {
    private Tunggu() {
    }

    public static void sampai(Callable<Boolean> kondisi) throws Exception {
        long batas = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kondisi.call()) {
                return;
            }
            if (System.currentTimeMillis() > batas) {
                throw new AssertionError("the condition did not hold within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The same, moving the clock on too: Picasso hands its results on after a delay.
     */
    public static void gambar(final Callable<Boolean> kondisi) throws Exception {
        sampai(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return kondisi.call();
        });
    }
}
