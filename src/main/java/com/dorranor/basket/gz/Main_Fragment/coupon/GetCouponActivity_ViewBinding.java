package com.dorranor.basket.gz.Main_Fragment.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.dorranor.basket.gz.R;

/**
 * Binding for GetCouponActivity. It fills eight view fields and wires the confirm button to
 * onClick, and unbind undoes both.
 */
public class GetCouponActivity_ViewBinding<T extends GetCouponActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View sureButtonView;

  public GetCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCouponNumber = b_2.a(source, R.id.tv_coupon_number, "field 'tvCouponNumber'", TextView.class);
    target.tvCouponType = b_2.a(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.tvCouponTime = b_2.a(source, R.id.tv_coupon_time, "field 'tvCouponTime'", TextView.class);
    target.layCouponDetail = b_2.a(source, R.id.lay_coupon_detail, "field 'layCouponDetail'", LinearLayout.class);
    target.rayCouponBg = b_2.a(source, R.id.ray_coupon_bg, "field 'rayCouponBg'", RelativeLayout.class);
    target.editCouponId = b_2.a(source, R.id.edit_coupon_id, "field 'editCouponId'", EditText.class);
    target.editCouponPwd = b_2.a(source, R.id.edit_coupon_pwd, "field 'editCouponPwd'", EditText.class);
    target.tvCouponExplain = b_2.a(source, R.id.tv_coupon_explain, "field 'tvCouponExplain'", TextView.class);
    view = b_2.a(source, R.id.btn_coupon_sure, "method 'onClick'");
    sureButtonView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. Calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCouponNumber = null;
    target.tvCouponType = null;
    target.tvCouponTime = null;
    target.layCouponDetail = null;
    target.rayCouponBg = null;
    target.editCouponId = null;
    target.editCouponPwd = null;
    target.tvCouponExplain = null;

    // Removing the listener stops a later click from calling onClick after the activity's fields
    // have been nulled.
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;

    this.target = null;
  }
}
