/*
 * Compound view that inflates the pay_view layout into itself and exposes three payment-method
 * rows, for wallet, Alipay and WeChat, whose visibility callers switch one at a time. Both
 * constructors inflate right away, so the setters work as soon as the view exists.
 */
package com.dorranor.basket.shop.Pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorranor.basket.gz.R;

public class PayView extends LinearLayout {
    Context context;

    FrameLayout weixinLayout;
    FrameLayout alipayLayout;
    FrameLayout walletLayout;

    public PayView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }


    private void initViews(){
        // With attachToRoot true, the layout's children join this LinearLayout and the returned
        // view is this view itself, so the lookups search those children.
        View view= LayoutInflater.from(context).inflate(R.layout.pay_view,this,true);
        walletLayout=view.findViewById(R.id.pay_wallet_fay);
        alipayLayout=view.findViewById(R.id.pay_alipay_fay);
        weixinLayout=view.findViewById(R.id.pay_weixin_fay);
    }

    public void setAlipayVisible(int visibility) {
        alipayLayout.setVisibility(visibility);
    }

    public void setWalletVisible(int visibility){
        walletLayout.setVisibility(visibility);
    }

    public void setWeixinVisible(int visibility){
        weixinLayout.setVisibility(visibility);
    }
}
