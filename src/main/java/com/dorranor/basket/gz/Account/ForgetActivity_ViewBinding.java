/*
 * Wires ForgetActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, stores it on the target, and routes clicks on
 * both buttons to target.onClick through debouncing listeners. unbind reverses all of this and may
 * be called only once.
 */
package com.dorranor.basket.gz.Account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
  protected T target;

  private View getCodeView;

  private View submitView;

  public ForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is missing, so a layout
    // without this button fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.btn_forget_getCode, "field 'btnForgetGetCode' and method 'onClick'");
    target.btnForgetGetCode = Utils.castView(view, R.id.btn_forget_getCode, "field 'btnForgetGetCode'", Button.class);
    getCodeView = view;
    // The debouncing listener ignores a click that follows another at once, so a double tap does
    // not send two codes or two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editForgetCode = Utils.findRequiredViewAsType(source, R.id.edit_forget_code, "field 'editForgetCode'", EditText.class);
    target.editForgetPwd = Utils.findRequiredViewAsType(source, R.id.edit_forget_pwd, "field 'editForgetPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_submit, "method 'onClick'");
    submitView = view;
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
    // A second unbind fails here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnForgetGetCode = null;
    target.editForgetCode = null;
    target.editForgetPwd = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
