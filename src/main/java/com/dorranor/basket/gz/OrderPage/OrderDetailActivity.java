/*
 * Shows one order's details. It fetches the order by the serial passed in the launch intent and
 * fills a list of line items that OrderDetailAdapter displays. From the same response it renders
 * the address, tracking number, totals, coupon and a single action button. The order status held
 * on the parsed Address sets the button's label in showOrderDetail and decides what onClick does,
 * so both must agree on status codes 1, 2 and 3 and the is_assess flag. Confirming receipt updates
 * that status locally, and coming back from the review screen reloads everything.
 */
package com.dorranor.basket.gz.OrderPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.Fragment_My.MyActivity.CommonActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCommonActivity;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.JavaBean.Coupon;
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Util.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends ToolbarActivity {


    /**
     * Read from the "orderSn" intent extra in onCreate and sent as the order_sn parameter of every
     * detail request, including reloads.
     */
    String orderSn;
    @BindView(R.id.tv_orderDetail_time)
    TextView tvOrderDetailTime;
    @BindView(R.id.tv_orderDetail_status)
    Button tvOrderDetailStatus;
    @BindView(R.id.rc_order_detail)
    RecyclerView rcOrderDetail;
    @BindView(R.id.tv_orderDetail_address)
    TextView tvOrderDetailAddress;
    @BindView(R.id.tv_orderDetail_orderNo)
    TextView tvOrderDetailOrderNo;
    @BindView(R.id.tv_orderDetail_allPrice)
    TextView tvOrderDetailAllPrice;
    @BindView(R.id.tv_orderDetail_price)
    TextView tvOrderDetailPrice;
    @BindView(R.id.tv_orderDetail_coupon)
    TextView tvOrderDetailCoupon;
    @BindView(R.id.btn_orderDetail_common)
    Button btnOrderDetailCommon;
    /**
     * The same list instance is handed to OrderDetailAdapter, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<Order> orders;
    /**
     * Set from each detail response; onClick does nothing while it is null, as it is between the
     * start of a reload and its response.
     */
    private Address address;
    private Coupon coupon;

    private OrderDetailAdapter adapter;
    /**
     * Passed to startActivityForResult for the review screen and matched again in
     * onActivityResult.
     */
    private int reviewRequestCode = 8995;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderSn = getIntent().getStringExtra("orderSn");
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("订单详情");
        // Binding must come before the RecyclerView is configured below and before the request
        // callback writes to any bound view.
        ButterKnife.bind(this);
        rcOrderDetail.setLayoutManager(new LinearLayoutManager(context));
        rcOrderDetail.addItemDecoration(new SpaceItemDecoration(context, 3));
        loadOrderDetail();

    }

    private void loadOrderDetail() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        // Emptying the list and notifying first keeps a reload from showing old rows next to new
        // ones.
        orders.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (address != null) {
            address = null;
        }
        HttpRequest.request("order/order_detail").addParam("order_sn", orderSn).send(new HttpRequest.ResponseCallback() {
            @Override
            public void showError(String code, String message) {
                super.showError(code, message);
                ToastUtil.show(context, message);
            }

            @Override
            public void onData(String data) {
                Log.i("Log", "订单详情" + data);
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> items = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                if (items.size() > 0) {
                    orders.addAll(items);
                }

                address = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "address"), Address.class);
                coupon = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "coupon"), Coupon.class);
                // If the order has no items or the address or coupon is missing, none of the
                // details below the time are rendered.
                if (orders.size() > 0 && address != null && coupon!=null) {
                    showOrderDetail();
                }
                // The creation time is handled apart from the check above, so it shows even when
                // the rest does not; a non-empty value must parse as a long.
                String createtime = JsonHelper.getInstance().getJsonString(data, "createtime");
                if (!createtime.isEmpty())
                    tvOrderDetailTime.setText(CommonUtil.formatDateTime(Long.parseLong(createtime)));
            }
        });
    }

    /**
     * Callers guarantee that orders is non-empty and that address and coupon are non-null.
     */
    private void showOrderDetail() {
        if (adapter == null) {
            adapter = new OrderDetailAdapter(orders, context);
            rcOrderDetail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tvOrderDetailAddress.setText(address.getAddress());
        // Status 1 has no express number yet, so a fixed placeholder is shown instead.
        if (address.getOrder_status() == 1) {
            tvOrderDetailOrderNo.setText("快递单号：暂未发货");
        } else {
            tvOrderDetailOrderNo.setText("快递单号：" + address.getExpress_sn());
        }

        // Sums price times quantity over all rows, e.g. 12.5 x 2 + 3.0 x 1 = 28.0; the double is
        // concatenated as-is, so the label reads 28.0.
        double price = 0;
        for (Order order : orders) {
            price += (order.getPrice() * order.getNumber());
        }
        tvOrderDetailAllPrice.setText("总计：" + price + "元");
        // With a discount of 5.0 the payable line shows 28.0 - 5.0 = 23.0; a zero discount is
        // treated as no coupon.
        if (coupon.getDiscount_price()>0){
            tvOrderDetailPrice.setText("合计：" + (price - coupon.getDiscount_price()) + "元");
            tvOrderDetailCoupon.setText("【满" + CommonUtil.toIntString(coupon.getMan_price()) + "减" + CommonUtil.toIntString(coupon.getDiscount_price()) + "】");
        }else {
            tvOrderDetailPrice.setText("合计：" + price + "元");
            tvOrderDetailCoupon.setText("未使用优惠券");
        }
        // The button is only ever made visible here, never hidden, so a reload keeps its earlier
        // visibility.
        if (address.getOrder_status() == 2 || address.getOrder_status() == 3) {
            btnOrderDetailCommon.setVisibility(View.VISIBLE);
        }
        if (address.getOrder_status() == 2) {
            btnOrderDetailCommon.setText("确认收货");
        } else if (address.getOrder_status() == 3 && address.getIs_assess() == 0) {
            btnOrderDetailCommon.setText("我要评价");
        } else if (address.getOrder_status() == 3 && address.getIs_assess() == 1) {
            btnOrderDetailCommon.setText("查看我的评价");
        }
    }

    /**
     * Sends the first row's order_sn; on success it sets the local status to 3 and relabels the
     * button, so the next click opens the review screen without a reload.
     */
    private void confirmReceipt(){
        HttpRequest.request("order/confirm_receipt").addParam("order_sn", orders.get(0).getOrder_sn()).submit(new HttpRequest.ResponseCallback() {
            @Override
            public void showError(String code, String message) {
                super.showError(code, message);
            }

            @Override
            public void onData(String data) {
                ToastUtil.show(context,"确认成功");
                address.setOrder_status(3);
                btnOrderDetailCommon.setText("我要评价");
            }
        });
    }

    /**
     * Reloads only for the review request and when the shared AppConstants.reviewsSubmitted is 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shared static flag is checked; resultCode and the returned intent are ignored.
        if (requestCode == reviewRequestCode && AppConstants.reviewsSubmitted == 1) {
            loadOrderDetail();
        }
    }

    @OnClick(R.id.btn_orderDetail_common)
    public void onClick() {
        // Each branch matches a label set in showOrderDetail; with status 1 or no address the
        // click has no effect.
        if (address != null) {
            if (address.getOrder_status() == 2) {
                MessageDialog.showConfirmDialog(context, "是否确定收货", new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String tag) {
                        if (tag.equals("1")) {
                            confirmReceipt();
                        }
                    }
                });
            } else if (address.getOrder_status() == 3 && address.getIs_assess() == 0) {
                // The result returns through onActivityResult via reviewRequestCode.
                startActivityForResult(new Intent(context, CommonActivity.class).putExtra("order_sn", orders.get(0).getOrder_sn()), reviewRequestCode);
            } else if (address.getOrder_status() == 3 && address.getIs_assess() == 1) {
                startActivity(new Intent(context, MyCommonActivity.class));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing on every prepare leaves the menu empty; invalidateOptionsMenu in
        // onOptionsItemSelected runs this again.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                MessageDialog.showConfirmDialog(context, "是否删除此订单", new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String tag) {
                        if (tag.equals("1")) {
                            ToastUtil.show(context, "删除成功");
                        }
                    }
                });
                break;
        }
        invalidateOptionsMenu();
        return true;
    }
}
