package com.dorranor.basket.gz.Fragment_Cart;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

/** The seeded user signed in (as LoginActivity stores it), plus direct calls to the server. */
public abstract class CartTestCase extends ShopTestCase {

    @Before
    public void signIn() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("user_id", "1");
        prefs.put("loginStats", true);
        prefs.put("payPassword", 1);
    }

    /** Asks the server directly (not through the app), as the shop's own records. */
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

    protected void addToCart(String goodsId, int number) throws IOException {
        api("cart/add_cart", "user_id", "1", "goods_id", goodsId, "number", String.valueOf(number));
    }

    /** Puts the goods in the cart and orders them, as the cart's checkout does; returns the order_sn. */
    protected String order(String goodsId, int number) throws IOException {
        addToCart(goodsId, number);
        String cartId = api("cart/index", "user_id", "1").getAsJsonArray("cart").get(0).getAsJsonObject().get("cart_id").getAsString();
        return api("order/add_order", "user_id", "1", "carts", cartId).get("order_sn").getAsString();
    }

    protected double balance() throws IOException {
        return api("self/index", "user_id", "1").getAsJsonObject("user").get("balance").getAsDouble();
    }

    /** Clicks the view showing this text, as a person taps it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        tap(view);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debounce re-enables clicks that way). */
    protected static void tap(View view) {
        view.performClick();
        waitUntil(() -> true);
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }
}
