/*
 * Shows the user's orders in a list under two tabs, loading them from the order/order_list
 * endpoint. Loads happen at start, when the tab changes, and when an opened order screen returns
 * RESULT_OK. The selected tab sets orderStatus, and loadOrders sends it with the user id. The
 * callback fills the shared orders list, and showOrders then creates the adapter once or refreshes
 * it. orderStatus also decides which screen a row tap opens, so it must stay in step with the tab
 * whose data is on screen.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.Fragment_Cart.BalanceActivity;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.OrderAdapter;
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.OrderPage.OrderDetailActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends ToolbarActivity {

    private TabLayout tabLayout;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private List<Order> orders;
    /**
     * Sent as order_status: 1 for the first tab and 0 for the second. It starts at 1 to match the
     * first tab, which initTabs adds already selected.
     */
    private int orderStatus;
    private final int initialStatus = 1;

    public MyOrderActivity() {
        orderStatus = initialStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_common);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("我的订单");

        recyclerView = findViewById(R.id.rv_common);
        tabLayout = findViewById(R.id.tab_coupon);
        emptyView = findViewById(R.id.tv_order_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 30));
        recyclerView.setNestedScrollingEnabled(false);

        // The first tab is selected before the listener is attached, so onTabSelected does not
        // fire for it; the explicit loadOrders call that follows makes the first request.
        initTabs();
        loadOrders();
    }

    private void initTabs(){
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("已付款"), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText("待付款"), 1, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to status 1 and position 1 to status 0. Any other position keeps
                // the previous status but still reloads.
                if (tab.getPosition() == 0) {
                    orderStatus = 1;
                } else if (tab.getPosition() == 1) {
                    orderStatus = 0;
                }
                loadOrders();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The list is created once and only cleared, never replaced, so showOrders can refresh an
     * existing adapter with notifyDataSetChanged. An answer for a tab no longer selected is
     * dropped.
     */
    private void loadOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }

        orders.clear();
        // Empties the visible list at once, so rows of the previous tab cannot be shown or tapped
        // while the new request runs.
        if (adapter != null) adapter.notifyDataSetChanged();
        // Captured for the check in onData. If the user switches from the first tab (1) to the
        // second (0) before the first answer arrives, requestedStatus 1 differs from orderStatus
        // 0.
        final int requestedStatus = orderStatus;
        HttpRequest.request("order/order_list")
                .addIntParam("order_status", new int[]{orderStatus})
                .addParam("user_id", CommonUtil.getUserId(context))
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMsg) {
                        // After an error the list stays empty, because it was cleared before the
                        // request; emptyView keeps whatever visibility it had.
                        super.showError(errorCode, errorMsg);
                        ToastUtil.show(context, errorMsg);
                    }

                    @Override
                    public void onData(String data) {
                        if (requestedStatus != orderStatus) {
                            return;
                        }
                        Type type = new TypeToken<List<Order>>(){}.getType();
                        Gson gson = new Gson();
                        // Gson parses the array held under the "list" key of the answer into Order
                        // objects.
                        List<Order> list = gson.fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                        // The empty-state text shows only when the server returns zero orders for
                        // the selected status.
                        if (list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Cleared again because two requests for the same status can both answer;
                        // without this, the second answer would add its orders after the first
                        // one's.
                        orders.clear();
                        orders.addAll(list);
                        showOrders();
                    }
                });
    }

    private void showOrders() {
        // The adapter is built on the first answer and holds the same orders list, so later
        // answers only need a notify.
        if (adapter == null) {
            adapter = new OrderAdapter(orders, context);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // orderStatus at tap time picks the target: status 0 opens BalanceActivity
                    // with origin 1, and any other status opens OrderDetailActivity. Both get the
                    // tapped order's order_sn as orderSn and request code 1.
                    Intent intent;
                    if (orderStatus == 0) {
                        intent = new Intent(context, BalanceActivity.class);
                        intent.putExtra("origin", 1);
                    } else {
                        intent = new Intent(context, OrderDetailActivity.class);
                    }
                    intent.putExtra("orderSn", orders.get(position).getOrder_sn());
                    startActivityForResult(intent, 1);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both row targets; only a RESULT_OK return reloads the list for
        // the current status.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            loadOrders();
        }
    }
}
