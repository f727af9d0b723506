/*
 * Tests the order detail screen's single action button in each of its states. Confirming receipt
 * of a shipped order turns it into the review link. A paid but unshipped order shows no action,
 * and a reviewed order links to my reviews. Orders are opened through the "orderSn" extra and are
 * ready once the total label shows.
 */
package com.dorranor.basket.gz.OrderPage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;

import com.dorranor.basket.gz.Fragment_My.MeTestCase;
import com.dorranor.basket.gz.Fragment_My.MyActivity.CommonActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCommonActivity;
import com.dorranor.basket.gz.R;

import org.junit.Test;

public class OrderDetailActivityTest extends MeTestCase {

    private static OrderDetailActivity open(String sn) {
        OrderDetailActivity a = start(OrderDetailActivity.class, new Intent().putExtra("orderSn", sn));
        sees(a, "合计");
        return a;
    }

    @Test
    public void shippedOrderIsReceivedThenReviewed() throws Exception {
        OrderDetailActivity a = open("202410010001");
        sees(a, "广东省广州市天河区天河路100号", "快递单号：SF1000123456", "海南香蕉", "总计：49.0元", "未使用优惠券", "确认收货");
        Button action = a.findViewById(R.id.btn_orderDetail_common);
        tap(action);
        // OK confirms the dialog the tap opened. The server then reports order_status 3, and the
        // same button becomes the review link.
        press(OK);
        waitUntil(() -> "确认成功".equals(lastToast()));
        assertEquals("我要评价", action.getText().toString());
        assertTrue(api("order/order_detail", "order_sn", "202410010001").toString().contains("\"order_status\":3"));
        tap(action);
        assertEquals("202410010001", opened(a, CommonActivity.class).getStringExtra("order_sn"));
    }

    @Test
    public void notShippedHasNoActionAndReviewedOpensMyReviews() throws Exception {
        // A fresh order is made and paid from the balance with the pay password, which leaves it
        // paid but not shipped.
        String sn = order("3", 1);
        api("order/balance", "user_id", "1", "order_sn", sn, "pay_password", "123456");
        OrderDetailActivity paid = open(sn);
        sees(paid, "快递单号：暂未发货");
        assertFalse(texts(paid).contains("确认收货"));

        // Reviewing this order on the server first switches its button to the my-reviews link.
        api("assess/assess_add", "user_id", "1", "order_sn", "202410020002", "list", "[{\"goods_id\":\"1\",\"content\":\"好吃\"}]");
        OrderDetailActivity a = open("202410020002");
        sees(a, "查看我的评价");
        tap(a.findViewById(R.id.btn_orderDetail_common));
        opened(a, MyCommonActivity.class);
    }
}
