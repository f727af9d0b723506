/*
 * Binds the product row's ivMainPIcon, tvMainPName and tvMainPPrice fields to the iv_main_p_icon,
 * tv_main_p_name and tv_main_p_price views inside the source view. unbind sets all three fields
 * and target to null, so a second unbind throws IllegalStateException.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class MainRecycleAdapter2$ViewHolder_ViewBinding<T extends MainRecycleAdapter2.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails during construction if a view is missing or has a different type.
   */
  public MainRecycleAdapter2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivMainPIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_p_icon, "field 'ivMainPIcon'", ImageView.class);
    target.tvMainPName = Utils.findRequiredViewAsType(source, R.id.tv_main_p_name, "field 'tvMainPName'", TextView.class);
    target.tvMainPPrice = Utils.findRequiredViewAsType(source, R.id.tv_main_p_price, "field 'tvMainPPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMainPIcon = null;
    target.tvMainPName = null;
    target.tvMainPPrice = null;

    this.target = null;
  }
}
