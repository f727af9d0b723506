/*
 * Adapts a paged product list onto RecyclerLoadAdapter, which holds the items and page counters;
 * this class only creates and fills the rows. Paging starts at page 1 and automatic load-more is
 * switched off, so the owning screen drives every load through the adapter's load listener. Each
 * row shows a thumbnail, name, attribute text and price per kg. Tapping a row opens DetailActivity
 * with the product's goods id.
 */
package com.dorranor.basket.gz.Found_Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.LoadManager.RecyclerLoadAdapter;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

public class ProductAdapter extends RecyclerLoadAdapter{

    public ProductAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // ProductListActivity compares each loaded page with this first page to choose between
        // replacing the items and appending to them.
        setFirstPage(1);
        setAutoLoadMore(false);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        return createProductHolder(parent, type);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Both casts assume every holder came from createProductHolder and every item handed over
        // by the base class is a Product.
        bindProduct((ProductViewHolder) holder, position, (Product) item);
    }

    protected void bindProduct(ProductViewHolder holder, final int position, final Product product) {
        // The thumbnail URL is the fixed upload base followed by the product's preview_thumb path.
        Glide.with(getContext())
                .load("http://images.example/Public/Upload/" + product.getPreview_thumb())
                .into(holder.icon);
        holder.titleView.setText(product.getGoods_name());
        holder.contentView.setText(product.getAttr());
        // For a price of 12.5 the text becomes "¥ 12.5/kg". The next line passes that string and
        // two colours to colorizePrice and shows its result.
        holder.priceView.setText("¥ " + product.getPrice() + "/kg");
        holder.priceView.setText(CommonUtil.colorizePrice(holder.priceView.getText().toString(),"#333333","#666666"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), DetailActivity.class)
                        .putExtra("product_id", product.getGoods_id()));
            }
        });
    }

    protected ProductViewHolder createProductHolder(ViewGroup parent, int type) {
        // With a null parent, the layout_ attributes on the item layout's root element are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_lay,null,false);
        return new ProductViewHolder(view);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView contentView;
        TextView priceView;
        RelativeLayout container;

        /**
         * Each row's views are looked up by id once, when the holder is built.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_main_contain);
            icon = itemView.findViewById(R.id.item_main_icon);
            titleView = itemView.findViewById(R.id.item_main_title);
            contentView = itemView.findViewById(R.id.item_main_content);
            priceView = itemView.findViewById(R.id.item_main_price);
        }
    }
}
