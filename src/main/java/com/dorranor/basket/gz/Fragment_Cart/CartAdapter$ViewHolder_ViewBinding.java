/*
 * Looks up each view of a cart list row by id, casts it to the expected type and stores it in the
 * matching CartAdapter.ViewHolder field. unbind nulls those fields and refuses to run twice.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.CountFrame;

public class CartAdapter$ViewHolder_ViewBinding<T extends CartAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CartAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // class, so a layout mismatch fails at bind time rather than at first use.
    target.itemCartIcon = Utils.findRequiredViewAsType(source, R.id.item_cart_icon, "field 'itemCartIcon'", ImageView.class);
    target.itemCartName = Utils.findRequiredViewAsType(source, R.id.item_cart_name, "field 'itemCartName'", TextView.class);
    target.itemCartPrice = Utils.findRequiredViewAsType(source, R.id.item_cart_price, "field 'itemCartPrice'", TextView.class);
    target.itemCartCheck = Utils.findRequiredViewAsType(source, R.id.item_cart_check, "field 'itemCartCheck'", CheckBox.class);
    target.itemCartNum = Utils.findRequiredViewAsType(source, R.id.item_cart_num, "field 'itemCartNum'", CountFrame.class);
    target.itemCartContain = Utils.findRequiredViewAsType(source, R.id.item_cart_contain, "field 'itemCartContain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemCartIcon = null;
    target.itemCartName = null;
    target.itemCartPrice = null;
    target.itemCartCheck = null;
    target.itemCartNum = null;
    target.itemCartContain = null;

    // Clearing target is what makes any later unbind throw.
    this.target = null;
  }
}
