/*
 * Fills, and later clears, the three view fields of GetCouponAdapter.ViewHolder for one row. Its
 * constructor, reached through ButterKnife.bind in that holder, finds each view by id and required
 * type and throws IllegalStateException if one is missing or of another class. unbind nulls the
 * fields and the target, and throws if called again.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.dorranor.basket.gz.R;

public class GetCouponAdapter$ViewHolder_ViewBinding<T extends GetCouponAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public GetCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The get area is typed as RelativeLayout, so the item_coupon_get element in the layout
        // must be that class or a subclass.
        target.itemCouponGet = Utils.findRequiredViewAsType(source, R.id.item_coupon_get, "field \'itemCouponGet\'", RelativeLayout.class);
        target.itemCouponIcon = Utils.findRequiredViewAsType(source, R.id.item_coupon_icon, "field \'itemCouponIcon\'", ShapeImageView.class);
        target.itemCouponName = Utils.findRequiredViewAsType(source, R.id.item_coupon_name, "field \'itemCouponName\'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.itemCouponGet = null;
        target.itemCouponIcon = null;
        target.itemCouponName = null;
        this.target = null;
    }
}
