/*
 * Connects SearchActivity's bound fields to views under source. It also wires the back button to
 * target.onClick through ButterKnife's DebouncingOnClickListener, which drops clicks that come
 * right after another. unbind nulls the fields, removes the click listener and drops both
 * references; calling it again throws IllegalStateException.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ClearEditText;
import com.dorranor.basket.gz.UI.RecyclerScrollView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener set on it.
     */
    private View backView;

    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.editSearchKey = Utils.findRequiredViewAsType(source, R.id.edit_search_key, "field 'editSearchKey'", ClearEditText.class);
        target.rcSearch = Utils.findRequiredViewAsType(source, R.id.rc_search, "field 'rcSearch'", RecyclerView.class);
        target.scrollSearch = Utils.findRequiredViewAsType(source, R.id.scroll_search, "field 'scrollSearch'", RecyclerScrollView.class);
        target.swipeSearch = Utils.findRequiredViewAsType(source, R.id.swipe_search, "field 'swipeSearch'", SwipeRefreshLayout.class);
        View view;
        // The description names onClick in the error thrown if iv_search_back is missing.
        view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editSearchKey = null;
        target.rcSearch = null;
        target.scrollSearch = null;
        target.swipeSearch = null;

        // Removing the listener stops a later click from calling into the unbound activity.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
