/*
 * Drives the cart tab of MainActivity against the server's cart. addToCart adds lines before the
 * screen starts. Tests then tap ticks, the toolbar menu, count controls, deletion and checkout,
 * checking both the screen and cart(). openCart must run first, since it sets main, which line,
 * menu, tapMenu and ticked all read. The totals fix the prices: the apple at 12.8, the banana at
 * 6.50 and product 3 at 39.90.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;

/** The cart, the main screen's third tab. */
public class CartFragmentTest extends CartTestCase {

    /**
     * Set by openCart and null until then.
     */
    private MainActivity main;

    /** Starts the main screen and taps its cart tab; waits for the cart to load. */
    private View openCart(int lines) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        final RecyclerView list = main.findViewById(R.id.rc_cart);
        // An empty cart shows to_main instead of rows, so it has its own ready condition.
        waitUntil(() -> lines == 0 ? main.findViewById(R.id.to_main).getVisibility() == View.VISIBLE
                : list.getAdapter() != null && list.getChildCount() == lines);
        return main.findViewById(R.id.main_fragme);
    }

    private View line(int i) {
        return ((RecyclerView) main.findViewById(R.id.rc_cart)).getChildAt(i);
    }

    private MenuItem menu(int id) {
        waitUntil(() -> true);
        // The menu is read only after a waitUntil pass, as its items change with the ticks.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private void tapMenu(int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        waitUntil(() -> true);
    }

    @Test
    public void showsLinesAndTickingTotalsThem() throws IOException {
        addToCart("1", 2);
        addToCart("2", 1);
        View cart = openCart(2);
        List<String> texts = visibleTexts(cart);
        assertTrue(texts.toString(), texts.contains("烟台红富士苹果") && texts.contains("海南香蕉"));
        assertTrue(texts.toString(), texts.contains("¥ 12.8/kg") && texts.contains("2"));
        // Item 1 reads select-all while nothing is ticked; ticking a line makes item 2 the delete
        // item.
        assertEquals("全选", menu(1).getTitle());

        tap(line(0));
        waitUntil(() -> main.findViewById(R.id.lay_cart_btn).getVisibility() == View.VISIBLE);
        assertTrue(((CheckBox) line(0).findViewById(R.id.item_cart_check)).isChecked());
        // Two apples: 2 × 12.8 = 25.60.
        assertEquals("总计：¥ 25.60", visibleTexts(main.findViewById(R.id.lay_cart_btn)).get(0));
        assertEquals("删除", menu(2).getTitle());

        tap(line(1));
        // Ticking one banana: 25.60 + 6.50 = 32.10.
        waitUntil(() -> visibleTexts(cart).contains("总计：¥ 32.10"));
        tap(line(0));
        tap(line(1));
        // With both unticked, the total bar is hidden again.
        waitUntil(() -> main.findViewById(R.id.lay_cart_btn).getVisibility() == View.GONE);
        assertEquals("全选", menu(1).getTitle());
    }

    @Test
    public void emptyCartOffersGoingShopping() {
        View cart = openCart(0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
        // An empty cart has no menu item 1.
        assertNull(menu(1));
        click(cart, "购物车是空的，去逛逛");
        waitUntil(() -> true);
        // Tapping the go-shopping text switches to the first tab.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tablayout_main)).getSelectedTabPosition());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheCart() throws IOException {
        addToCart("1", 1);
        addToCart("3", 1);
        View cart = openCart(2);
        tapMenu(1);
        assertTrue(((CheckBox) line(0).findViewById(R.id.item_cart_check)).isChecked());
        assertTrue(((CheckBox) line(1).findViewById(R.id.item_cart_check)).isChecked());
        // One apple and one of product 3: 12.8 + 39.90 = 52.70.
        assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).contains("总计：¥ 52.70"));

        tapMenu(2);
        // Deletion asks for confirmation in a dialog first.
        click(dialogView(), "确认");
        waitUntil(() -> main.findViewById(R.id.to_main).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", lastToast());
        assertEquals(0, cart().size());
    }

    private boolean ticked(int i) {
        return ((CheckBox) line(i).findViewById(R.id.item_cart_check)).isChecked();
    }

    @Test
    public void ticksStayWithTheirLinesWhenRowsAreReused() throws IOException {
        for (int i = 1; i <= 8; i++) {
            addToCart(String.valueOf(i), 1);
        }
        // Eight lines but only three rows laid out, so scrolling reuses row views for other lines.
        openCart(3);
        RecyclerView list = main.findViewById(R.id.rc_cart);
        // all ticked, the first unticked again, then scrolled part way (not to the last line) and back
        tapMenu(1);
        tap(line(0));
        list.scrollBy(0, 550);
        list.scrollBy(0, -550);
        assertFalse(ticked(0));
        list.scrollBy(0, 2000);
        list.scrollBy(0, -2000);
        assertTrue(ticked(1));
        assertFalse(ticked(0));
    }

    @Test
    public void countControlStopsAtOne() throws IOException {
        addToCart("2", 1);
        openCart(1);
        tap(line(0).findViewById(R.id.reduce));
        waitUntil(() -> true);
        assertEquals("最小起购数量为1", lastToast());
        // The refused reduce leaves the server's number at 1.
        assertEquals(1, cart().get(0).getAsJsonObject().get("number").getAsInt());
    }

    @Test
    public void countControlChangesTheLineOnTheServer() throws IOException {
        addToCart("2", 1);
        View cart = openCart(1);
        // Ticked first so the total shows; two adds give 3 × 6.50 = 19.50, then one reduce gives 2
        // × 6.50 = 13.00.
        tap(line(0));
        tap(line(0).findViewById(R.id.add));
        tap(line(0).findViewById(R.id.add));
        waitUntil(() -> visibleTexts(cart).contains("总计：¥ 19.50"));
        // BooleanSupplier cannot throw cart()'s checked IOException, hence the wrap; the server's
        // number catches up with the screen.
        waitUntil(() -> {
            try {
                return cart().get(0).getAsJsonObject().get("number").getAsInt() == 3;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        tap(line(0).findViewById(R.id.reduce));
        waitUntil(() -> visibleTexts(cart).contains("总计：¥ 13.00"));
    }

    @Test
    public void checkoutOrdersTheTickedLinesAndOpensCheckout() throws IOException {
        addToCart("1", 2);
        addToCart("2", 1);
        View cart = openCart(2);
        // Only the banana line is ticked, so only it is ordered.
        tap(line(1));
        waitUntil(() -> main.findViewById(R.id.btn_cart_balance).isEnabled());
        click(cart, "结算");
        waitUntil(() -> {
            // the main screen asks for the location permission on start; skip that request
            Intent started = shadowOf(main).peekNextStartedActivity();
            // The startup permission request is an intent without a component; it is taken off so
            // next(main) reaches the checkout screen.
            if (started != null && started.getComponent() == null) {
                shadowOf(main).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        BalanceActivity checkout = next(main);
        String orderSn = checkout.getIntent().getStringExtra("orderSn");
        // Asks the server for the new order by the number the checkout screen was given.
        JsonArray ordered = api("order/order_detail", "order_sn", orderSn).getAsJsonArray("list");
        assertEquals(1, ordered.size());
        assertEquals("海南香蕉", ordered.get(0).getAsJsonObject().get("goods_name").getAsString());
        // The ordered line leaves the cart; the apple line stays, on the server and on screen.
        assertEquals(1, cart().size());
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rc_cart)).getChildCount() == 1);
        assertFalse(visibleTexts(cart).contains("海南香蕉"));
    }
}
