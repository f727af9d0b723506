/*
 * Lists Order records in a RecyclerView, each row showing the creation time, goods name, a
 * per-kilogram price, the quantity and a preview image. onCreateViewHolder inflates item_my_order
 * into a ButterKnife-bound ViewHolder, and onBindViewHolder copies one order into it. Taps on the
 * row's container go to the listener set by setOnItemClickListener, with the position the row was
 * bound at.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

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
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Order> orders;
    private OnItemClickListener listener;
    private Context context;

    /**
     * Only references are stored, so later changes to orders appear after the caller notifies the
     * adapter.
     */
    public OrderAdapter(List<Order> orders, Context context){
        this.context=context;
        this.orders=orders;
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * createtime must parse as a long, or the bind throws NumberFormatException. The price label
     * is "¥ ", the price string and "/kg", so a price of 12.5 gives "¥ 12.5/kg", which goes to
     * CommonUtil.colorizePrice with the same color code twice. The quantity reads as "X " plus the
     * number, for example "X 3".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder)holder).itemOrderContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means taps are dropped; the field is read when the tap happens.
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        ((ViewHolder)holder).itemOrderTime.setText(CommonUtil.formatDateTime(Long.parseLong(orders.get(position).getCreatetime())));
        ((ViewHolder)holder).itemOrderName.setText(orders.get(position).getGoods_name());
        ((ViewHolder)holder).itemOrderPrice.setText(CommonUtil.colorizePrice("¥ "+orders.get(position).getPrice()+"/kg","#B33030","#B33030"));
        ((ViewHolder)holder).itemOrderNum.setText("X "+orders.get(position).getNumber());
        // The preview image path is preview_thumb appended to a fixed upload prefix, and Glide
        // replaces any earlier request on a reused holder.
        Glide.with(context).load("http://photos.example/Public/Upload/"+orders.get(position).getPreview_thumb())
                .into(((ViewHolder)holder).itemOrderIcon);
    }

    /**
     * Replaces any previous listener, and rows already bound use the new one because their
     * handlers read this field.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false keeps the root's XML layout attributes and
        // leaves adding the view to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_order,parent,false);
        return new ViewHolder(view);
    }

    /**
     * The fields are package-private so the binding class in the same package can assign and clear
     * them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_order_icon)
        ImageView itemOrderIcon;
        @BindView(R.id.item_order_name)
        TextView itemOrderName;
        @BindView(R.id.item_order_num)
        TextView itemOrderNum;
        @BindView(R.id.item_order_price)
        TextView itemOrderPrice;
        @BindView(R.id.item_order_time)
        TextView itemOrderTime;
        @BindView(R.id.item_order_contain)
        LinearLayout itemOrderContain;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
