/*
 * Attaches the six view fields of OrderAdapter.ViewHolder to views in one order row and detaches
 * them later. ButterKnife.bind in the holder's constructor builds this object. The constructor
 * looks up the icon, name, quantity, price, time and clickable container by id and type, and
 * unbind clears that same set.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class OrderAdapter$ViewHolder_ViewBinding<T extends OrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public OrderAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a view of another class makes findRequiredViewAsType throw
        // IllegalStateException, with the quoted field name in its message, when the holder is
        // created.
        target.itemOrderIcon = Utils.findRequiredViewAsType(source, R.id.item_order_icon, "field \'itemOrderIcon\'", ImageView.class);
        target.itemOrderName = Utils.findRequiredViewAsType(source, R.id.item_order_name, "field \'itemOrderName\'", TextView.class);
        target.itemOrderNum = Utils.findRequiredViewAsType(source, R.id.item_order_num, "field \'itemOrderNum\'", TextView.class);
        target.itemOrderPrice = Utils.findRequiredViewAsType(source, R.id.item_order_price, "field \'itemOrderPrice\'", TextView.class);
        target.itemOrderTime = Utils.findRequiredViewAsType(source, R.id.item_order_time, "field \'itemOrderTime\'", TextView.class);
        target.itemOrderContain = Utils.findRequiredViewAsType(source, R.id.item_order_contain, "field \'itemOrderContain\'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Only the first unbind succeeds; after it the target is null and later calls throw.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.itemOrderIcon = null;
        target.itemOrderName = null;
        target.itemOrderNum = null;
        target.itemOrderPrice = null;
        target.itemOrderTime = null;
        target.itemOrderContain = null;
        this.target = null;
    }
}
