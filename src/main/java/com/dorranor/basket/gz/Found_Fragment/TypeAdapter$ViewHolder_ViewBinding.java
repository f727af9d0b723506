package com.dorranor.basket.gz.Found_Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorranor.basket.gz.R;

/**
 * Binds TypeAdapter.ViewHolder's three view fields by id when the holder is built, and nulls them
 * again in unbind. findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
public class TypeAdapter$ViewHolder_ViewBinding<T extends TypeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TypeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemTypeImg = Utils.findRequiredViewAsType(source, R.id.item_type_img, "field 'itemTypeImg'", ImageView.class);
    target.itemTypeName = Utils.findRequiredViewAsType(source, R.id.item_type_name, "field 'itemTypeName'", TextView.class);
    target.itemTypeContain = Utils.findRequiredViewAsType(source, R.id.item_type_contain, "field 'itemTypeContain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once. target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemTypeImg = null;
    target.itemTypeName = null;
    target.itemTypeContain = null;

    this.target = null;
  }
}
