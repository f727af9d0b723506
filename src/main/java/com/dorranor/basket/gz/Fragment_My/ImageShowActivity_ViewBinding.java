/*
 * Wires ImageShowActivity's four annotated views from the inflated layout and routes taps on the
 * back and delete icons to its onClick. Each clickable view is kept in a field so unbind can
 * detach its listener. unbind clears the bound fields and listeners and may run only once; a
 * second call throws IllegalStateException.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class ImageShowActivity_ViewBinding<T extends ImageShowActivity> implements Unbinder {
  protected T target;

  private View viewBackIcon;

  private View viewDeleteIcon;

  public ImageShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onClick'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    viewBackIcon = view;
    // The debouncing wrapper ignores a repeat tap that arrives before the current one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and type-checked in one step.
    target.picNum = Utils.findRequiredViewAsType(source, R.id.pic_num, "field 'picNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_icon, "field 'deleteIcon' and method 'onClick'");
    target.deleteIcon = Utils.castView(view, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    viewDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this check rejects the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.backIcon = null;
    target.picNum = null;
    target.deleteIcon = null;
    target.title = null;

    // Detaching the listeners stops the views from keeping references to the activity after
    // unbind.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewDeleteIcon.setOnClickListener(null);
    viewDeleteIcon = null;

    this.target = null;
  }
}
