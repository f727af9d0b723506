/*
 * Covers the Me tab of MainActivity and the screens it opens: orders by status, collections and
 * coupons. Each test seeds server state through api, starts a screen and waits for text, since
 * every answer arrives asynchronously. Returning from a child screen is simulated with
 * receiveResult, which makes these screens reload. Several tests stop the server to check that a
 * failed reload clears the old rows rather than keeping them.
 */
package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Fragment_Cart.BalanceActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.*;
import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.OrderPage.OrderDetailActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Share.ShareActivity;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MeTabTest extends MeTestCase {

    @Test
    public void meTabShowsTheUserOnEveryResumeAndOpensItsEntries() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(3).select();
        sees(main, "500.0", "13800138000");
        // With no head image set, the default drawable is shown.
        assertEquals(R.drawable.touxiang, shadowOf(((ImageView) main.findViewById(R.id.si_my_headImg)).getDrawable()).getCreatedFromResId());
        // The server balance grows by 100, but the screen changes only when the next resume
        // refetches it: 500.0 becomes 600.0.
        api("order/balance_add", "user_id", "1", "rechargeable_sn", "CZ10001", "password", "888888");
        c.pause().resume();
        sees(main, "600.0");

        // entries and screens are parallel arrays: clicking the view at each index must start the
        // class at the same index.
        int[] entries = {R.id.fl_my_share, R.id.fl_my_recharge, R.id.tv_my_order, R.id.tv_my_common, R.id.tv_my_collection, R.id.tv_my_coupon, R.id.tv_my_address};
        Class<?>[] screens = {ShareActivity.class, RechargeActivity.class, MyOrderActivity.class, MyCommonActivity.class,
                MyCollectionActivity.class, MyCouponActivity.class, MyAddressManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            opened(main, screens[i]);
        }
    }

    @Test
    public void meTabClosedBeforeItsAnswerLeavesIt() throws Exception {
        api("self/headimg", "user_id", "1", "headimg", "cate_fruit.png");
        // The whole lifecycle runs at once, so the request started on resume is still in flight
        // when the tab is destroyed.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause().stop().destroy();
        // The answer to the resume's request arrives after the tab is gone: nothing may throw.
        Thread.sleep(500);
        // The sleep gives that answer time to arrive, and idling then runs its callback on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersByTabOpenDetailOrPaymentAndReloadAfterPaying() throws Exception {
        // Tab 0 lists a seeded order whose row opens the detail screen. The new unpaid order shows
        // only under tab 1, whose row opens checkout instead.
        String sn = order("3", 1);
        MyOrderActivity a = start(MyOrderActivity.class, null);
        sees(a, "烟台红富士苹果");
        tapRow(a, R.id.rv_common, 0, R.id.item_order_contain);
        assertEquals("202410020002", opened(a, OrderDetailActivity.class).getStringExtra("orderSn"));

        ((TabLayout) a.findViewById(R.id.tab_coupon)).getTabAt(1).select();
        waitUntil(() -> texts(a).contains("阳光玫瑰葡萄") && !texts(a).contains("烟台红富士苹果"));
        tapRow(a, R.id.rv_common, 0, R.id.item_order_contain);
        Intent pay = opened(a, BalanceActivity.class);
        // origin 1 tells checkout that the order list opened it.
        assertEquals(1, pay.getIntExtra("origin", 0));
        assertEquals(sn, pay.getStringExtra("orderSn"));
        // The order is paid directly on the server. The RESULT_OK then makes the list reload, and
        // the unpaid tab comes back empty.
        api("order/balance", "user_id", "1", "order_sn", sn, "pay_password", "123456");
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(() -> a.findViewById(R.id.tv_order_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersShowOnlyTheSelectedTabAndNoRowsOverAFailedReload() throws Exception {
        order("3", 1);
        MyOrderActivity a = start(MyOrderActivity.class, null);
        sees(a, "烟台红富士苹果");
        TabLayout tabs = a.findViewById(R.id.tab_coupon);
        tabs.getTabAt(1).select();
        // Switching away and back quickly lets the tab-1 answer arrive late; after the sleep, only
        // tab 0's rows may be shown.
        tabs.getTabAt(0).select();
        Thread.sleep(500);
        sees(a, "烟台红富士苹果");
        assertFalse(texts(a).contains("阳光玫瑰葡萄"));

        // With the server stopped the reload fails, and it must leave zero rows rather than the
        // previous tab's rows.
        server.stop();
        tabs.getTabAt(1).select();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_common)).getChildCount() == 0);
    }

    @Test
    public void collectionRowsGoWhenAReloadFails() throws Exception {
        api("goods/follow", "user_id", "1", "goods_id", "1");
        MyCollectionActivity a = start(MyCollectionActivity.class, null);
        sees(a, "烟台红富士苹果");
        tapRow(a, R.id.rv_common, 0, R.id.item_collection_contain);
        Intent detail = opened(a, DetailActivity.class);
        // Stopping the server before the result comes back makes the reload triggered by that
        // result fail.
        server.stop();
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_common)).getChildCount() == 0);
    }

    @Test
    public void collectionEditModeAddsToCartAndUnfollows() throws Exception {
        // goods_id accepts a comma-separated list, so products 1 and 2 are both followed.
        api("goods/follow", "user_id", "1", "goods_id", "1,2");
        MyCollectionActivity a = start(MyCollectionActivity.class, null);
        sees(a, "烟台红富士苹果", "海南香蕉");
        tapRow(a, R.id.rv_common, 0, R.id.item_collection_contain);
        Intent detail = opened(a, DetailActivity.class);
        assertEquals("1", detail.getStringExtra("product_id"));

        // Menu item 1 switches the list into edit mode, with checkboxes and the add and delete
        // buttons.
        shadowOf(a).clickMenuItem(1);
        click(a, R.id.btn_collection_add);
        assertEquals("请选择加入购物车的商品", lastToast());
        // Checking row 0 gives both the add and the delete buttons something to act on.
        tapRow(a, R.id.rv_common, 0, R.id.item_collection_check_lay);
        click(a, R.id.btn_collection_add);
        waitUntil(() -> "加入成功".equals(lastToast()));
        assertTrue(cart().toString().contains("烟台红富士苹果"));
        // Delete uses the same checked row: it unfollows the product on the server and removes it
        // from the list.
        click(a, R.id.btn_collection_del);
        waitUntil(() -> "取消成功".equals(lastToast()) && !texts(a).contains("烟台红富士苹果"));
        assertFalse(follows().toString().contains("烟台红富士苹果"));

        // Unfollowing the last product on the server and then returning makes the reload show the
        // empty text.
        api("goods/cancelfollow", "user_id", "1", "goods_id", "2");
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        sees(a, "暂无收藏记录");
    }

    @Test
    public void couponsClaimedFromAnActivityJoinMyCoupons() throws Exception {
        MyCouponActivity a = start(MyCouponActivity.class, null);
        sees(a, "新人券");
        TabLayout tabs = a.findViewById(R.id.tab_coupon);
        tabs.getTabAt(1).select();
        sees(a, "周末水果节");
        // Claiming the only activity coupon removes it from tab 1, which then shows its empty
        // text. The claimed coupon appears under tab 0.
        tapRow(a, R.id.rv_common2, 0, R.id.item_coupon_get);
        press(OK);
        sees(a, "暂无优惠券活动,请耐心等待噢！");
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_common2)).getChildCount());
        assertEquals("领取成功", lastToast());
        tabs.getTabAt(0).select();
        sees(a, "水果券", "满100减20");

        // With user_id switched to 2, a fresh coupon screen shows that user's empty state.
        PreferenceHelper.getInstance(null).put("user_id", "2");
        sees(start(MyCouponActivity.class, null), "暂无优惠券,快去参与活动领取吧！");
    }
}
