package com.dorranor.basket.gz.Account;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Account screens: a signed-in user when needed, typing and clicking, and a look at what the server now holds. */
public abstract class AccountTestCase extends ShopTestCase {

    protected Application app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    // The next test's app starts (and copies its area database unless the store says it did)
    // before ShopTestCase drops the store this test used: leave that store empty.
    @After
    public void forget() {
        PreferenceHelper.getInstance(app).clear();
    }

    /** The seeded user, signed in as LoginActivity leaves it. */
    protected void signIn(String userId, String mobile) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        prefs.put("user_id", userId);
        prefs.put("loginStats", true);
        prefs.put("mobile", mobile);
        prefs.put("payPassword", 1);
    }

    /** Types the text one key at a time, as a person would. */
    protected static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionEnd() < 0 ? edit.length() : edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** Asks the server directly (not through the app), e.g. what it now holds for a user. */
    protected JSONObject api(String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        StringBuilder encoded = new StringBuilder();
        for (String segment : path.split("/")) {
            encoded.append('/').append(URLEncoder.encode(segment, "UTF-8"));
        }
        URL url = new URL("http://127.0.0.1:" + server.port() + "/home" + encoded + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
