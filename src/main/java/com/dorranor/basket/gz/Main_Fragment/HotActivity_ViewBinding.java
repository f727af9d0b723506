/*
 * Assigns the activity's annotated view fields from the layout. The constructor looks up each id
 * under source and writes the view into the matching field of target, and unbind() nulls those
 * same fields. Each quoted field name is used in the error a lookup helper raises when a view is
 * missing or has the wrong type.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.MyRadioGroup;
import com.dorranor.basket.gz.UI.RecyclerScrollView;

public class HotActivity_ViewBinding<T extends HotActivity> implements Unbinder {
  /**
   * The activity whose fields were set; unbind() clears it, so calling unbind() again throws.
   */
  protected T target;

  public HotActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpHot = Utils.findRequiredViewAsType(source, R.id.vp_hot, "field 'vpHot'", ViewPager.class);
    target.btnHotLeft = Utils.findRequiredViewAsType(source, R.id.btn_hot_left, "field 'btnHotLeft'", RadioButton.class);
    target.btnHotRight = Utils.findRequiredViewAsType(source, R.id.btn_hot_right, "field 'btnHotRight'", RadioButton.class);
    target.hotGroup = Utils.findRequiredViewAsType(source, R.id.hot_group, "field 'hotGroup'", MyRadioGroup.class);
    // These two underline views are declared as plain View, so no type check is applied.
    target.vLeft = Utils.findRequiredView(source, R.id.v_left, "field 'vLeft'");
    target.vRight = Utils.findRequiredView(source, R.id.v_right, "field 'vRight'");
    target.rcHot = Utils.findRequiredViewAsType(source, R.id.rc_hot, "field 'rcHot'", RecyclerView.class);
    target.recyclerScroll = Utils.findRequiredViewAsType(source, R.id.recycler_scroll, "field 'recyclerScroll'", RecyclerScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpHot = null;
    target.btnHotLeft = null;
    target.btnHotRight = null;
    target.hotGroup = null;
    target.vLeft = null;
    target.vRight = null;
    target.rcHot = null;
    target.recyclerScroll = null;
    target.swipeRefresh = null;

    // Dropping target after clearing the fields makes this binder unusable for a second unbind().
    this.target = null;
  }
}
