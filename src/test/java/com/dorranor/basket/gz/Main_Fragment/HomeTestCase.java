/*
 * Shared helpers for the home-tab tests, built on ShopTestCase. They count a list's rows and lay a
 * list out so every row has a view holder before it is read or tapped. They also wait for the
 * app's HTTP calls and read goods names straight from the server for comparison.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorranor.basket.gz.ShopTestCase;
import com.gartarex.ksbk.baseprojectlib.util.http.HttpClient;
import com.google.gson.JsonElement;

import okhttp3.OkHttpClient;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the home tab's tests: lists laid out and tapped, and the goods the server lists. */
public abstract class HomeTestCase extends ShopTestCase {

    protected static int count(RecyclerView list) {
        // Gives zero while no adapter is set, so it can be polled while a screen is still loading.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out (tall enough for every row) and returns the text of view id in each row. */
    protected static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        // findViewHolderForAdapterPosition returns null for rows that have no laid-out view, which
        // is why layOut makes the list 5000 pixels tall first.
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the app's requests are all answered, then runs what the answers posted. */
    protected static void waitForAnswers() {
        // The OkHttp client is private to the HttpClient singleton, so it is read by reflection.
        // Only calls its dispatcher still counts as running hold up the wait.
        OkHttpClient client = ReflectionHelpers.getField(HttpClient.getInstance(), "client");
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The goods names the server answers for path and params. */
    protected List<String> names(String path, String... params) throws IOException {
        List<String> names = new ArrayList<>();
        // Expects the answer to hold a "list" array whose entries carry goods_name, kept in server
        // order.
        for (JsonElement goods : api(path, params).getAsJsonArray("list")) {
            names.add(goods.getAsJsonObject().get("goods_name").getAsString());
        }
        return names;
    }

    private static void layOut(RecyclerView list) {
        // Exact specs of 1000 by 5000 pixels force a full measure and layout whatever the screen
        // size.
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
