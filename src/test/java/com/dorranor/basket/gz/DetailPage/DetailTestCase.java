/*
 * Base for detail-page tests: openDetail starts the detail screen as the lists do. waitWithClock
 * waits while running the main looper one task at a time and advancing the system clock. The clock
 * step matters for work that reposts itself until some time has passed. With the clock standing
 * still, such work would never end.
 */
package com.dorranor.basket.gz.DetailPage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorranor.basket.gz.ShopTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The detail screen as the lists open it, and waiting with the screen's clock running. */
public abstract class DetailTestCase extends ShopTestCase {

    protected static DetailActivity openDetail(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("product_id", productId);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // setup has created, started and resumed the screen; the product arrives later, so return
        // only once that field is filled.
        waitUntil(() -> detail.product != null);
        return detail;
    }

    /**
     * As waitUntil, with the screen's clock running as on a device: each task takes a few
     * milliseconds, so timers and animations that repost themselves come to their end.
     */
    protected static void waitWithClock(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A ten-second wall-clock limit, checked before every step.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // With nothing scheduled, sleeps 5 ms so answers on other threads can post their
            // tasks.
            if (looper.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
                // Each task run costs 5 ms of the screen's clock.
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        }
    }
}
