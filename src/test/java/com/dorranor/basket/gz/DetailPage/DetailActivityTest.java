/*
 * Exercises the product detail screen against the backend replacement. It covers page contents,
 * the photo pager, follow and unfollow, adding to the cart, logged-out taps and an unknown
 * product. It also covers the swap between the details and image pages, and the screen's
 * destruction and recreation. openDetail and detailScreen start the screen and wait for its
 * product. Tests then tap views, read toasts and check results on the server through cart() and
 * follows().
 */
package com.dorranor.basket.gz.DetailPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorranor.basket.gz.Account.LoginActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The product detail screen: DetailActivity holding ProductDetailsFragment. */
public class DetailActivityTest extends DetailTestCase {

    /**
     * Reads the server's cart, not the screen: the number on the line whose goods_id matches, or 0
     * when none does.
     */
    private int inCart(String goodsId) throws IOException {
        for (com.google.gson.JsonElement line : cart()) {
            if (line.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return line.getAsJsonObject().get("number").getAsInt();
            }
        }
        return 0;
    }

    /**
     * Only the key-down is sent; the assertions after it show the screen finishes on that event
     * alone.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The detail screen of product 1 under a controller, once its product has arrived. */
    private static ActivityController<DetailActivity> detailScreen() {
        // Returns the controller rather than the activity, so tests can pause, destroy or recreate
        // the screen themselves.
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("product_id", "1")).setup();
        waitUntil(() -> screen.get().product != null);
        return screen;
    }

    /** A finger dragged from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, a move to the midpoint, a move to toY and an up, 10 ms apart; from 400 to -3000
        // the midpoint is -1300.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fillsThePageAndTheHeartReportsBack() throws IOException {
        signIn();
        DetailActivity detail = openDetail("1");
        View page = detail.detailsFragment.getView();
        waitUntil(() -> visibleTexts(page).contains("1人评论"));
        List<String> texts = visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("烟台红富士苹果") && texts.contains("果肉脆甜，汁多味浓")
                && texts.contains("¥ 12.8/kg") && texts.contains("很甜很脆，家里人都喜欢")
                && texts.contains("139****9000") && texts.contains(CommonUtil.formatDateTime(1725148800)));

        ViewPager photos = page.findViewById(R.id.iv_detail_headImg);
        int shown = photos.getCurrentItem();
        // The pager starts in the middle of the int range, at 1073741823, and three idle seconds
        // advance it by exactly one page.
        assertEquals(Integer.MAX_VALUE / 2, shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown + 1, photos.getCurrentItem());

        page.findViewById(R.id.lay_detail_collection).performClick();
        waitUntil(() -> "收藏成功".equals(lastToast()));
        assertEquals("1", follows().get(0).getAsJsonObject().get("goods_id").getAsString());
        // The follow changed, so leaving reports RESULT_OK.
        back(detail);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Followed now: the heart unfollows; leaving untouched reports nothing.
        DetailActivity again = openDetail("1");
        again.detailsFragment.getView().findViewById(R.id.lay_detail_collection).performClick();
        waitUntil(() -> "取消成功".equals(lastToast()));
        assertEquals(0, follows().size());
        back(again);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Product 2 was not touched, so its screen finishes with RESULT_CANCELED.
        DetailActivity untouched = openDetail("2");
        back(untouched);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(untouched).getResultCode());
    }

    @Test
    public void countAndToolbarMenuAddToTheCart() throws IOException {
        signIn();
        DetailActivity detail = openDetail("1");
        View page = detail.detailsFragment.getView();
        // Below one the count is refused with a toast; two adds then take it from 1 to 3.
        page.findViewById(R.id.reduce).performClick();
        assertEquals("最小起购数量为1", lastToast());
        page.findViewById(R.id.add).performClick();
        page.findViewById(R.id.add).performClick();
        assertEquals("3", ((EditText) page.findViewById(R.id.number)).getText().toString());
        page.findViewById(R.id.btn_add_cart).performClick();
        waitUntil(() -> "已添加至购物车".equals(lastToast()));
        assertEquals(3, inCart("1"));

        // Cleared so the wait below needs a new toast, not the identical one already shown.
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.menu_detail_cart);
        waitUntil(() -> "已添加至购物车".equals(lastToast()));
        // The menu item adds one more, though the field shows 3: 3 + 1 = 4.
        assertEquals(4, inCart("1"));
    }

    @Test
    public void loggedOutButtonsOpenLoginAndNothingIsStored() throws IOException {
        DetailActivity detail = openDetail("1");
        detail.findViewById(R.id.add_cart).performClick();
        // Logged out, the add-to-cart button starts LoginActivity, while the merchant button
        // starts nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.merchant_bt).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // the server answers "log in first" (301), which HttpRequest shows itself
        detail.detailsFragment.getView().findViewById(R.id.lay_detail_collection).performClick();
        waitUntil(() -> "请先登录账号".equals(lastToast()));
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.menu_detail_cart);
        waitUntil(() -> "请先登录账号".equals(lastToast()));
        // Neither refused request left anything on the server.
        assertEquals(0, follows().size());
        assertEquals(0, inCart("1"));
    }

    @Test
    public void unknownProductShowsTheServerMessage() {
        signIn();
        // An intent that carries only the product id.
        org.robolectric.Robolectric.buildActivity(DetailActivity.class, new android.content.Intent()
                .putExtra("product_id", "999")).setup();
        waitUntil(() -> "商品不存在".equals(lastToast()));
    }

    @Test
    public void scrollingPastTheEndSwapsToTheImagesAndBack() {
        signIn();
        DetailActivity detail = openDetail("1");
        // Dragging down on the details page never creates the image page.
        drag(detail.detailsFragment.getView(), 10, 400);
        assertNull(detail.imageFragment.getView());
        // A long upward drag past the end swaps to the images; a downward drag on them swaps back.
        drag(detail.detailsFragment.getView(), 400, -3000);
        assertTrue(detail.imageFragment.isVisible());
        assertFalse(detail.detailsFragment.isVisible());

        drag(detail.imageFragment.getView(), 10, 3000);
        assertTrue(detail.detailsFragment.isVisible());
        assertFalse(detail.imageFragment.isVisible());
        drag(detail.detailsFragment.getView(), 400, -3000);
        assertTrue(detail.imageFragment.isVisible());
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        DetailActivity detail = openDetail("1");
        assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void leavingBeforeTheFollowAnswers() throws Exception {
        signIn();
        ActivityController<DetailActivity> screen = detailScreen();
        screen.get().detailsFragment.getView().findViewById(R.id.lay_detail_collection).performClick();
        // Leaves and destroys the screen before the follow's answer arrives.
        back(screen.get());
        screen.pause().stop().destroy();
        // Real time for the answer to come back after the screen is gone; the follow is still
        // stored on the server.
        Thread.sleep(500); // the answer comes after the page is gone
        waitUntil(() -> true);
        assertEquals(1, follows().size());
    }

    @Test
    public void imagePageIsRestoredAfterRecreation() {
        signIn();
        ActivityController<DetailActivity> screen = detailScreen();
        drag(screen.get().detailsFragment.getView(), 400, -3000);
        assertTrue(screen.get().imageFragment.isVisible());
        screen.recreate();
        // After recreate the image page is looked up among the fragments the manager holds; its
        // base layout must hold exactly one child.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageListFragment) {
                assertEquals(1, ((ViewGroup) fragment.getView().findViewById(R.id.baselayout)).getChildCount());
                return;
            }
        }
        // Reached only when no ImageListFragment survived the recreation.
        throw new AssertionError("no image page after recreation");
    }
}
