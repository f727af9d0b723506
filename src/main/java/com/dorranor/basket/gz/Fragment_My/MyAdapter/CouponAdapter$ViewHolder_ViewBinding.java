/*
 * Connects the five view fields of CouponAdapter.ViewHolder to views inside one row and later
 * releases them. ButterKnife.bind in that holder's constructor creates this object, and the
 * constructor finds each view by id and required type. unbind nulls the same fields and drops the
 * target, so it succeeds only once.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.dorranor.basket.gz.R;

public class CouponAdapter$ViewHolder_ViewBinding<T extends CouponAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public CouponAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent from source or the view is not of the given class. A layout edit that drops
        // or retypes one of these views therefore fails when the holder is created, not at bind.
        target.itemCouponIcon = Utils.findRequiredViewAsType(source, R.id.item_coupon_icon, "field \'itemCouponIcon\'", ShapeImageView.class);
        target.itemCouponNum = Utils.findRequiredViewAsType(source, R.id.item_coupon_num, "field \'itemCouponNum\'", TextView.class);
        target.itemCouponTime = Utils.findRequiredViewAsType(source, R.id.item_coupon_time, "field \'itemCouponTime\'", TextView.class);
        target.itemCouponName = Utils.findRequiredViewAsType(source, R.id.item_coupon_name, "field \'itemCouponName\'", TextView.class);
        target.itemCouponRayBg = Utils.findRequiredViewAsType(source, R.id.item_coupon_rayBg, "field \'itemCouponRayBg\'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.itemCouponIcon = null;
        target.itemCouponNum = null;
        target.itemCouponTime = null;
        target.itemCouponName = null;
        target.itemCouponRayBg = null;
        this.target = null;
    }
}
