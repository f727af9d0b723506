/*
 * Shows products as rows of image, name and price in a RecyclerView. Each row is inflated from
 * item_main_lay2, and Glide loads the product's preview thumb from the upload address. The price
 * is shown as "¥ price/kg" through CommonUtil.colorizePrice with two colors. A tap on the row
 * container passes the position to the OnItemClickListener, if one is set.
 */
package com.dorranor.basket.gz.Main_Fragment;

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
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class MainRecycleAdapter2 extends RecyclerView.Adapter {
    Context context;
    List<Product> products;
    private OnItemClickListener itemClickListener;

    /**
     * The adapter keeps a reference to the caller's list, so products appended to it appear after
     * notifyItemRangeInserted without needing a new adapter.
     */
    public MainRecycleAdapter2(List<Product> products, Context context) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {

        ViewHolder holder = (ViewHolder) baseHolder;
        // The product is read at bind time. A click then reports this position, and the caller
        // looks up its own list with it.
        final Product p = products.get(position);
        //*****************加载图片

        Glide.with(context)
                .load("http://vegshop.example/Public/Upload/" + p.getPreview_thumb())
                .into(holder.ivMainPIcon);

        holder.tvMainPName.setText(p.getGoods_name());
        holder.tvMainPPrice.setText(CommonUtil.colorizePrice("¥ " + p.getPrice() + "/kg"
                , "#333333", "#666666"));

        // The listener is read when the click happens, so one set after binding still receives
        // taps.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout attributes on the row's root are not applied as layout
        // params; the RecyclerView's layout manager supplies default ones instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_lay2, null, false);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_main_p_icon)
        ImageView ivMainPIcon;
        @BindView(R.id.tv_main_p_name)
        TextView tvMainPName;
        @BindView(R.id.tv_main_p_price)
        TextView tvMainPPrice;
        private LinearLayout itemContainer;

        ViewHolder(View itemView) {
            super(itemView);
            // itemContainer is found by id directly rather than bound by ButterKnife; the row
            // click listener is set on it.
            itemContainer = itemView.findViewById(R.id.item_main_p_contain);
            ButterKnife.bind(this, itemView);

        }
    }
}
