/*
 * Connects RegisterActivity2's annotated fields to its layout. The constructor looks up each view
 * by id in source, stores it in the activity, and routes clicks on the next button to the
 * activity's onClick. unbind reverses this and can succeed only once.
 */
package com.dorranor.basket.gz.Account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class RegisterActivity2_ViewBinding<T extends RegisterActivity2> implements Unbinder {
  protected T target;

  private View viewRegisterNext;

  /**
   * Each required lookup fails with a message naming the field if the id is absent or the view has
   * another type, so the layout must hold all four views.
   */
  public RegisterActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.registerPwd = Utils.findRequiredViewAsType(source, R.id.register_pwd, "field 'registerPwd'", EditText.class);
    target.registerPwd2 = Utils.findRequiredViewAsType(source, R.id.register_pwd2, "field 'registerPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_next, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register_next, "field 'register'", Button.class);
    viewRegisterNext = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.activityRegister2 = Utils.findRequiredViewAsType(source, R.id.activity_register2, "field 'activityRegister2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerPwd = null;
    target.registerPwd2 = null;
    target.register = null;
    target.activityRegister2 = null;

    viewRegisterNext.setOnClickListener(null);
    viewRegisterNext = null;

    this.target = null;
  }
}
