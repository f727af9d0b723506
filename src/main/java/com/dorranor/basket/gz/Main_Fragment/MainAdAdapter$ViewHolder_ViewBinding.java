/*
 * Binds the ad holder's ivAd field to the iv_ad image view inside the source view and sets it back
 * to null on unbind. Because unbind also nulls target, a second unbind throws
 * IllegalStateException.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class MainAdAdapter$ViewHolder_ViewBinding<T extends MainAdAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MainAdAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAd = null;

    this.target = null;
  }
}
