/*
 * Sets RechargeActivity's two ButterKnife fields from views found under the given root, and nulls
 * them again on unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.shop.Pay.PayView;
import com.dorranor.basket.gz.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {

    protected T target;

    public RechargeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another class, so the
        // layout must contain both views.
        target.tvRechargeBalance = Utils.findRequiredViewAsType(source, R.id.tv_recharge_balance, "field 'tvRechargeBalance'", TextView.class);
        target.pvRecharge = Utils.findRequiredViewAsType(source, R.id.pv_recharge_pay, "field 'pvRecharge'", PayView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvRechargeBalance = null;
        target.pvRecharge = null;

        this.target = null;
    }
}
