package com.dorranor.basket.gz.DetailPage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Sign-in as LoginActivity stores it, the detail screen as the lists open it, and the server's own records. */
public abstract class DetailTestCase extends ShopTestCase {

    protected static void signIn(boolean in) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("user_id", in ? "1" : "");
        prefs.put("loginStats", in);
    }

    protected static DetailActivity openDetail(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("product_id", productId);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.product != null);
        return detail;
    }

    /**
     * As waitUntil, with the screen's clock running as on a device: each task takes a few
     * milliseconds, so timers and animations that repost themselves come to their end.
     */
    protected static void waitWithClock(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (looper.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        }
    }

    /** Draws the screen for a second, so view animations run to their end. */
    protected static void drawFrames(View view) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Asks the server directly (not through the app). */
    protected JsonObject api(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/home/" + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
    }
}
