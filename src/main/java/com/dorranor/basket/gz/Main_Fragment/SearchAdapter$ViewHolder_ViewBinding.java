/*
 * Fills and clears the eight view fields of SearchAdapter.ViewHolder. ButterKnife.bind(this, view)
 * in the holder's constructor creates this object, whose constructor looks up each field by id in
 * the row view, and unbind sets them all back to null. Unlike the activity binding, no listeners
 * are attached here; SearchAdapter sets its click listeners itself when it binds a row.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class SearchAdapter$ViewHolder_ViewBinding<T extends SearchAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row layout or the view is not
    // of the given class, so a layout change shows up as soon as a holder is created.
    target.ivSearchItemStatus = Utils.findRequiredViewAsType(source, R.id.iv_search_item_status, "field 'ivSearchItemStatus'", ImageView.class);
    target.ivSearchItemCollection = Utils.findRequiredViewAsType(source, R.id.iv_search_item_collection, "field 'ivSearchItemCollection'", RelativeLayout.class);
    target.tvSearchItemName = Utils.findRequiredViewAsType(source, R.id.tv_search_item_name, "field 'tvSearchItemName'", TextView.class);
    target.tvSearchItemContent = Utils.findRequiredViewAsType(source, R.id.tv_search_item_content, "field 'tvSearchItemContent'", TextView.class);
    target.tvSearchItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_search_item_price, "field 'tvSearchItemPrice'", TextView.class);
    target.tvSearchItemCommonNum = Utils.findRequiredViewAsType(source, R.id.tv_search_item_commonNum, "field 'tvSearchItemCommonNum'", TextView.class);
    target.ivSearchItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_item_icon, "field 'ivSearchItemIcon'", ImageView.class);
    target.laySearchItemContain = Utils.findRequiredViewAsType(source, R.id.lay_search_item_contain, "field 'laySearchItemContain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearchItemStatus = null;
    target.ivSearchItemCollection = null;
    target.tvSearchItemName = null;
    target.tvSearchItemContent = null;
    target.tvSearchItemPrice = null;
    target.tvSearchItemCommonNum = null;
    target.ivSearchItemIcon = null;
    target.laySearchItemContain = null;

    this.target = null;
  }
}
