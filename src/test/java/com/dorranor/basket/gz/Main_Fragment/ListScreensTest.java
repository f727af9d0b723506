/*
 * Tests the hot, scheduled and gift list screens behind the home shortcuts. open builds a screen
 * and waits for its first rows and two banners. checkTabs checks both tabs against the server's
 * lists, a refresh and a row tap, so each test adds only what its screen does differently. A race
 * test switches tabs while a refresh is out, and the scheduled test checks that paging stops after
 * an empty page.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The three list screens behind the home shortcuts: banners, two tabs, refresh, and paging where they page. */
public class ListScreensTest extends HomeTestCase {

    private <T extends Activity> T open(Class<T> type, int list, int banners, int rows) {
        T activity = Robolectric.buildActivity(type).setup().get();
        RecyclerView rc = activity.findViewById(list);
        ViewPager pager = activity.findViewById(banners);
        // rows is the left tab's expected row count, and the banner pager must hold exactly two
        // pages.
        waitUntil(() -> count(rc) == rows && pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return activity;
    }

    /** Shows the tab's list as the server orders it, refreshes it, and opens the first row's detail. */
    private void checkTabs(Activity activity, int list, int right, String path, String tab) throws Exception {
        RecyclerView rc = activity.findViewById(list);
        // tab names the query parameter ("type" or "is_new"), where 0 asks for the left tab and 1
        // for the right. The right tab is awaited by its size because the click sends a new
        // request.
        assertEquals(names(path, "page", "1", tab, "0"), texts(rc, R.id.item_main_title));
        activity.findViewById(right).performClick();
        List<String> second = names(path, "page", "1", tab, "1");
        waitUntil(() -> count(rc) == second.size());
        assertEquals(second, texts(rc, R.id.item_main_title));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh empties the list first and then reloads the tab now selected, so the right
        // tab's list must come back, not the left one's.
        assertEquals(0, count(rc));
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(second, texts(rc, R.id.item_main_title));

        tapRow(rc, 0, R.id.item_main_contain);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aTabSwitchDuringARefreshShowsOnlyTheNewTab() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(GiftActivity.class, ScheduledActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            boolean gift = type == GiftActivity.class;
            waitForAnswers();
            SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
            // The refresh asks for the left tab's page 1 again, and the right-tab click right
            // after starts a second request while the first is still out. After both answers, only
            // the right tab's is_new 1 rows may show, in server order.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            activity.findViewById(gift ? R.id.btn_hot_right : R.id.btn_scheduled_right).performClick(); // the left tab's page 1 still out
            waitForAnswers();
            assertEquals(names(gift ? "gift/index" : "book/index", "page", "1", "is_new", "1"),
                    texts((RecyclerView) activity.findViewById(gift ? R.id.rc_hot : R.id.rc_scheduled), R.id.item_main_title));
        }
    }

    @Test
    public void hotSellersByMonthAndWeek() throws Exception {
        HotActivity activity = open(HotActivity.class, R.id.rc_hot, R.id.vp_hot, 4);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("热卖专区", "月排行", "周排行")));
        checkTabs(activity, R.id.rc_hot, R.id.btn_hot_right, "hotsell/index", "type");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_right).getVisibility());
        // The left underline is hidden as INVISIBLE, not GONE, so the tab layout keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.v_left).getVisibility());
    }

    @Test
    public void scheduledTabsAndPagingStopAtAnEmptyPage() throws Exception {
        ScheduledActivity activity = open(ScheduledActivity.class, R.id.rc_scheduled, R.id.vp_scheduled, 3);
        checkTabs(activity, R.id.rc_scheduled, R.id.btn_scheduled_right, "book/index", "is_new");

        // scrolling near the end asks for page 2; it comes back empty, so no more pages are asked for
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        View scroll = activity.findViewById(R.id.recycler_scroll);
        // The indicator shows while page 2 is being asked for.
        scroll.scrollTo(0, 10);
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> !refresh.isRefreshing());
        // Page 2 adds nothing, so three rows remain, and the next scroll sends no request.
        assertEquals(3, count((RecyclerView) activity.findViewById(R.id.rc_scheduled)));
        scroll.scrollTo(0, 20);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void giftsHotAndNewWithBannerOpeningItsProduct() throws Exception {
        GiftActivity activity = open(GiftActivity.class, R.id.rc_hot, R.id.vp_hot, 4);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("礼品专区", "热门", "新货")));
        checkTabs(activity, R.id.rc_hot, R.id.btn_hot_right, "gift/index", "is_new");

        ViewPager pager = activity.findViewById(R.id.vp_hot);
        ((ImageView) pager.getChildAt(0)).performClick(); // banner 1: status 3, product 8
        assertEquals("8", shadowOf(activity).getNextStartedActivity().getStringExtra("product_id"));
    }
}
