/*
 * Drives the review screens through the UI and checks the results against the server through api
 * calls. The first test writes a review for an order's first product and finds the text in the
 * user's review list. The second follows the my-reviews link to the review screen and returns. It
 * then adds reviews behind the UI's back and reloads the list with a refresh.
 */
package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.CommonActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCommonActivity;
import com.dorranor.basket.gz.R;

import org.junit.Test;

import java.lang.reflect.Field;

public class ReviewsTest extends MeTestCase {

    @Test
    public void reviewsTheProductsOfAnOrder() throws Exception {
        CommonActivity a = start(CommonActivity.class, new Intent().putExtra("order_sn", "202410020002"));
        sees(a, "烟台红富士苹果");
        // Only the first row gets text, so the submitted review carries it for that one product.
        View row = ((RecyclerView) a.findViewById(R.id.rv_common)).getChildAt(0);
        ((EditText) row.findViewById(R.id.edit_common_content)).setText("又甜又脆");
        tap(row.findViewById(R.id.item_common_contain));
        assertEquals("1", opened(a, DetailActivity.class).getStringExtra("product_id"));

        click(a, R.id.btn_common_submit);
        // The toast and the server list are read only after the screen is finishing, once the
        // submit has run.
        waitUntil(a::isFinishing);
        assertEquals("评价成功", lastToast());
        assertTrue(api("assess/assess_list", "user_id", "1").toString().contains("又甜又脆"));
    }

    @Test
    public void myReviewsLinkToReviewingRefreshAndReload() throws Exception {
        MyCommonActivity a = start(MyCommonActivity.class, null);
        sees(a, "您还有1个订单未评论哦!");
        click(a, R.id.tv_common_to);
        Intent to = opened(a, CommonActivity.class);
        CommonActivity review = start(CommonActivity.class, to);
        sees(review, "烟台红富士苹果");
        click(review, R.id.btn_common_submit);
        waitUntil(review::isFinishing);
        // A cancelled result is still delivered to the list screen, and the list must show the
        // review afterwards.
        shadowOf(a).receiveResult(to, Activity.RESULT_CANCELED, null);
        sees(a, "很不错！");
        click(a, R.id.iv_common_delete);
        assertEquals(View.GONE, a.findViewById(R.id.ray_common_balance).getVisibility());

        // Receipt and review for the second order are made on the server, so only the refresh can
        // bring them on screen.
        api("order/confirm_receipt", "order_sn", "202410010001");
        api("assess/assess_add", "user_id", "1", "order_sn", "202410010001", "list", "[{\"goods_id\":\"2\",\"content\":\"第二条\"}]");
        // The refresh listener is private to SwipeRefreshLayout and a pull gesture is not
        // simulated, so it is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe_my_common))).onRefresh();
        sees(a, "第二条", "很不错！");
    }
}
