/*
 * Puts the views of BalanceActivity's layout into the activity's fields, and sends clicks on the
 * modify label, price button, coupon button and address row to the activity's single onClick
 * method. The constructor looks up each view by id and throws if a required one is absent or has
 * the wrong type. unbind later clears those fields and detaches the listeners, so it can run only
 * once after construction.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.shop.Pay.PayView;
import com.dorranor.basket.gz.R;

public class BalanceActivity_ViewBinding<T extends BalanceActivity> implements Unbinder {
  protected T target;

  /**
   * Only clickable views are kept here, so that unbind can detach their listeners; the other bound
   * views need no such handle.
   */
  private View viewBalanceModify;

  private View viewBalancePrice;

  private View viewBalanceCoupon;

  private View viewBalanceAddress;

  public BalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_balance_modify, "field 'tvBalanceModify' and method 'onClick'");
    target.tvBalanceModify = Utils.castView(view, R.id.tv_balance_modify, "field 'tvBalanceModify'", TextView.class);
    viewBalanceModify = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalanceAddress = Utils.findRequiredViewAsType(source, R.id.tv_balance_address, "field 'tvBalanceAddress'", TextView.class);
    target.rcBalance = Utils.findRequiredViewAsType(source, R.id.rc_balance, "field 'rcBalance'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_balance_price, "field 'btnBalancePrice' and method 'onClick'");
    target.btnBalancePrice = Utils.castView(view, R.id.btn_balance_price, "field 'btnBalancePrice'", Button.class);
    viewBalancePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_balance_coupon, "field 'btnBalanceCoupon' and method 'onClick'");
    target.btnBalanceCoupon = Utils.castView(view, R.id.btn_balance_coupon, "field 'btnBalanceCoupon'", Button.class);
    viewBalanceCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_balance_address, "field 'layAddress' and method 'onClick'");
    target.layAddress = Utils.castView(view, R.id.lay_balance_address, "field 'layAddress'", LinearLayout.class);
    viewBalanceAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pvOrderDetailPay = Utils.findRequiredViewAsType(source, R.id.pv_orderDetail_pay, "field 'pvOrderDetailPay'", PayView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBalanceModify = null;
    target.tvBalanceAddress = null;
    target.rcBalance = null;
    target.btnBalancePrice = null;
    target.btnBalanceCoupon = null;
    target.layAddress = null;
    target.pvOrderDetailPay = null;

    // Listeners are removed before the view handles are dropped, so the views stop holding
    // anonymous listeners that reference target.
    viewBalanceModify.setOnClickListener(null);
    viewBalanceModify = null;
    viewBalancePrice.setOnClickListener(null);
    viewBalancePrice = null;
    viewBalanceCoupon.setOnClickListener(null);
    viewBalanceCoupon = null;
    viewBalanceAddress.setOnClickListener(null);
    viewBalanceAddress = null;

    this.target = null;
  }
}
