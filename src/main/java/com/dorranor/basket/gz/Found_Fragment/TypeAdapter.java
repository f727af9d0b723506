/*
 * Adapts the category list to grid cells that show each category's name and image, and reports
 * taps as a position to an optional listener. It keeps the caller's list rather than a copy, so
 * whoever changes that list must call notifyDataSetChanged.
 */
package com.dorranor.basket.gz.Found_Fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.ProductType;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProductType> types;
    private OnItemClickListener listener;

    public TypeAdapter(List<ProductType> types, Context context) {
        this.types = types;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of throwing.
        return types == null ? 0 : types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemTypeName.setText(types.get(position).getCate_name());
        Glide.with(context)
                .load("http://images.example/Public/Upload/" + types.get(position).getCate_thumb())
                .into(viewHolder.itemTypeImg);
        // The listener is read at click time, so one set after binding still receives taps. With
        // none set, a tap is ignored. The reported position is the one captured when the cell was
        // bound.
        viewHolder.itemTypeContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the cell's layout_ attributes apply
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_type_img)
        ImageView itemTypeImg;
        @BindView(R.id.item_type_name)
        TextView itemTypeName;
        @BindView(R.id.item_type_contain)
        LinearLayout itemTypeContain;

        ViewHolder(View view){
            super(view);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this,view);
        }
    }
}
