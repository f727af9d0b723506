/*
 * Lets the user redeem a card by its number and password. On create, the activity builds its
 * toolbar and views; the confirm button then posts both values with the user id to the
 * order/balance_add endpoint through HttpRequest. On success the credited amount is shown, the
 * card background changes and the button is greyed and disabled; on error the server message is
 * shown as a toast. Most views come from ButterKnife, but the price text and the button are found
 * with findViewById in initViews.
 */
package com.dorranor.basket.gz.Main_Fragment.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponActivity extends ToolbarActivity {


    @BindView(R.id.tv_coupon_number)
    TextView tvCouponNumber;
    @BindView(R.id.tv_coupon_type)
    TextView tvCouponType;
    @BindView(R.id.tv_coupon_time)
    TextView tvCouponTime;

    @BindView(R.id.lay_coupon_detail)
    LinearLayout layCouponDetail;
    @BindView(R.id.ray_coupon_bg)
    RelativeLayout rayCouponBg;
    @BindView(R.id.edit_coupon_id)
    EditText editCouponId;
    @BindView(R.id.edit_coupon_pwd)
    EditText editCouponPwd;

    @BindView(R.id.tv_coupon_explain)
    TextView tvCouponExplain;
    private TextView couponPrice;
    private Button sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);
        // Binding must come before initViews, which reads tvCouponExplain's text.
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("我的卡券");
        initViews();


    }

    private void initViews() {
        couponPrice=findViewById(R.id.tv_coupon_price);
        sureButton=findViewById(R.id.btn_coupon_sure);
        String text=tvCouponExplain.getText().toString();
        SpannableString spannableString=new SpannableString(text);
        // Colors the first three characters of the explanation black. The layout's text must have
        // at least three characters, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCouponExplain.setText(spannableString);
    }

    @OnClick(R.id.btn_coupon_sure)
    public void onClick() {
        String couponId=editCouponId.getText().toString();
        String couponPwd=editCouponPwd.getText().toString();
        // Empty fields stop here with a toast and no request is sent. Input made only of spaces
        // still counts as filled.
        if(couponId.isEmpty()||couponPwd.isEmpty()){
            ToastUtil.show(context,"请输入完整信息");
        }else {
            HttpRequest.request("order/balance_add")
                    .addParam("user_id",CommonUtil.getUserId(context))
                    .addParam("rechargeable_sn",couponId)
                    .addParam("password",couponPwd)
                    .execute(new HttpRequest.ResponseCallback() {
                        @Override
                        public void showError(String statusCode, String msg) {
                            super.showError(statusCode, msg);
                            ToastUtil.show(context,msg);
                        }

                        @Override
                        public void onData(String data) {
                            try {
                                // The success toast is shown before parsing, so it appears even if
                                // price is missing or not numeric. In that case the JSONException
                                // is only printed and the views stay unchanged.
                                ToastUtil.show(context,"充值成功");
                                JSONObject jsonObject=new JSONObject(data);
                                double price=jsonObject.getDouble("price");
                                couponPrice.setVisibility(View.VISIBLE);
                                // A double is concatenated here, so a price of 50 shows as
                                // '充值成功：50.0元'.
                                couponPrice.setText("充值成功："+price+"元");
                                rayCouponBg.setBackgroundResource(R.drawable.coupon_01);
                                sureButton.setBackgroundResource(R.drawable.bg_gray_frame);
                                // Disabling the button after a credit blocks a second submission
                                // from this screen.
                                sureButton.setEnabled(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
