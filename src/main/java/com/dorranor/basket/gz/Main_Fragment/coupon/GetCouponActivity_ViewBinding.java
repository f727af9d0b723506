/*
 * Connects GetCouponActivity to its layout. The constructor assigns the eight annotated view
 * fields by id and routes taps on btn_coupon_sure to the activity's onClick, and unbind undoes
 * both. The button view is kept in a field so unbind can remove the listener it installed.
 * tv_coupon_price is not touched here, because the activity looks it up itself.
 */
package com.dorranor.basket.gz.Main_Fragment.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class GetCouponActivity_ViewBinding<T extends GetCouponActivity> implements Unbinder {
  protected T target;

  private View sureButtonView;

  public GetCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_coupon_number, "field 'tvCouponNumber'", TextView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.tvCouponTime = Utils.findRequiredViewAsType(source, R.id.tv_coupon_time, "field 'tvCouponTime'", TextView.class);
    target.layCouponDetail = Utils.findRequiredViewAsType(source, R.id.lay_coupon_detail, "field 'layCouponDetail'", LinearLayout.class);
    target.rayCouponBg = Utils.findRequiredViewAsType(source, R.id.ray_coupon_bg, "field 'rayCouponBg'", RelativeLayout.class);
    target.editCouponId = Utils.findRequiredViewAsType(source, R.id.edit_coupon_id, "field 'editCouponId'", EditText.class);
    target.editCouponPwd = Utils.findRequiredViewAsType(source, R.id.edit_coupon_pwd, "field 'editCouponPwd'", EditText.class);
    target.tvCouponExplain = Utils.findRequiredViewAsType(source, R.id.tv_coupon_explain, "field 'tvCouponExplain'", TextView.class);
    // The description names the method, so a missing button id fails with a message that points at
    // onClick.
    view = Utils.findRequiredView(source, R.id.btn_coupon_sure, "method 'onClick'");
    sureButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap sends only one request.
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

    target.tvCouponNumber = null;
    target.tvCouponType = null;
    target.tvCouponTime = null;
    target.layCouponDetail = null;
    target.rayCouponBg = null;
    target.editCouponId = null;
    target.editCouponPwd = null;
    target.tvCouponExplain = null;

    // Clearing the listener drops the button's reference to the anonymous listener, which holds
    // the activity.
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;

    this.target = null;
  }
}
