/*
 * ButterKnife binding for MyCommonActivity: the constructor fills the three bound view fields and
 * sends clicks on the review link and on the banner's delete icon to target.onClick, and unbind
 * clears the fields and both listeners.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class MyCommonActivity_ViewBinding<T extends MyCommonActivity> implements Unbinder {
  protected T target;

  private View viewCommonTo;

  private View viewCommonDelete;

  public MyCommonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type; the
    // string names the field in that error.
    target.tvCommonBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_common_balance_num, "field 'tvCommonBalanceNum'", TextView.class);
    View view;
    // tv_common_to is both a bound field and a click source, so it is looked up once, cast to
    // TextView for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_common_to, "field 'tvCommonTo' and method 'onClick'");
    target.tvCommonTo = Utils.castView(view, R.id.tv_common_to, "field 'tvCommonTo'", TextView.class);
    viewCommonTo = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap opens the review screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rayCommonBalance = Utils.findRequiredViewAsType(source, R.id.ray_common_balance, "field 'rayCommonBalance'", RelativeLayout.class);
    // The delete icon has no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_common_delete, "method 'onClick'");
    viewCommonDelete = view;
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCommonBalanceNum = null;
    target.tvCommonTo = null;
    target.rayCommonBalance = null;

    viewCommonTo.setOnClickListener(null);
    viewCommonTo = null;
    viewCommonDelete.setOnClickListener(null);
    viewCommonDelete = null;

    this.target = null;
  }
}
