/*
 * Fills the six view fields of a CollectionAdapter.ViewHolder from the row view and clears them on
 * unbind. Each lookup requires the id to be present with the stated view class; the quoted field
 * name only shapes the error message. unbind nulls every field and then the target, so a second
 * call throws IllegalStateException.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class CollectionAdapter$ViewHolder_ViewBinding<T extends CollectionAdapter.ViewHolder> implements
        Unbinder {

    protected T target;

    public CollectionAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.itemCollectionIcon = Utils.findRequiredViewAsType(source, R.id.item_collection_icon, "field 'itemCollectionIcon'", ImageView.class);

        target.itemCollectionName = Utils.findRequiredViewAsType(source, R.id.item_collection_name, "field 'itemCollectionName'", TextView.class);

        target.itemCollectionPrice = Utils.findRequiredViewAsType(source, R.id.item_collection_price, "field 'itemCollectionPrice'", TextView.class);

        // In CollectionAdapter this container takes the row tap outside edit mode, while
        // itemCollectionCheckLay takes the check taps inside it.
        target.itemCollectionContain = Utils.findRequiredViewAsType(source, R.id.item_collection_contain, "field 'itemCollectionContain'",
                LinearLayout.class);

        target.itemCollectionCheck = Utils.findRequiredViewAsType(source, R.id.item_collection_check, "field 'itemCollectionCheck'", RadioButton.class);

        target.itemCollectionCheckLay = Utils.findRequiredViewAsType(source, R.id.item_collection_check_lay, "field 'itemCollectionCheckLay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemCollectionIcon = null;
        target.itemCollectionName = null;
        target.itemCollectionPrice = null;
        target.itemCollectionContain = null;
        target.itemCollectionCheck = null;
        target.itemCollectionCheckLay = null;

        this.target = null;
    }
}
