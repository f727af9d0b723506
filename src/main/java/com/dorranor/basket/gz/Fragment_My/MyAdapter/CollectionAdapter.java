/*
 * Adapter for a list of products showing name, per-kilo price and thumbnail, with a check mark per
 * row taken from a parallel checkedStates list. Outside edit mode the check area is hidden and a
 * row tap reports its position. In edit mode the check area shows, and a tap on it or on the radio
 * button toggles the mark and reports the position. The caller owns both lists and the mode;
 * setEditMode changes only rows bound afterwards, so a notify call must follow it.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Product> products;
    private OnItemClickListener listener;
    private boolean editMode = false;
    /**
     * Read by position, so it needs at least as many entries as products. The adapter never writes
     * to it.
     */
    private List<Boolean> checkedStates;

    public CollectionAdapter(Context context, List<Product> products, List<Boolean> checked){
        this.context = context;
        this.checkedStates = checked;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder0, final int position) {
        final ViewHolder holder= (ViewHolder) holder0;
        // Reset from checkedStates on every bind, so a toggle made by the tap handlers lasts only
        // until the row is bound again unless the listener also updates the list.
        holder.itemCollectionCheck.setChecked(checkedStates.get(position));
        if (!editMode) {
            holder.itemCollectionCheckLay.setVisibility(View.GONE);
            holder.itemCollectionContain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        } else {
            holder.itemCollectionCheckLay.setVisibility(View.VISIBLE);
            // A row tap reports nothing in edit mode, also on a holder first bound outside it.
            holder.itemCollectionContain.setOnClickListener(null);
            holder.itemCollectionCheckLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the tap does nothing at all, not even the toggle.
                    if (listener != null) {
                        holder.itemCollectionCheck.setChecked(!holder.itemCollectionCheck.isChecked());
                        listener.onItemClick(position);
                    }
                }
            });
            holder.itemCollectionCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        holder.itemCollectionCheck.setChecked(!holder.itemCollectionCheck.isChecked());
                        listener.onItemClick(position);
                    }
                }
            });
        }

        holder.itemCollectionName.setText(this.products.get(position).getGoods_name());
        // Shown as "¥ <price>/kg", with CommonUtil.colorizePrice applying the two colours.
        holder.itemCollectionPrice.setText(CommonUtil.colorizePrice("¥ "+ this.products.get(position).getPrice() + "/kg", "#333333", "#666666"));
        // The image address is the upload base path followed by the product's preview_thumb.
        Glide.with(context).load("http://images.example/Public/Upload/" + this.products.get(position).getPreview_thumb()).into(holder.itemCollectionIcon);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_collection,null);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_collection_icon)
        ImageView itemCollectionIcon;
        @BindView(R.id.item_collection_name)
        TextView itemCollectionName;
        @BindView(R.id.item_collection_price)
        TextView itemCollectionPrice;
        @BindView(R.id.item_collection_contain)
        LinearLayout itemCollectionContain;
        @BindView(R.id.item_collection_check)
        RadioButton itemCollectionCheck;
        @BindView(R.id.item_collection_check_lay)
        RelativeLayout itemCollectionCheckLay;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
