/*
 * Tests the search screen, opened for a signed-in user with the key 水果. It covers paging and
 * refresh, the clear icon, following a result from its heart icon, and opening a result. The setup
 * waits for the three first-page results. heart lays the list out before it reads a row's icon, so
 * the row's view holder exists.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class SearchTest extends HomeTestCase {

    private SearchActivity activity;
    private RecyclerView results;
    private SwipeRefreshLayout refresh;

    @Before
    public void search() {
        signIn();
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("key", "水果")).setup().get();
        results = activity.findViewById(R.id.rc_search);
        refresh = activity.findViewById(R.id.swipe_search);
        waitUntil(() -> count(results) == 3);
    }

    private int heart(int row) {
        // The returned texts are unused; the call is made only to lay the list out.
        texts(results, R.id.tv_search_item_name);
        ImageView icon = results.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_search_item_status);
        // Returns the resource id the icon's drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private boolean followed(String goodsId) throws Exception {
        // A plain string search of the follows JSON. The quotes are included so that only the
        // exact goods_id value matches.
        return follows().toString().contains("\"goods_id\":\"" + goodsId + "\"");
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp") // a screen short enough for three rows to scroll
    public void resultsPageOnScrollAndRefresh() throws Exception {
        View scroll = activity.findViewById(R.id.scroll_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the rows out
        scroll.scrollTo(0, 10);
        assertTrue(refresh.isRefreshing()); // page 2, which is empty: paging stops
        waitUntil(() -> !refresh.isRefreshing());
        scroll.scrollTo(0, 20);
        assertFalse(refresh.isRefreshing());
        // After the empty page 2, the list still matches page 1 in server order.
        assertEquals(names("index/search", "keyword", "水果", "page", "1"), texts(results, R.id.tv_search_item_name));

        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh clears the list at once and then reloads page 1's three results.
        assertEquals(0, count(results));
        waitUntil(() -> count(results) == 3);
    }

    @Test
    public void clearIconShowsWhileThereIsText() {
        ClearEditText key = activity.findViewById(R.id.edit_search_key);
        key.setText("苹果");
        // The right compound drawable, index 2, has non-zero bounds while the field holds text.
        assertTrue(key.getCompoundDrawables()[2].getBounds().width() > 0);
    }

    @Test
    public void heartFollowsAndUnfollows() throws Exception {
        String goodsId = "1";
        // col_icon is the unfollowed heart and col_p_icon the followed one, and the server's
        // follow list is checked after each tap.
        assertEquals(R.drawable.col_icon, heart(0));
        tapRow(results, 0, R.id.iv_search_item_collection);
        waitUntil(() -> "收藏成功".equals(lastToast()));
        assertEquals(R.drawable.col_p_icon, heart(0));
        assertTrue(followed(goodsId));

        // Runs anything still posted from the first answer before the second tap toggles the
        // follow back.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(results, 0, R.id.iv_search_item_collection);
        waitUntil(() -> "取消成功".equals(lastToast()));
        assertEquals(R.drawable.col_icon, heart(0));
        assertFalse(followed(goodsId));
    }

    @Test
    public void rowOpensDetailAndBackCloses() {
        tapRow(results, 2, R.id.lay_search_item_contain);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2 holds product 3 in the server's result order.
        assertEquals("3", detail.getStringExtra("product_id"));

        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
