/*
 * Binds ShareActivity's views. It looks up the required text field and the four share buttons in
 * the given source view, assigns the field to the activity, and routes each button's clicks to the
 * activity's onClick. The button references are kept so unbind can detach their listeners and drop
 * every reference, after which the binding cannot be used again.
 */
package com.dorranor.basket.gz.Share;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
    protected T target;

    private View friendButton;
    private View wxButton;
    private View qqZoneButton;
    private View qqButton;

    public ShareActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type.
        target.editShareContent = Utils.findRequiredViewAsType(source, R.id.edit_share_content, "field 'editShareContent'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_share_friend, "method 'onClick'");
        friendButton = view;
        // ButterKnife's DebouncingOnClickListener filters repeated rapid clicks before passing one
        // on to doClick. All four buttons call the same onClick, which tells them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_wx, "method 'onClick'");
        wxButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_qqZone, "method 'onClick'");
        qqZoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
        qqButton = view;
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
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editShareContent = null;

        // Clearing each listener keeps the anonymous listeners, which hold target, from keeping
        // the activity reachable through the views.
        friendButton.setOnClickListener(null);
        friendButton = null;
        wxButton.setOnClickListener(null);
        wxButton = null;
        qqZoneButton.setOnClickListener(null);
        qqZoneButton = null;
        qqButton.setOnClickListener(null);
        qqButton = null;

        this.target = null;
    }
}
