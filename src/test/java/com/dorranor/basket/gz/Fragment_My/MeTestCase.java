package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/** Seeded user 1 (13800138000) is logged in, as LoginActivity leaves it. */
public abstract class MeTestCase extends ShopTestCase {
    protected static final int OK = AlertDialog.BUTTON_POSITIVE;

    @Before
    public void login() throws Exception {
        // A looper reset between tests drops the post that re-enables ButterKnife's debounce.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put("user_id", "1");
        PreferenceHelper.getInstance(null).put("loginStats", true);
    }

    /** Asks the server directly: api("self/index", "user_id", "1"). */
    protected String api(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/home/" + URLEncoder.encode(path, "UTF-8").replace("%2F", "/"));
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = ((HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY)).getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Returns the order_sn of a new unpaid order of one product. */
    protected String unpaidOrder(String goodsId) throws Exception {
        api("self/add_cart", "user_id", "1", "goods_id", goodsId);
        String cart = api("cart/index", "user_id", "1").replaceAll(".*\"cart_id\":\"(\\w+)\".*", "$1");
        return api("order/add_order", "user_id", "1", "carts", cart).replaceAll(".*\"order_sn\":\"(\\w+)\".*", "$1");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    protected static void sees(Activity activity, String... texts) {
        waitUntil(() -> Arrays.stream(texts).allMatch(texts(activity)::contains));
    }

    /** The screen {@code from} opened last, checked to be {@code screen}. */
    protected static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tapRow(Activity activity, int listId, int position, int id) {
        tap(((RecyclerView) activity.findViewById(listId)).getChildAt(position).findViewById(id));
    }

    /** Clicks and lets the main looper run, which re-enables ButterKnife's debounce. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.support.v7.app.AlertDialog) d).getButton(which));
    }
}
