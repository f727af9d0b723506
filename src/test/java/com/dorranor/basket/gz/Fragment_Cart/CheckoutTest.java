/*
 * Drives the checkout screen (BalanceActivity) under Robolectric against the backend the tests
 * talk to. Each test creates an order, opens checkout with that order number the way the cart
 * does, acts on the screen, and then checks both the UI and the server's record through the api
 * helper. Checkout starts the address manager and the coupon picker for a result, but Robolectric
 * does not run a started activity itself. So each test builds that screen by hand from the
 * captured intent and feeds its result back with receiveResult. Payment outcomes are read from
 * toasts, from isFinishing and from the order's status on the server.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyAddressManagerActivity;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.R;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

/** Checkout (BalanceActivity) and its wallet and Alipay payments, opened as the cart opens it. */
public class CheckoutTest extends CartTestCase {

    private BalanceActivity open(String orderSn, int origin) {
        Intent intent = new Intent().putExtra("orderSn", orderSn);
        // The origin extra is added only when it is non-zero, so passing 0 leaves it absent and
        // the activity uses its own default. The order list passes 1, as unpaidOrderCanBeDeleted
        // does.
        if (origin != 0) {
            intent.putExtra("origin", origin);
        }
        BalanceActivity checkout = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        // Waiting for both list rows and a visible wallet row means the order detail has loaded
        // and the pay options are shown before any test taps them.
        waitUntil(() -> ((RecyclerView) checkout.findViewById(R.id.rc_balance)).getChildCount() > 0
                && checkout.findViewById(R.id.pay_wallet_fay).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /**
     * The order detail answer nests order_status and consigee inside its address object, so both
     * paid and the consignee check read from here.
     */
    private JsonObject orderAddress(String orderSn) throws IOException {
        return api("order/order_detail", "order_sn", orderSn).getAsJsonObject("address");
    }

    private boolean paid(String orderSn) throws IOException {
        // Status 1 counts as paid, and order_list with order_status 1 lists the same order once
        // the wallet has paid it.
        return orderAddress(orderSn).get("order_status").getAsInt() == 1;
    }

    /** Taps the wallet and, in the pay dialog, enters the password and confirms. */
    private void payByWallet(BalanceActivity checkout, String password) {
        // The pay dialog exists only after this tap. findEdit takes the first EditText in it,
        // which holds the password. The same path sets a first pay password when the user has
        // none.
        tap(checkout.findViewById(R.id.pay_wallet));
        View dialog = dialogView();
        findEdit(dialog).setText(password);
        click(dialog, "确定");
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree holds none. For a view that is neither an EditText nor a ViewGroup, the loop condition
     * is false at once.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    @Test
    public void showsTheOrderAndPaysToThePickedAddress() throws IOException {
        // Five of product 1 total 64.00 at checkout, and the balance figures in later tests are
        // derived from this amount.
        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        String shown = texts(checkout);
        assertTrue(shown, shown.contains("烟台红富士苹果") && shown.contains("合计：64.00元"));
        assertTrue(shown, shown.contains("张三 13800138000 广东省广州市天河区天河路100号"));
        assertTrue(shown, shown.contains("钱包支付") && shown.contains("支付宝支付") && shown.contains("微信支付"));

        // A second address is added on the server before the picker opens, so the list holds two
        // rows: the default stays at row 0 and the new one is row 1.
        api("self/add_addres", "user_id", "1", "consigee", "李四", "mobile", "13700137000",
                "province", "广东省", "city", "深圳市", "district", "南山区", "street", "科技园1号");
        tap(checkout.findViewById(R.id.tv_balance_modify));
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(MyAddressManagerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // address_select 1 opens the manager in pick mode, where tapping a row sets a result
        // instead of opening the editor.
        assertEquals(1, pick.intent.getIntExtra("address_select", 0));
        MyAddressManagerActivity addresses = Robolectric.buildActivity(MyAddressManagerActivity.class, pick.intent).setup().get();
        ListView list = addresses.findViewById(R.id.address_listView);
        waitUntil(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Passing the manager's own result code and intent lets checkout handle the pick exactly
        // as it would in the app.
        shadowOf(checkout).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(texts(checkout), texts(checkout).contains("李四 13700137000 广东省深圳市南山区科技园1号"));

        payByWallet(checkout, "123456");
        waitUntil(checkout::isFinishing);
        // The payment request carries the picked address, so the server's order now holds the
        // newly chosen consignee.
        assertEquals("李四", orderAddress(orderSn).get("consigee").getAsString());
    }

    @Test
    public void couponTakesItsDiscountOffThePayment() throws IOException {
        // A one-item order of product 2 has no usable coupon, so the coupon button only shows a
        // toast and opens nothing.
        BalanceActivity small = open(order("2", 1), 0);
        tap(small.findViewById(R.id.btn_balance_coupon));
        assertEquals("暂无优惠券可选", lastToast());

        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        // The coupon count comes from a separate answer that can land after open returns, so the
        // test waits for it before tapping.
        waitUntil(() -> texts(checkout).contains("可选优惠券1张"));
        tap(checkout.findViewById(R.id.btn_balance_coupon));
        ShadowActivity.IntentForResult select = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(SelectCouponActivity.class.getName(), select.intent.getComponent().getClassName());
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, select.intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_common);
        waitUntil(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.item_coupon_rayBg));
        shadowOf(checkout).receiveResult(select.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 50-minus-10 coupon applies because 64.00 is over 50, giving 64.00 − 10 = 54.00.
        assertTrue(texts(checkout), texts(checkout).contains("满50减10") && texts(checkout).contains("合计：54.00元"));

        payByWallet(checkout, "123456");
        waitUntil(checkout::isFinishing);
        assertTrue(paid(orderSn));
        // The starting balance of 500 minus the discounted 54.00 leaves 446.
        assertEquals(446.0, balance(), 0.001);
    }

    @Test
    public void payingNeedsAnAddressWithAConsignee() throws IOException {
        BalanceActivity checkout = open(order("1", 1), 0);
        // The address has an empty consigee but does have a mobile and a street. Gson fills only
        // the fields named in the JSON.
        Address noName = new Gson().fromJson("{\"consigee\":\"\",\"mobile\":\"13700137000\",\"address\":\"科技园\"}", Address.class);
        tap(checkout.findViewById(R.id.tv_balance_modify));
        // The picker's intent is taken but no picker is built; the result is injected directly as
        // RESULT_OK carrying the incomplete address.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("address", noName));
        tap(checkout.findViewById(R.id.pay_wallet));
        assertEquals("地址信息不完整,请完整填写地址信息..", lastToast());
        // Alipay checks the same address rule before paying, and in both cases the screen stays
        // open.
        tap(checkout.findViewById(R.id.pay_alipay));
        assertEquals("地址信息不完整,请完整填写地址信息..", lastToast());
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void walletWithoutPayPasswordAsksToSetOneFirst() throws IOException {
        PreferenceHelper prefs = PreferenceHelper.getInstance(null);
        // payPassword 0 makes the wallet treat the user as having no pay password, so the first
        // tap opens the set-password prompt instead of a payment.
        prefs.put("payPassword", 0);
        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        tap(checkout.findViewById(R.id.pay_wallet));
        assertTrue(visibleTexts(dialogView()).contains("请输入钱包支付密码"));
        // The first password entered only sets the pay password. The order stays unpaid and the
        // balance stays at 500.
        payByWallet(checkout, "654321");
        waitUntil(() -> "设置成功".equals(lastToast()));
        assertEquals(1, prefs.getPreferences().getInt("payPassword", 0));
        assertFalse(paid(orderSn));
        assertEquals(500.0, balance(), 0.001);

        tap(checkout.findViewById(R.id.pay_wallet));
        // Once a password is set, the dialog shows the amount due, 64.00, and the same password
        // now pays.
        assertTrue(visibleTexts(dialogView()).contains("¥ 64.00"));
        payByWallet(checkout, "654321");
        waitUntil(checkout::isFinishing);
        assertTrue(paid(orderSn));
    }

    @Test
    public void walletPaysTheOrderFromTheBalance() throws IOException {
        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        payByWallet(checkout, "123456");
        waitUntil(checkout::isFinishing);
        assertEquals("支付成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertTrue(paid(orderSn));
        // 500 − 64.00 = 436.
        assertEquals(436.0, balance(), 0.001);
        assertEquals(orderSn, api("order/order_list", "user_id", "1", "order_status", "1")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("order_sn").getAsString());
    }

    @Test
    public void wrongPasswordOrShortBalancePaysNothing() throws IOException {
        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        // A wrong password gives the generic failure toast, and the server's reason also appears
        // as a toast.
        payByWallet(checkout, "000000");
        waitUntil(() -> "支付失败".equals(lastToast()));
        assertTrue(ShadowToast.showedToast("支付密码错误"));
        assertFalse(checkout.isFinishing());

        // Nine of product 8 cost more than the 500 balance, so the server refuses the payment.
        BalanceActivity dear = open(order("8", 9), 0);
        payByWallet(dear, "123456");
        waitUntil(() -> ShadowToast.showedToast("余额不足"));
        assertFalse(dear.isFinishing());
        // Neither attempt pays anything: the first order stays unpaid and the balance is still
        // 500.
        assertFalse(paid(orderSn));
        assertEquals(500.0, balance(), 0.001);
    }

    @Test
    public void alipayAnswersUnpaid() throws IOException {
        String orderSn = order("1", 5);
        BalanceActivity checkout = open(orderSn, 0);
        // The first Alipay call has no prepared answer, and the screen reports failure and stays
        // open.
        tap(checkout.findViewById(R.id.pay_alipay));
        waitUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(checkout.isFinishing());
        assertFalse(paid(orderSn));

        // An answer with resultStatus 9000 is the one the screen treats as paid: it finishes and
        // toasts success.
        PayTask.answerNextWith(Collections.singletonMap("resultStatus", "9000"));
        tap(checkout.findViewById(R.id.pay_alipay));
        waitUntil(checkout::isFinishing);
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void unpaidOrderCanBeDeleted() throws IOException {
        String orderSn = order("1", 1);
        // Opening with origin 1, as the order list does, gives the toolbar a delete item with id
        // 1.
        BalanceActivity checkout = open(orderSn, 1);
        ((Toolbar) checkout.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(1, 0);
        // Deleting needs confirmation in a dialog. Afterwards the screen finishes with RESULT_OK
        // so that the list which opened it can reload.
        click(dialogView(), "确认");
        waitUntil(checkout::isFinishing);
        assertEquals("删除成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // The server now answers order_detail with error 1 for the removed order.
        assertEquals("1", api("order/order_detail", "order_sn", orderSn).get("error").getAsString());
    }
}
