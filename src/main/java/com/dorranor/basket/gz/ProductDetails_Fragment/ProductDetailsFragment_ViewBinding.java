/*
 * Binds ProductDetailsFragment's annotated fields to views in a given layout and routes four
 * clickable views to its onClick. The constructor looks up each view by id, fails if one is absent
 * or of the wrong type, and wraps click handling in debouncing listeners. unbind reverses this: it
 * nulls every field and listener and clears target, so the fragment's views are no longer
 * reachable through this object and a second unbind is refused.
 */
package com.dorranor.basket.gz.ProductDetails_Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.CountFrame;
import com.dorranor.basket.gz.UI.RecyclerViewEdge;

public class ProductDetailsFragment_ViewBinding<T extends ProductDetailsFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as released.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View viewLayDetailCollection;

  private View viewLayDetailAddress;

  private View viewLayDetailCommon;

  private View viewBtnAddCart;

  public ProductDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is missing from the layout, so the
    // layout and the annotations must match.
    target.ivDetailHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_detail_headImg, "field 'ivDetailHeadImg'", ViewPager.class);
    target.ivDetailCollection = Utils.findRequiredViewAsType(source, R.id.iv_detail_collection, "field 'ivDetailCollection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_detail_collection, "field 'layDetailCollection' and method 'onClick'");
    target.layDetailCollection = Utils.castView(view, R.id.lay_detail_collection, "field 'layDetailCollection'", RelativeLayout.class);
    viewLayDetailCollection = view;
    // The debouncing listener ignores further clicks until the main thread posts its reset, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.tvDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
    target.tvDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_detail_price, "field 'tvDetailPrice'", TextView.class);
    target.tvDetailFreight = Utils.findRequiredViewAsType(source, R.id.tv_detail_freight, "field 'tvDetailFreight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_detail_address, "field 'layDetailAddress' and method 'onClick'");
    target.layDetailAddress = Utils.castView(view, R.id.lay_detail_address, "field 'layDetailAddress'", LinearLayout.class);
    viewLayDetailAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_detail_common, "field 'layDetailCommon' and method 'onClick'");
    target.layDetailCommon = Utils.castView(view, R.id.lay_detail_common, "field 'layDetailCommon'", RelativeLayout.class);
    viewLayDetailCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcDetail = Utils.findRequiredViewAsType(source, R.id.rc_detail_common, "field 'rcDetail'", RecyclerViewEdge.class);
    target.tvDetailCommonNum = Utils.findRequiredViewAsType(source, R.id.tv_detail_commonNum, "field 'tvDetailCommonNum'", TextView.class);
    target.editAddCartNum = Utils.findRequiredViewAsType(source, R.id.edit_add_cart_num, "field 'editAddCartNum'", CountFrame.class);
    target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvDetailAddress'", TextView.class);
    // btn_add_cart has no field on the fragment, only a click listener, so its view is kept here
    // alone.
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "method 'onClick'");
    viewBtnAddCart = view;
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
    // A second unbind throws. ProductDetailsFragment calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's HeadImgHandler checks ivDetailHeadImg for null to tell that this has run.
    target.ivDetailHeadImg = null;
    target.ivDetailCollection = null;
    target.layDetailCollection = null;
    target.tvDetailTitle = null;
    target.tvDetailContent = null;
    target.tvDetailPrice = null;
    target.tvDetailFreight = null;
    target.layDetailAddress = null;
    target.layDetailCommon = null;
    target.rcDetail = null;
    target.tvDetailCommonNum = null;
    target.editAddCartNum = null;
    target.tvDetailAddress = null;

    // Listeners are removed so the views no longer hold the anonymous listeners and, through them,
    // the target.
    viewLayDetailCollection.setOnClickListener(null);
    viewLayDetailCollection = null;
    viewLayDetailAddress.setOnClickListener(null);
    viewLayDetailAddress = null;
    viewLayDetailCommon.setOnClickListener(null);
    viewLayDetailCommon = null;
    viewBtnAddCart.setOnClickListener(null);
    viewBtnAddCart = null;

    this.target = null;
  }
}
