/*
 * Binds the views of a registration step to fields of its activity and sends clicks on three of
 * them to the activity's single onClick through ButterKnife's debouncing listener. The constructor
 * finds each view by id under source, casts it into the target's field, and keeps each clickable
 * view so that unbind can detach its listener later. unbind clears the four target fields, removes
 * the three listeners and drops the target. A second call to unbind throws.
 */
package com.dorranor.basket.gz.Account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class RegisterActivity4_ViewBinding<T extends RegisterActivity4> implements Unbinder {
  protected T target;

  private View regionView;

  private View finishView;

  private View cityView;

  public RegisterActivity4_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source. The description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_register4_city, "field 'tvRegister4City' and method 'onClick'");
    target.tvRegister4City = Utils.castView(view, R.id.tv_register4_city, "field 'tvRegister4City'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register4_region, "field 'btnRegister4Region' and method 'onClick'");
    target.btnRegister4Region = Utils.castView(view, R.id.btn_register4_region, "field 'btnRegister4Region'", Button.class);
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRegister4Street = Utils.findRequiredViewAsType(source, R.id.et_register4_street, "field 'etRegister4Street'", EditText.class);
    target.activityRegister4 = Utils.findRequiredViewAsType(source, R.id.activity_register4, "field 'activityRegister4'", LinearLayout.class);
    // The finish button has no field on the target, so only its click listener is bound here and
    // later cleared.
    view = Utils.findRequiredView(source, R.id.btn_register4_finish, "method 'onClick'");
    finishView = view;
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
    // this.target is set to null at the end of unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRegister4City = null;
    target.btnRegister4Region = null;
    target.etRegister4Street = null;
    target.activityRegister4 = null;

    cityView.setOnClickListener(null);
    cityView = null;
    regionView.setOnClickListener(null);
    regionView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
