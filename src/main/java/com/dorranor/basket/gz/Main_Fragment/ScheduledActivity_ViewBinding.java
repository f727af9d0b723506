/*
 * Connects ScheduledActivity's bound fields to views in the inflated layout and releases them
 * again. The constructor looks up each id under source, checks its type and writes the view into
 * the matching field of target; ButterKnife's Utils throws if an id is missing or has the wrong
 * type. unbind nulls those fields and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.MyRadioGroup;
import com.dorranor.basket.gz.UI.RecyclerScrollView;

public class ScheduledActivity_ViewBinding<T extends ScheduledActivity> implements Unbinder {
    protected T target;

    public ScheduledActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each description names the field in the error thrown if the view cannot be found.
        target.vpScheduled = Utils.findRequiredViewAsType(source, R.id.vp_scheduled, "field 'vpScheduled'", ViewPager.class);
        target.btnScheduledLeft = Utils.findRequiredViewAsType(source, R.id.btn_scheduled_left, "field 'btnScheduledLeft'", RadioButton.class);
        target.btnScheduledRight = Utils.findRequiredViewAsType(source, R.id.btn_scheduled_right, "field 'btnScheduledRight'", RadioButton.class);
        target.scheduledGroup = Utils.findRequiredViewAsType(source, R.id.scheduled_group, "field 'scheduledGroup'", MyRadioGroup.class);
        // vLeft and vRight are plain Views, so no type check is needed.
        target.vLeft = Utils.findRequiredView(source, R.id.v_left, "field 'vLeft'");
        target.vRight = Utils.findRequiredView(source, R.id.v_right, "field 'vRight'");
        target.rcScheduled = Utils.findRequiredViewAsType(source, R.id.rc_scheduled, "field 'rcScheduled'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.recyclerScroll = Utils.findRequiredViewAsType(source, R.id.recycler_scroll, "field 'recyclerScroll'", RecyclerScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpScheduled = null;
        target.btnScheduledLeft = null;
        target.btnScheduledRight = null;
        target.scheduledGroup = null;
        target.vLeft = null;
        target.vRight = null;
        target.rcScheduled = null;
        target.swipeRefresh = null;
        target.recyclerScroll = null;

        // Clearing target last is what makes a second unbind fail at the null check.
        this.target = null;
    }
}
