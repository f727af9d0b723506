/*
 * Recharge screen that shows the user's balance from self/index and shows the pay options listed
 * by setting/pay on the PayView. When the alipay button is tapped, it starts a recharge through
 * PayManager with the typed amount. The outcome comes back as a "pay_result" broadcast; the
 * receiver turns it into a toast and, on success, loads the balance again. ButterKnife binds the
 * balance text and the PayView, which the network callbacks write to.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.PayType;
import com.dorranor.basket.gz.JavaBean.User;
import com.dorranor.basket.shop.Pay.PayManager;
import com.dorranor.basket.shop.Pay.PayView;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import java.lang.reflect.Type;
import java.util.List;

public class RechargeActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tv_recharge_balance)
    TextView tvRechargeBalance;
    @BindView(R.id.pv_recharge_pay)
    PayView pvRecharge;
    private EditText amountInput;
    private ImageView alipayButton, wxButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before loadBalance and loadPayTypes, because their callbacks use
        // tvRechargeBalance and pvRecharge.
        ButterKnife.bind(this);

        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("充值");

        loadBalance();
        loadPayTypes();

        amountInput = findViewById(R.id.edit_recharge);
        alipayButton = findViewById(R.id.pay_alipay);
        alipayButton.setOnClickListener(this);
        wxButton = findViewById(R.id.pay_wx);
        wxButton.setOnClickListener(this);

        // Listens for the "pay_result" action until onDestroy, also while a pay screen covers
        // this one.
        IntentFilter filter = new IntentFilter("pay_result");
        // receiver is a field set when the activity is constructed, so it exists here; onDestroy
        // unregisters this same instance.
        registerReceiver(receiver, filter);
    }

    private void loadBalance() {
        HttpRequest.request("self/index")
                .addParam("user_id", CommonUtil.getUserId(context))
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onData(String data) {
                        Gson gson = new Gson();
                        User user = gson.fromJson(JsonHelper.getInstance().getJsonString(data, "user"), User.class);
                        // A null user leaves the balance text unchanged.
                        if (user != null) {
                            tvRechargeBalance.setText(String.valueOf(user.getBalance()));
                        }
                    }
                });
    }

    private void loadPayTypes() {
        HttpRequest.request("setting/pay")
                .addParam("AAA", "AAA")
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<List<PayType>>(){}.getType();
                        Gson gson = new Gson();
                        List<PayType> list = gson.fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                        // Options are matched on pay_info. Alipay and weixin are made visible when
                        // the server lists them, and nothing here hides an option the server
                        // leaves out.
                        for (PayType payType : list) {
                            if (payType.getPay_info().equals("balance")) { }
                            if (payType.getPay_info().equals("alipay")) {
                                pvRecharge.setAlipayVisible(View.VISIBLE);
                            }
                            if (payType.getPay_info().equals("weixin")) {
                                pvRecharge.setWeixinVisible(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_alipay:
                // The amount must be non-empty after trimming. It is passed to recharge as a whole
                // number, e.g. " 50 " becomes 50.
                String amount = amountInput.getText().toString().trim();
                if (amount.isEmpty()) {
                    ToastUtil.show(context, "请输入充值金额");
                    return;
                } else {
                    PayManager.getInstance().recharge(this, Integer.parseInt(amount));
                }
                break;
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without the result extra counts as a failure, because the default is
                // false.
                boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    ToastUtil.show(context, "支付成功");
                    loadBalance();
                } else {
                    ToastUtil.show(context, "支付失败");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
