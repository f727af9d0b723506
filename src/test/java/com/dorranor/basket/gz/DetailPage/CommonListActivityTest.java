/*
 * Checks product 1's review list end to end. It adds eleven reviews through the API, opens the
 * detail page and follows its review row to CommonListActivity. It then pages forward by dragging
 * up and refreshes by pulling down. drag feeds a whole gesture to a view and idles the main
 * looper. endSpinner completes the refresh spinner's animation by hand, since that end drives the
 * refresh. The counts bear out a page of ten: ten rows, then twelve, then ten again.
 */
package com.dorranor.basket.gz.DetailPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import org.junit.Test;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** All reviews of a product, opened from the detail page's review row. */
public class CommonListActivityTest extends DetailTestCase {

    /**
     * Sends a down, ten moves and an up, 10 ms apart; move i sits at fromY + (toY - fromY) * i /
     * 10, so from 400 to 10 the fifth move is at 205.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The pull's spinner asks for the refresh when its view animation ends, which happens on a
     * drawn screen; here it is ended as drawing would.
     */
    private static void endSpinner(SwipeRefreshLayout swipe) throws Exception {
        // View.onAnimationEnd is protected, hence reflection; the target is whichever of child 0
        // or child 1 is the CircleImageView.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(0).getClass().getSimpleName().equals("CircleImageView") ? swipe.getChildAt(0) : swipe.getChildAt(1));
    }

    @Test
    public void reviewsPageOnScrollAndRefresh() throws Exception {
        // eleven more reviews of the apple, from the seeded user's received order
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // Builds JSON array text: element 1 opens with "[" and each later one with ","; the
            // closing "]" is appended at the call.
            items.append(i == 1 ? "[" : ",").append("{\"goods_id\":\"1\",\"content\":\"评价").append(i).append("\"}");
        }
        assertEquals("0", api("assess/assess_add", "user_id", "1", "order_sn", "202410020002", "list", items + "]").get("error").getAsString());

        signIn();
        DetailActivity detail = openDetail("1");
        // The one seeded review plus eleven added make twelve, while the detail page lists only
        // five.
        waitUntil(() -> visibleTexts(detail.detailsFragment.getView()).contains("12人评论"));
        assertEquals(5, ((RecyclerView) detail.findViewById(R.id.rc_detail_common)).getAdapter().getItemCount());
        detail.findViewById(R.id.lay_detail_common).performClick();
        CommonListActivity reviews = next(detail);
        RecyclerView rows = reviews.findViewById(R.id.rv_common);
        waitUntil(() -> rows.getChildCount() == 10);
        List<String> texts = visibleTexts(rows.getChildAt(0));
        // Row 0 is one of the reviews just added, dated today; substring(0, 10) keeps the date
        // part of the formatted time, and the regex then demands a time after it.
        assertEquals("138****8000", texts.get(0));
        String today = CommonUtil.formatDateTime(System.currentTimeMillis() / 1000).substring(0, 10);
        assertTrue(texts.toString(), texts.get(1).matches(today + " \\d\\d:\\d\\d:\\d\\d"));

        // scrolling towards the end brings page 2 (the last two); the empty page 3 stops paging
        View scroll = reviews.findViewById(R.id.recycler_scroll);
        drag(scroll, 400, 10);
        waitUntil(() -> rows.getChildCount() == 12);
        assertEquals("139****9000", visibleTexts(rows.getChildAt(11)).get(0));
        assertTrue(visibleTexts(rows).contains(CommonUtil.formatDateTime(1725148800)));
        SwipeRefreshLayout swipe = reviews.findViewById(R.id.swipe_my_common);
        drag(scroll, 400, 10);
        // Page 3 comes back empty, so refreshing stops and the count stays at twelve.
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(12, rows.getAdapter().getItemCount());

        // pulled down from the top: page 1 again
        drag(scroll, 10, 3000);
        drag(scroll, 10, 600);
        assertTrue(swipe.isRefreshing());
        endSpinner(swipe);
        // Running the clock lets the spinner's timed work finish; page 1 then replaces all twelve
        // rows with ten.
        waitWithClock(() -> !swipe.isRefreshing() && rows.getAdapter().getItemCount() == 10);
    }
}
