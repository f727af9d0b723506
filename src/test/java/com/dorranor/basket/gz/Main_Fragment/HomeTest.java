/*
 * Tests the home tab inside MainActivity: the banner pager and its dots, the ad and product lists,
 * refresh, search, shortcuts and scan icons. openHome waits for the home answers and then empties
 * the queue of started activities. Each test's getNextStartedActivity therefore sees only what its
 * own taps started. Lifecycle tests reach the home fragment through its mainFragment field and use
 * waitForAnswers to let requests finish.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Found_Fragment.ProductListActivity;
import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.MyWebActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Main_Fragment.coupon.GetCouponActivity;
import com.dorranor.basket.gz.UI.ClearEditText;
import com.dorranor.basket.gz.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class HomeTest extends HomeTestCase {

    private MainActivity activity;
    private ViewPager pager;
    private RecyclerView products;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.main_vp);
        products = activity.findViewById(R.id.recyclerView);
        // All three conditions are needed because the pager, products and ads fill from separate
        // answers. The empty loop below discards activities started during launch.
        waitUntil(() -> pager.getAdapter() != null && count(products) == 8
                && count((RecyclerView) activity.findViewById(R.id.recyclerView_ad)) == 3);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the start's own (location permission)
    }

    /**
     * Returns the index of the dot whose image was created from ic_welcome_cur_dot, or -1 when no
     * dot is marked.
     */
    private int currentDot() {
        LinearLayout dots = activity.findViewById(R.id.ll_container);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_welcome_cur_dot) return i;
        }
        return -1;
    }

    @Test
    public void bannersAdvanceEvery2sFollowSwipesAndOpenByStatus() {
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_container)).getChildCount());
        int start = pager.getCurrentItem(); // the middle page, set once the banners arrive
        assertEquals(0, currentDot());

        // With three banners, start shows banner 1 and dot 0. One 2-second tick moves to start +
        // 1, which is banner 2 and dot 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(start + 1, pager.getCurrentItem());
        assertEquals(1, currentDot());

        // start + 5 is banner 3 because 5 mod 3 is 2. The next tick reaches start + 6, and 6 mod 3
        // is 0, so the dots wrap back to the first.
        pager.setCurrentItem(start + 5); // a swipe onto banner 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(start + 6, pager.getCurrentItem());
        assertEquals(0, currentDot());

        // banner 1 (status 1) opens the web page, banner 2 (status 2) category 1, banner 3 (status 3) product 7
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // Here that is banner 1, which opens the help page.
            if (page.getLeft() == pager.getScrollX()) page.performClick();
        }
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://basket-api.example/home/appInfo/help.html", web.getStringExtra("url"));
    }

    @Test
    public void aRecreatedViewShowsEachBannerAndAdOnce() {
        Fragment home = ReflectionHelpers.getField(activity, "mainFragment");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and reattaching rebuild the fragment's view, which asks the server again. The
        // counts must still be three, so a second answer replaces the first rather than adding to
        // it.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        waitForAnswers();
        assertEquals(3, ((LinearLayout) home.getView().findViewById(R.id.ll_container)).getChildCount());
        assertEquals(3, count((RecyclerView) home.getView().findViewById(R.id.recyclerView_ad)));
    }

    @Test
    public void leavingBeforeTheAnswersCrashesNothingAndStopsTheTicks() {
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment_copy home = ReflectionHelpers.getField(left.get(), "mainFragment");
        waitForAnswers();
        // Destroying the activity right after this leaves the new requests to be answered with no
        // screen alive.
        left.get().getSupportFragmentManager().beginTransaction().detach(home).attach(home).commitNow(); // a new view asks again
        left.pause().stop().destroy();
        waitForAnswers();
        // Passing means the late answers neither crashed nor left message 1 queued on the
        // fragment's handler.
        assertFalse(ReflectionHelpers.<Handler>getField(home, "handler").hasMessages(1));
    }

    @Test
    public void adsAndProductsOpenTheirScreens() throws Exception {
        RecyclerView ads = activity.findViewById(R.id.recyclerView_ad);
        // A clickId of 0 taps the row itself: ad 0 opens the product list for type 2, and ad 1
        // opens the detail of product 3.
        tapRow(ads, 0, 0);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("typeId"));
        tapRow(ads, 1, 0);
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("product_id"));

        tapRow(products, 0, R.id.item_main_p_contain);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected id is the server's own first goods entry, so the check does not rely on a
        // fixed product order.
        assertEquals(api("index/index", "page", "1").getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString(),
                detail.getStringExtra("product_id"));
    }

    @Test
    public void pullToRefreshReloadsPageOne() {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        // The listener is read by reflection since no pull gesture is simulated. The list empties
        // at once and then refills with page 1's eight rows.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh(); // a pull
        assertEquals(0, count(products));
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(8, count(products));
    }

    @Test
    public void searchBarShowsOnIconHidesOnScrollAndSearchesNonBlankKeys() {
        View bar = activity.findViewById(R.id.ray_main_search);
        activity.findViewById(R.id.iv_main_search).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A 60-pixel scroll of the content hides the search bar that the icon opened.
        activity.findViewById(R.id.recycler_scroll_main).scrollTo(0, 60);
        assertEquals(View.GONE, bar.getVisibility());

        activity.findViewById(R.id.iv_main_search).performClick();
        ClearEditText key = activity.findViewById(R.id.search_bar);
        // A blank key starts nothing, and the padded key is trimmed before it is sent as the "key"
        // extra.
        key.setText("   ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        key.setText(" 苹果 ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("苹果", search.getStringExtra("key"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        // ids and screens are parallel arrays: the i-th shortcut must open the i-th screen.
        int[] ids = {R.id.lay_main_type1, R.id.lay_main_type2, R.id.lay_main_type3, R.id.lay_main_type4};
        Class<?>[] screens = {HotActivity.class, ScheduledActivity.class, GiftActivity.class, GetCouponActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bothScanIconsOpenTheScanner() {
        for (int id : new int[]{R.id.iv_main_zx, R.id.iv_main_zx2}) {
            activity.findViewById(id).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // Only the low 16 bits are compared, because the support library puts fragment
            // bookkeeping in the higher bits when a fragment starts the activity.
            assertEquals(2002, scan.requestCode & 0xffff);
        }
    }
}
