package com.dorranor.basket.gz.Main_Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the home tab's tests: sign in as the seeded user, ask the server what it now holds. */
public abstract class HomeTestCase extends ShopTestCase {

    /** Signs in the seeded user 13800138000 (id 1) the way LoginActivity stores it. */
    protected static void login() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("user_id", "1");
        prefs.put("loginStats", true);
    }

    /** Posts a form straight to the server (not through the app) and returns its answer. */
    protected JSONObject ask(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/home/" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out (tall enough for every row) and returns the text of view id in each row. */
    protected static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The goods names the server answers for path and form. */
    protected List<String> names(String path, String form) throws Exception {
        JSONArray list = ask(path, form).getJSONArray("list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("goods_name"));
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    /** Lays the list out and taps the row at position. */
    protected static void tapRow(RecyclerView list, int position, int clickId) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        (clickId == 0 ? row.itemView : row.itemView.findViewById(clickId)).performClick();
    }
}
