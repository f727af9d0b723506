/*
 * Displays an order's line items as rows showing name, unit price, quantity and a thumbnail. It
 * holds the caller's list by reference, so OrderDetailActivity refreshes it by refilling that list
 * and calling notifyDataSetChanged. The item count and each bound row read the list directly.
 */
package com.dorranor.basket.gz.OrderPage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.R;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Order> orders;

    public OrderDetailAdapter(List<Order> orders, Context context) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemOrderDetailName.setText(orders.get(position).getGoods_name());
        // The price is shown per kilogram, e.g. 12.5 becomes "12.5/kg".
        viewHolder.itemOrderDetailPrice.setText(String.valueOf(orders.get(position).getPrice() + "/kg"));
        viewHolder.itemOrderDetailNum.setText("X " + orders.get(position).getNumber());
        // Glide loads the thumbnail from a fixed upload base path with the row's preview_thumb
        // appended.
        Glide.with(context).load("http://images.example/Public/Upload/" + orders.get(position).getPreview_thumb()).into(viewHolder.itemOrderDetailIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_order_detail_icon)
        ImageView itemOrderDetailIcon;
        @BindView(R.id.item_order_detail_name)
        TextView itemOrderDetailName;
        @BindView(R.id.item_order_detail_num)
        TextView itemOrderDetailNum;
        @BindView(R.id.item_order_detail_price)
        TextView itemOrderDetailPrice;

        ViewHolder(View view) {
            super(view);
            // Fills the four annotated fields from the inflated row before onBindViewHolder uses
            // them.
            ButterKnife.bind(this, view);
        }
    }
}
