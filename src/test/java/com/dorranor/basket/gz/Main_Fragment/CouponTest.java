/*
 * Redeems recharge cards on the card screen and checks the toast, the price line, the button state
 * and the server balance. redeem fills both fields and taps confirm. Each test then waits for the
 * answer's toast before it reads the balance.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorranor.basket.gz.Main_Fragment.coupon.GetCouponActivity;
import com.dorranor.basket.gz.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a recharge card (seed: CZ10001 / 888888 is worth 100, the user's balance is 500). */
public class CouponTest extends HomeTestCase {

    /**
     * Built fresh for each test by openCard; one test replaces it to get a button that is not
     * locked.
     */
    private GetCouponActivity activity;

    @Before
    public void openCard() {
        signIn();
        activity = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
    }

    private void redeem(String number, String password) {
        ((EditText) activity.findViewById(R.id.edit_coupon_id)).setText(number);
        ((EditText) activity.findViewById(R.id.edit_coupon_pwd)).setText(password);
        // Cleared first so that lastToast can only return a message from this attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_coupon_sure).performClick();
        // Runs what the click posted on the main thread; a server answer may still come later,
        // hence the waits in the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validCardCreditsTheBalanceAndLocksTheButton() throws Exception {
        redeem("CZ10001", "888888");
        waitUntil(() -> "充值成功".equals(lastToast()));
        TextView price = activity.findViewById(R.id.tv_coupon_price);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("充值成功：100.0元", price.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_coupon_sure).isEnabled());
        // The balance after success is the starting 500 plus the card's 100.
        assertEquals(600.0, balance(), 0.001);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() throws Exception {
        // Either empty field gives the same message right after the click, with no wait, and no
        // money moves.
        redeem("", "888888");
        assertEquals("请输入完整信息", lastToast());
        redeem("CZ10001", "");
        assertEquals("请输入完整信息", lastToast());
        assertEquals(500.0, balance(), 0.001);
    }

    @Test
    public void wrongOrUsedCardShowsTheServersMessage() throws Exception {
        redeem("CZ10002", "000000");
        waitUntil(() -> "卡号或密码错误".equals(lastToast()));
        redeem("CZ10002", "666666");
        waitUntil(() -> "充值成功".equals(lastToast()));
        // A new screen is opened because the successful redeem just above locked the button.
        activity = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        redeem("CZ10002", "666666");
        waitUntil(() -> "该卡已被使用".equals(lastToast()));
        assertTrue(activity.findViewById(R.id.btn_coupon_sure).isEnabled());
        // Only the one good redeem counted: 500 plus 50 from CZ10002, while the wrong and the
        // reused attempts added nothing.
        assertEquals(550.0, balance(), 0.001);
    }
}
