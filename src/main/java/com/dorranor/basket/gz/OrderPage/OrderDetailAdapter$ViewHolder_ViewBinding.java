/*
 * Fills the four view fields of an OrderDetailAdapter.ViewHolder from a row view by id and type,
 * and clears them again on unbind. The lookups are required, so a row layout missing one of these
 * ids fails when the holder is created.
 */
package com.dorranor.basket.gz.OrderPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class OrderDetailAdapter$ViewHolder_ViewBinding<T extends OrderDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public OrderDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemOrderDetailIcon = Utils.findRequiredViewAsType(source, R.id.item_order_detail_icon, "field 'itemOrderDetailIcon'", ImageView.class);
    target.itemOrderDetailName = Utils.findRequiredViewAsType(source, R.id.item_order_detail_name, "field 'itemOrderDetailName'", TextView.class);
    target.itemOrderDetailNum = Utils.findRequiredViewAsType(source, R.id.item_order_detail_num, "field 'itemOrderDetailNum'", TextView.class);
    target.itemOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.item_order_detail_price, "field 'itemOrderDetailPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard makes a second call fail instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemOrderDetailIcon = null;
    target.itemOrderDetailName = null;
    target.itemOrderDetailNum = null;
    target.itemOrderDetailPrice = null;

    this.target = null;
  }
}
