/*
 * Connects MyFragment's three annotated views to the inflated layout and sends clicks on nine
 * views to its onClick. The head image is both a bound field and a click target. Name and balance
 * are bound fields only. The six menu rows, including the money row, are click targets only. Every
 * clickable view is kept in a private field so unbind can detach its listener. After unbind the
 * binding is spent, and calling it again throws IllegalStateException.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.dorranor.basket.gz.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  private View viewSiMyHeadImg;

  private View viewFlMyMoney;

  private View viewFlMyShare;

  private View viewFlMyRecharge;

  private View viewTvMyOrder;

  private View viewTvMyCommon;

  private View viewTvMyCollection;

  private View viewTvMyCoupon;

  private View viewTvMyAddress;

  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The head image is looked up once, cast to ShapeImageView for the field, and reused as a
    // click source.
    view = Utils.findRequiredView(source, R.id.si_my_headImg, "field 'siMyHeadImg' and method 'onClick'");
    target.siMyHeadImg = Utils.castView(view, R.id.si_my_headImg, "field 'siMyHeadImg'", ShapeImageView.class);
    viewSiMyHeadImg = view;
    // Each listener forwards to the fragment's single onClick, which tells the sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Name and balance are display-only, so they are looked up and cast in one step without a
    // listener.
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMyMoney'", TextView.class);
    // The money row has no field on the fragment; only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.fl_my_money, "method 'onClick'");
    viewFlMyMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining rows follow the same pattern: a required lookup, a stored reference and a
    // debouncing listener. A missing id in the layout fails at bind time, not at the first tap.
    view = Utils.findRequiredView(source, R.id.fl_my_share, "method 'onClick'");
    viewFlMyShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_recharge, "method 'onClick'");
    viewFlMyRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onClick'");
    viewTvMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_common, "method 'onClick'");
    viewTvMyCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_collection, "method 'onClick'");
    viewTvMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_coupon, "method 'onClick'");
    viewTvMyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_address, "method 'onClick'");
    viewTvMyAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The fragment fields are nulled first so it holds no views after its view has been torn down.
    target.siMyHeadImg = null;
    target.tvMyName = null;
    target.tvMyMoney = null;

    // All nine click sources lose their listeners; otherwise they would keep the fragment
    // reachable through onClick.
    viewSiMyHeadImg.setOnClickListener(null);
    viewSiMyHeadImg = null;
    viewFlMyMoney.setOnClickListener(null);
    viewFlMyMoney = null;
    viewFlMyShare.setOnClickListener(null);
    viewFlMyShare = null;
    viewFlMyRecharge.setOnClickListener(null);
    viewFlMyRecharge = null;
    viewTvMyOrder.setOnClickListener(null);
    viewTvMyOrder = null;
    viewTvMyCommon.setOnClickListener(null);
    viewTvMyCommon = null;
    viewTvMyCollection.setOnClickListener(null);
    viewTvMyCollection = null;
    viewTvMyCoupon.setOnClickListener(null);
    viewTvMyCoupon = null;
    viewTvMyAddress.setOnClickListener(null);
    viewTvMyAddress = null;

    // Clearing the target last lets the null check above detect any later call.
    this.target = null;
  }
}
