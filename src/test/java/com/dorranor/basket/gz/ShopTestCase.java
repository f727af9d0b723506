/*
 * Base for the app's Robolectric tests. Before each test it starts a ShopServer, reads back its
 * port and points the JVM's http proxy properties at it, so the app's plain-http calls reach that
 * server. The protected helpers ask the same server directly to seed or check its state for user
 * 1. The static helpers drive the screen, always running the main looper after a click so posted
 * work is done before the test looks. After each test the server stops, the listed singletons lose
 * their instance and ButterKnife's click flag is set back, so nothing carries into the next test.
 */
package com.dorranor.basket.gz;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorranor.basket.stub.ShopServer;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app under Robolectric against the backend replacement: each test gets a fresh server, which
 * the app reaches through the JVM's proxy setting, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    /**
     * Replaced before every test by startServer and stopped after it; api() builds its URLs from
     * its port.
     */
    protected ShopServer server;

    /** Singletons that would hold this test's application into the next; the host starts each test anew. */
    private static final String[] SINGLETONS = {
            "com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper",
            "com.dorranor.basket.gz.permission.PermissionManager",
            "com.dorranor.basket.gz.Util.LocationHelper",
            "com.dorranor.basket.gz.Util.AreaPicker"};

    @Before
    public void startServer() throws Exception {
        // The port is always read back through server.port(), both here and in api(), so no fixed
        // port is assumed.
        server = ShopServer.start(0);
        // These properties are JVM-wide and only steer plain http requests that use the JDK's
        // default ProxySelector; https requests would look at https.proxyHost, which is never set.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() throws Exception {
        // The server is stopped before the singletons are cleared, so an app call still in flight
        // meets a closed server rather than one from the next test.
        server.stop();
        for (String name : SINGLETONS) {
            // Each listed class must declare a static field named instance; a missing class or
            // field throws here and fails the test in teardown. A null target works for set only
            // because the field is static.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The looper's reset drops the post that re-enables ButterKnife's clicks after one.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // If a test ends right after a tap, enabled would stay false and the next test's first tap
        // would be ignored.
        debounce.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds; answers arrive from the network threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, with a 20 ms sleep per pass, so about 500 passes at
        // most. The condition is checked after each idle and before the deadline check, so one
        // that already holds returns on the first pass without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, unlike the peekNextStartedActivity
        // that StartTest uses to check without consuming it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // The intent must name its component; one without a component gives a
            // NullPointerException here, not the AssertionError above.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The started intent is passed on, so the new activity sees its extras. setup() takes
            // it through create, start, resume and being shown.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in the seeded user 1 (13800138000) as LoginActivity stores it. */
    public static void signIn() {
        signIn("1", "13800138000");
    }

    /** Signs in this user as LoginActivity stores it, with a pay password set. */
    public static void signIn(String userId, String mobile) {
        // These are written straight to preferences, so no login screen or server call is
        // involved; call this before building the activity that reads them.
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("user_id", userId);
        prefs.put("loginStats", true);
        prefs.put("mobile", mobile);
        prefs.put("payPassword", 1);
    }

    /** Asks the server directly (not through the app): api("self/index", "user_id", "1"). */
    protected JsonObject api(String path, String... params) throws IOException {
        // The path is encoded, then "%2F" is turned back into "/", so "cart/add_cart" stays two
        // path segments under /home while other reserved characters stay escaped.
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/home/" + URLEncoder.encode(path, "UTF-8").replace("%2F", "/"));
        // The params come as name, value pairs; only values are encoded. For api("cart/index",
        // "user_id", "1") this gives /home/cart/index?user_id=1. An odd count runs past the array
        // on the last name.
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    /** User 1's cart lines, as the server holds them. */
    protected JsonArray cart() throws IOException {
        // A missing key in the answer gives null, which fails at the caller rather than here.
        return api("cart/index", "user_id", "1").getAsJsonArray("cart");
    }

    /** The goods user 1 follows, as the server holds them. */
    protected JsonArray follows() throws IOException {
        return api("self/followlist", "user_id", "1").getAsJsonArray("list");
    }

    /** User 1's wallet balance, as the server holds it. */
    protected double balance() throws IOException {
        return api("self/index", "user_id", "1").getAsJsonObject("user").get("balance").getAsDouble();
    }

    /** Adds the goods to user 1's cart on the server. */
    protected void addToCart(String goodsId, int number) throws IOException {
        // The server's answer is not checked; a failed add shows up only in a later cart() call.
        api("cart/add_cart", "user_id", "1", "goods_id", goodsId, "number", String.valueOf(number));
    }

    /** Puts the goods in user 1's empty cart and orders them, as the cart's checkout does; returns the order_sn. */
    protected String order(String goodsId, int number) throws IOException {
        addToCart(goodsId, number);
        // This takes the first cart line, so it holds the goods just added only when the cart was
        // empty before; with lines already there, the order may be placed for other goods.
        String cartId = cart().get(0).getAsJsonObject().get("cart_id").getAsString();
        return api("order/add_order", "user_id", "1", "carts", cartId).get("order_sn").getAsString();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debounce re-enables clicks that way). */
    public static void tap(View view) {
        view.performClick();
        // The idle runs what the click posted, including the debounce re-enable, so the next tap
        // in the same test is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the activity's view with this id. */
    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Empties the field, then types the text one key at a time, as a person would. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText("");
        for (char c : text.toCharArray()) {
            // Each character goes in at the cursor, or at the end when there is no selection (-1),
            // so watchers see every keystroke. For "12" the field goes "", "1", "12".
            edit.getText().insert(edit.getSelectionEnd() < 0 ? edit.length() : edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the activity's screen, as one string. */
    public static String texts(Activity activity) {
        // Only the activity's own window is walked; a dialog has its own window, so its texts are
        // not in this string. The list prints as "[a, b]".
        return visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, but views merely clipped or
        // scrolled off screen are still counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their text counts too. Hints are not read, and
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the list follows layout order,
            // not position on screen.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
