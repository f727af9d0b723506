/*
 * ButterKnife binding for MyCollectionActivity: the constructor sets the layCollectionBtn field
 * and sends clicks on the add and remove buttons to target.onClick, and unbind clears the field
 * and both listeners.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this button's click listener.
   */
  private View viewCollectionAdd;

  private View viewCollectionDel;

  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type; the
    // string names the field in that error.
    target.layCollectionBtn = Utils.findRequiredViewAsType(source, R.id.lay_collection_btn, "field 'layCollectionBtn'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_collection_add, "method 'onClick'");
    viewCollectionAdd = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection_del, "method 'onClick'");
    viewCollectionDel = view;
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

    target.layCollectionBtn = null;

    viewCollectionAdd.setOnClickListener(null);
    viewCollectionAdd = null;
    viewCollectionDel.setOnClickListener(null);
    viewCollectionDel = null;

    this.target = null;
  }
}
