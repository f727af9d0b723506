/*
 * Checks the categories tab and the ProductListActivity it opens, through real screens and the
 * backend replacement. The grid test selects the second tab of MainActivity, finds FoundFragment
 * among the manager's fragments and taps a category. The list tests start ProductListActivity
 * directly through openList. Paging, refresh and failure are judged from the adapter's isLoading,
 * PtrFrameLayout's refreshing state and the rows shown.
 */
package com.dorranor.basket.gz.Found_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.DetailPage.DetailTestCase;
import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The categories tab and the product list it opens. */
public class FoundFragmentTest extends DetailTestCase {

    /**
     * Passes the category id and the title the list shows; the empty-page test passes a null
     * title.
     */
    private static ProductListActivity openList(String typeId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("typeId", typeId).putExtra("title", title);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesGridOpensTheProductList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // found stays null when no FoundFragment is attached, and the next line then throws.
            if (f instanceof FoundFragment) found = f.getView();
        }
        RecyclerView grid = found.findViewById(R.id.rv_common);
        // isShown as well as the count, so the rows are on screen before one is tapped.
        waitUntil(() -> grid.getChildCount() == 3 && grid.isShown());
        assertEquals(Arrays.asList("新鲜水果", "时令蔬菜", "肉禽蛋品"), visibleTexts(grid));

        grid.getChildAt(1).performClick();
        // Peeked, not taken, so next(main) can still take the same started screen.
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertEquals("2", started.getStringExtra("typeId"));
        ProductListActivity list = next(main);
        assertEquals("时令蔬菜", visibleTexts(list.findViewById(R.id.toobar_title)).get(0));
        waitUntil(() -> visibleTexts(list.findViewById(R.id.rc_productList)).contains("有机西兰花"));
    }

    @Test
    public void productListPagesToTheEndRefreshesAndOpensTheDetail() {
        ProductListActivity list = openList("1", "新鲜水果");
        RecyclerView rows = list.findViewById(R.id.rc_productList);
        // page 1 holds the three fruits; page 2 comes back empty and ends the loading
        waitUntil(() -> visibleTexts(rows).contains("没有更多了"));
        List<String> texts = visibleTexts(rows);
        // Three products plus the row showing the end text make four items.
        assertEquals(texts.toString(), 4, rows.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("烟台红富士苹果", "海南香蕉", "阳光玫瑰葡萄", "¥ 12.8/kg", "果肉脆甜，汁多味浓")));

        PtrFrameLayout ptr = list.findViewById(R.id.ptr_productList);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves from y 60 to 600 in steps of 60, ten moves 60 ms apart: a long pull down from near
        // the top.
        for (int y = 60; y <= 600; y += 60) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(ptr.isRefreshing() && ((ProductAdapter) rows.getAdapter()).isLoading());
        // page 1 again replaces the list; the finished page 2 is asked for again only on scrolling
        waitWithClock(() -> !ptr.isRefreshing() && !((ProductAdapter) rows.getAdapter()).isLoading() && rows.getTop() == 0);
        // let the header's scroll back end: its checker reposts itself until the clock passes its duration
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Still four: the footer row stays but no longer shows the end text, since page 2 has not
        // been asked for again.
        assertEquals(4, rows.getAdapter().getItemCount());
        texts = visibleTexts(rows);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("烟台红富士苹果", "海南香蕉", "阳光玫瑰葡萄")) && !texts.contains("没有更多了"));

        // Row 1 is product 2, as the started screen's product_id shows.
        rows.getChildAt(1).findViewById(R.id.item_main_contain).performClick();
        DetailActivity detail = next(list);
        assertEquals("2", detail.getIntent().getStringExtra("product_id"));
        waitUntil(() -> visibleTexts(detail.findViewById(R.id.fragment_ll)).contains("海南香蕉"));
    }

    @Test
    public void aFailedPageEndsLoading() {
        // Stopped before the screen starts, so the very first page request fails.
        server.stop();
        ProductListActivity list = openList("1", "新鲜水果");
        ProductAdapter adapter = (ProductAdapter) ((RecyclerView) list.findViewById(R.id.rc_productList)).getAdapter();
        waitUntil(() -> !adapter.isLoading());
        // The failed request still ends both loading and refreshing, and a toast reports it.
        assertTrue(!((PtrFrameLayout) list.findViewById(R.id.ptr_productList)).isRefreshing() && lastToast() != null);
    }

    @Test
    public void anEmptyFirstPageEndsLoading() {
        // An unknown category and no title: no products, no footer row, and a fallback title in
        // the toolbar.
        ProductListActivity list = openList("99", null);
        PtrFrameLayout ptr = list.findViewById(R.id.ptr_productList);
        RecyclerView rows = list.findViewById(R.id.rc_productList);
        ProductAdapter adapter = (ProductAdapter) rows.getAdapter();
        waitUntil(() -> !adapter.isLoading());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("分类列表", visibleTexts(list.findViewById(R.id.toobar_title)).get(0));
        assertTrue(!ptr.isRefreshing() && visibleTexts(rows).isEmpty());
    }
}
