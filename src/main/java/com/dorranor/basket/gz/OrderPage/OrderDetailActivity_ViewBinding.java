/*
 * Connects OrderDetailActivity's annotated view fields to the inflated layout. The constructor
 * looks up each id with required lookups, casts it to the field's type, and sends the action
 * button's clicks to onClick through a debouncing listener. unbind undoes this by nulling each
 * field and detaching the listener. It may run only once: target is cleared at the end, and a
 * second call throws.
 */
package com.dorranor.basket.gz.OrderPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View viewBtnOrderDetailCommon;

  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvOrderDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_time, "field 'tvOrderDetailTime'", TextView.class);
    target.tvOrderDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_status, "field 'tvOrderDetailStatus'", Button.class);
    target.rcOrderDetail = Utils.findRequiredViewAsType(source, R.id.rc_order_detail, "field 'rcOrderDetail'", RecyclerView.class);
    target.tvOrderDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_address, "field 'tvOrderDetailAddress'", TextView.class);
    target.tvOrderDetailOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_orderNo, "field 'tvOrderDetailOrderNo'", TextView.class);
    target.tvOrderDetailAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_allPrice, "field 'tvOrderDetailAllPrice'", TextView.class);
    target.tvOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_price, "field 'tvOrderDetailPrice'", TextView.class);
    target.tvOrderDetailCoupon = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_coupon, "field 'tvOrderDetailCoupon'", TextView.class);
    // The button is looked up untyped first because that view is needed both for the typed field
    // and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.btn_orderDetail_common, "field 'btnOrderDetailCommon' and method 'onClick'");
    target.btnOrderDetailCommon = Utils.castView(view, R.id.btn_orderDetail_common, "field 'btnOrderDetailCommon'", Button.class);
    viewBtnOrderDetailCommon = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderDetailTime = null;
    target.tvOrderDetailStatus = null;
    target.rcOrderDetail = null;
    target.tvOrderDetailAddress = null;
    target.tvOrderDetailOrderNo = null;
    target.tvOrderDetailAllPrice = null;
    target.tvOrderDetailPrice = null;
    target.tvOrderDetailCoupon = null;
    target.btnOrderDetailCommon = null;

    // Removing the listener drops its reference to target, which nulling the field alone would not
    // do.
    viewBtnOrderDetailCommon.setOnClickListener(null);
    viewBtnOrderDetailCommon = null;

    this.target = null;
  }
}
