/*
 * Checkout screen for one order. onCreate reads the order number and origin, binds views and runs
 * loadData. loadData requests the order detail, the usable coupons and the enabled payment
 * methods. Order detail fills orders and address, then refreshTotal sums the total and shows the
 * rows and the address. The address and coupon pickers report back through onActivityResult. The
 * pay buttons hand the order to PayManager, and the outcome comes back as a "pay_result" broadcast
 * that closes the screen with RESULT_OK on success. Opened with origin 1, the screen offers a
 * delete menu item.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyAddressManagerActivity;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.JavaBean.Coupon;
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.JavaBean.PayType;
import com.dorranor.basket.gz.OrderPage.OrderDetailAdapter;
import com.dorranor.basket.shop.Pay.PayManager;
import com.dorranor.basket.shop.Pay.PayView;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Util.MessageDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tv_balance_address)
    TextView tvBalanceAddress;
    @BindView(R.id.layAddress)
    LinearLayout layAddress;
    @BindView(R.id.tv_balance_modify)
    TextView tvBalanceModify;
    @BindView(R.id.rc_balance)
    RecyclerView rcBalance;
    @BindView(R.id.btn_balance_coupon)
    Button btnBalanceCoupon;
    @BindView(R.id.btn_balance_price)
    Button btnBalancePrice;
    @BindView(R.id.pvOrderDetailPay)
    PayView pvOrderDetailPay;

    private List<Coupon> coupons;//优惠券列表
    private Coupon selectedCoupon;//选择后的优惠券
    private Address address;
    private List<Order> orders;
    private String orderSn;
    /**
     * The two request codes tell the address picker's result apart from the coupon picker's in
     * onActivityResult.
     */
    private int addressRequestCode = 22102;
    private int couponRequestCode = 22113;
    private OrderDetailAdapter orderAdapter;
    /**
     * origin 1 adds the delete item to the options menu.
     */
    private int origin = 0;
    /**
     * Set from the server's "count". While it is 0, the coupon button only shows a toast.
     */
    private int couponCount = 0;
    /**
     * Sum of price times number over all orders, recomputed by refreshTotal.
     */
    double totalPrice = 0;
    /**
     * Total minus the chosen coupon's discount. It is set only when a coupon is picked and used
     * only while selectedCoupon is non-null.
     */
    double payPrice = 0;

    private void loadData() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        orders.clear();
        HttpRequest.request("order/order_detail").addParam("order_sn", orderSn)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String status, String msg) {
                        // The base error handling runs first, then the message is shown as a
                        // toast.
                        super.showError(status, msg);
                        ToastUtil.show(context, msg);
                    }

                    @Override
                    public void onData(String data) {
                        Log.i("Log","订单详情"+data);
                        Type type = new TypeToken<List<Order>>() {}.getType();
                        List<Order> items = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                        // An empty order list skips refreshTotal, so the total, the rows and the
                        // address label are not drawn.
                        if (items.size() > 0) {
                            orders.addAll(items);
                        }
                        address = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "address"),Address.class);
                        if (orders.size() > 0) {
                            refreshTotal();
                        }
                    }
                });
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        coupons.clear();
        HttpRequest.request("order/coupon_list").addParam("user_id", CommonUtil.getUserId(context)).addParam("order_sn",orderSn).sendAsync(new HttpRequest.ResponseCallback() {
            @Override
            public void onData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // A missing "count" throws here and is caught below, which leaves coupons
                    // empty and the button text unchanged.
                    couponCount = object.getInt("count");
                    if(couponCount > 0){
                        // The button label changes only for a positive count.
                        btnBalanceCoupon.setText("可选优惠券" + couponCount + "张");
                    }
                    Type type = new TypeToken<List<Coupon>>() {}.getType();
                    List<Coupon> items = new Gson().fromJson(object.getString("list"), type);
                    if(items.size() > 0)
                        coupons.addAll(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //支付方式展示
        HttpRequest.request("setting/pay").addParam("AAA","AAA")
                .sendAsync(new HttpRequest.ResponseCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<List<PayType>>() {
                }.getType();
                List<PayType> items = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                for(PayType payType : items){
                    if(payType.getPay_info().equals("balance"))
                        pvOrderDetailPay.setWalletVisible(View.VISIBLE);
                    if(payType.getPay_info().equals("alipay"))
                        pvOrderDetailPay.setAlipayVisible(View.VISIBLE);
                    if(payType.getPay_info().equals("wx_pay"))
                        pvOrderDetailPay.setWeixinVisible(View.VISIBLE);
                }
            }
        });
    }

    private void deleteOrder() {
        HttpRequest.request("order/delete_order").addParam("order_sn", orderSn)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String status, String msg) {
                        super.showError(status, msg);
                        ToastUtil.show(context, msg);
                    }

                    @Override
                    public void onData(String data) {
                        // On success the caller gets RESULT_OK and the screen closes.
                        ToastUtil.show(context, "删除成功");
                        setResult(RESULT_OK,new Intent());
                        finish();
                    }
                });
    }

    /**
     * Example: orders priced 3.5 × 2 and 10 × 1 give a total of 17.0. The adapter is made on the
     * first call, and later calls only notify it.
     */
    private void refreshTotal() {
        totalPrice = 0;
        for (Order order : orders) {
            totalPrice += order.getPrice() * order.getNumber();
        }
        btnBalancePrice.setText("合计：" + CommonUtil.formatMoney(context,totalPrice) + "元");
        if (orderAdapter == null) {
            orderAdapter = new OrderDetailAdapter(orders, context);
            rcBalance.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
        refreshAddress();
    }

    private void refreshAddress() {
        if (address != null) {
            // A null consignee prints as empty, while mobile and address are joined as they come.
            tvBalanceAddress.setText((address.getConsigee() == null?"":address.getConsigee()) + " " + address.getMobile() + " " + address.getAddress());
        } else {
            tvBalanceAddress.setText("                              请选择地址");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shown address changes only when the picker returns a non-null address with
        // RESULT_OK.
        if (requestCode == addressRequestCode && RESULT_OK == resultCode && data != null) {
            address = (Address) data.getSerializableExtra("address");
            if (address != null) {
                refreshAddress();
            }
        }
        if(requestCode == couponRequestCode && RESULT_OK == resultCode && data != null){
            selectedCoupon = (Coupon) data.getSerializableExtra("coupon");
            btnBalanceCoupon.setText("满" + CommonUtil.toIntString(selectedCoupon.getMan_price()) +"减" + CommonUtil.toIntString(selectedCoupon.getDiscount_price()));
            // Example: a total of 100 with a coupon discount of 10 gives a payPrice of 90.
            payPrice = totalPrice - selectedCoupon.getDiscount_price();
            btnBalancePrice.setText("合计：" + CommonUtil.formatMoney(context,payPrice) + "元");
        }
    }

    @Override
    @OnClick({
            R.id.tv_balance_modify,
            R.id.btn_balance_coupon,
            R.id.pay_alipay,
            R.id.pay_wallet
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_balance_modify:
                // Opens the address manager with address_select set to 1. Its answer arrives in
                // onActivityResult under addressRequestCode.
                startActivityForResult(new Intent(context, MyAddressManagerActivity.class).putExtra("address_select", 1), addressRequestCode);
                break;
            case R.id.btn_balance_coupon:
                if(couponCount == 0){
                    ToastUtil.show(context,"暂无优惠券可选");
                    break;
                }
                Intent intent = new Intent(context,SelectCouponActivity.class);
                // The cast works because coupons is always the ArrayList created in loadData.
                intent.putExtra("list",(Serializable)coupons);
                startActivityForResult(intent,couponRequestCode);
                break;
            case R.id.pay_alipay://支付宝
                // Both payment paths need an address with a non-empty consignee before paying.
                if(address == null){
                    ToastUtil.show(context,"请选择收货地址...");
                    break;
                }
                if(address.getConsigee() == null || address.getConsigee().isEmpty()){
                    ToastUtil.show(context,"地址信息不完整,请完整填写地址信息..");
                    break;
                }
                if(selectedCoupon == null){
                    // With no coupon chosen, an empty coupon id is passed.
                    PayManager.getInstance().payOrderWithAddress(this,orderSn,address,"");
                }else {
                    PayManager.getInstance().payOrderWithAddress(this,orderSn,address,selectedCoupon.getCoupon_id());
                }
                break;
            case R.id.pay_wallet://余额

                // When the total is 0, including before the order detail has loaded, a wallet tap
                // does nothing.
                if (totalPrice != 0) {
                    if(address == null){
                        ToastUtil.show(context,"请选择收货地址...");
                        break;
                    }
                    if(address.getConsigee() == null || address.getConsigee().isEmpty()){
                        ToastUtil.show(context,"地址信息不完整,请完整填写地址信息..");
                        break;
                    }
                    if(selectedCoupon != null){
                        // With a coupon, the discounted payPrice is charged. Without one, the full
                        // total is charged.
                        PayManager.getInstance().showPayDialog(context, CommonUtil.getUserId(context), orderSn, address, payPrice,selectedCoupon.getCoupon_id());
                    }else{
                        PayManager.getInstance().showPayDialog(context, CommonUtil.getUserId(context), orderSn, address, totalPrice,"");
                    }
                }
                break;
        }
    }

    private ImageView alipayIcon;
    private ImageView wxIcon;
    private ImageView walletIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        orderSn = this.getIntent().getStringExtra("orderSn");
        origin = this.getIntent().getIntExtra("origin", 0);
        rcBalance.setLayoutManager(new LinearLayoutManager(context));
        rcBalance.addItemDecoration(new SpaceItemDecoration(context, 3));
        alipayIcon = findViewById(R.id.pay_alipay);
        // The payment icons get this activity as their click listener directly.
        alipayIcon.setOnClickListener(this);
        wxIcon = findViewById(R.id.pay_wx);
        wxIcon.setOnClickListener(this);
        walletIcon = findViewById(R.id.pay_wallet);
        walletIcon.setOnClickListener(this);
        CommonUtil.underlineText(tvBalanceModify);
        loadData();
        IntentFilter filter = new IntentFilter("pay_result");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that isn't registered throws.
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without the "result" extra counts as a failure.
                boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    ToastUtil.show(context, "支付成功");
                    BalanceActivity.this.setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ToastUtil.show(context, "支付失败");
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the delete item added in onPrepareOptionsMenu.
            case 1:
                MessageDialog.showConfirmDialog(context, "是否删除此订单", new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String confirm) {
                        // The order is deleted only when the dialog reports "1".
                        if(confirm.equals("1")){
                            deleteOrder();
                        }
                    }
                });
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // The menu is rebuilt after every selection.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before adding keeps the delete item from being duplicated, and it appears only
        // when origin is 1.
        menu.clear();
        if (origin == 1) {
            menu.add(0, 1, 0, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }
}
