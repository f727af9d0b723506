/*
 * Connects RegisterActivity3's three view fields to the layout and sends clicks on four views to
 * the activity's onClick(View). Each listener passes the clicked view on, so onClick can tell the
 * views apart by id. The clicked views are kept so unbind can detach the listeners and clear the
 * fields, after which the binder cannot be used again.
 */
package com.dorranor.basket.gz.Account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.dorranor.basket.gz.R;

public class RegisterActivity3_ViewBinding<T extends RegisterActivity3> implements Unbinder {
  protected T target;

  /**
   * Kept, like the three fields below, only so unbind can remove the listener.
   */
  private View viewIcon;

  private View viewJump;

  private View viewDefault;

  private View viewNext;

  public RegisterActivity3_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view makes the lookup fail with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.iv_register3_icon, "field 'ivRegister3Icon' and method 'onClick'");
    target.ivRegister3Icon = Utils.castView(view, R.id.iv_register3_icon, "field 'ivRegister3Icon'", ShapeImageView.class);
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register3_jump, "field 'tvRegister3Jump' and method 'onClick'");
    target.tvRegister3Jump = Utils.castView(view, R.id.tv_register3_jump, "field 'tvRegister3Jump'", TextView.class);
    viewJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register3_default, "field 'ivRegister3Default' and method 'onClick'");
    target.ivRegister3Default = Utils.castView(view, R.id.iv_register3_default, "field 'ivRegister3Default'", ImageView.class);
    viewDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next text has a click handler but no field, so it is only looked up and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_register3_next, "method 'onClick'");
    viewNext = view;
    // As with the other three, a rapid second tap is dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRegister3Icon = null;
    target.tvRegister3Jump = null;
    target.ivRegister3Default = null;

    // Listeners are removed so the views no longer call into the activity.
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewJump.setOnClickListener(null);
    viewJump = null;
    viewDefault.setOnClickListener(null);
    viewDefault = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
