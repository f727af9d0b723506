/*
 * Fills the five ButterKnife fields of a CommonAdapter.ViewHolder from the row view and clears
 * them on unbind. containerLayout and textWatcher are left alone, because the holder sets them
 * itself. Every id must be present with the stated class, and a second unbind throws
 * IllegalStateException.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

public class CommonAdapter$ViewHolder_ViewBinding<T extends CommonAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public CommonAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.itemCommonTime = Utils.findRequiredViewAsType(source, R.id.item_common_time, "field 'itemCommonTime'", TextView.class);

        target.itemCommonIcon = Utils.findRequiredViewAsType(source, R.id.item_common_icon, "field 'itemCommonIcon'", ImageView.class);

        target.itemCommonName = Utils.findRequiredViewAsType(source, R.id.item_common_name, "field 'itemCommonName'", TextView.class);

        target.tvCommonDesc = Utils.findRequiredViewAsType(source, R.id.tv_common_desc, "field 'tvCommonDesc'", TextView.class);

        // This is the field whose text watcher CommonAdapter swaps on each bind.
        target.editCommonContent = Utils.findRequiredViewAsType(source, R.id.edit_common_content, "field 'editCommonContent'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemCommonTime = null;
        target.itemCommonIcon = null;
        target.itemCommonName = null;
        target.tvCommonDesc = null;
        target.editCommonContent = null;

        this.target = null;
    }
}
