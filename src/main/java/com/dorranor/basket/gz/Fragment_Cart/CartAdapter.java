/*
 * Binds the cart's goods to list rows: each row shows name, price per kg, quantity and thumbnail,
 * and its check box reflects the checkedStates list that the owning fragment shares with this
 * adapter. Tapping a row reports its position to the item listener and flips the box. Changing the
 * quantity broadcasts cart_is_refresh with the position and new number, then posts the count to
 * the server. A one-shot allChecked flag forces every bound row's box on until the last position
 * has been bound.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Shop;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.CountFrame;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

import java.util.List;

/**
 *
 *  Description：购物车界面Adapter
 */


public class CartAdapter extends RecyclerView.Adapter {

    /**
     * shops and checkedStates are the caller's own list objects and are read by index in parallel,
     * so both must hold an entry for every position that gets bound.
     */
    private Context context;
    private List<Shop> shops;
    private List<Boolean> checkedStates;
    private OnItemClickListener itemListener;
    /**
     * Set by setAllChecked; cleared after the last row binds or when any row is tapped.
     */
    private boolean allChecked = false;

    public CartAdapter(List<Shop> shops, List<Boolean> checkedStates, Context context) {
        this.shops = shops;
        this.checkedStates = checkedStates;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cart_icon)
        ImageView itemCartIcon;
        @BindView(R.id.item_cart_name)
        TextView itemCartName;
        @BindView(R.id.item_cart_price)
        TextView itemCartPrice;
        @BindView(R.id.item_cart_check)
        CheckBox itemCartCheck;
        @BindView(R.id.item_cart_num)
        CountFrame itemCartNum;
        @BindView(R.id.item_cart_contain)
        LinearLayout itemCartContain;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return shops == null ? 0 : shops.size();
    }

    /**
     *  修改数量
     * @param id cart_id
     * @param num 数量
     */
    private void updateCartNum(String id, int num) {

        // Sends the new count wrapped in a one-element int array under number. Success only logs,
        // and errors fall through to the callback's default handling.
        HttpRequest.request("cart/num")
                .addParam("cart_id", id)
                .addParam("number", new int[]{num})
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                    }

                    @Override
                    public void onData(String data) {
                        Log.i("Log", "数量修改成功");
                    }
                });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The box is set from shared state first, because a recycled holder still shows the
        // previous row's check.
        viewHolder.itemCartCheck.setChecked(checkedStates.get(position));
        viewHolder.itemCartContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even a visual toggle.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                    allChecked = false;

                    Log.i("Log", viewHolder.itemCartCheck.isChecked() + "111");
                    // The visible box is flipped in place without rebinding the row; the listener
                    // is responsible for the matching change in checkedStates.
                    viewHolder.itemCartCheck.setChecked(!viewHolder.itemCartCheck.isChecked());
                    Log.i("Log", viewHolder.itemCartCheck.isChecked() + "222");
                }
            }
        });
        Log.i("Log", viewHolder.itemCartCheck.isChecked() + "-");
        viewHolder.itemCartName.setText(shops.get(position).getGoods_name());
        // Builds text such as "¥ 12.5/kg" and passes it to colorizePrice with the two colour
        // strings.
        viewHolder.itemCartPrice.setText(CommonUtil.colorizePrice("¥ " + shops.get(position).getPrice() + "/kg",
                "#B33030", "#B33030"));
        viewHolder.itemCartNum.setNumber(shops.get(position).getNumber());
        viewHolder.itemCartNum.setMinNumber(1);

        Glide.with(context)
                .load("http://shop.example/Public/Upload/" + shops.get(position).getPreview_thumb())
                .into(viewHolder.itemCartIcon);

        // The broadcast lets the fragment recompute its total at once, while updateCartNum stores
        // the count on the server without waiting for the reply.
        viewHolder.itemCartNum.setNumChange(new CountFrame.OnNumChangeListener() {
            @Override
            public void onNumberChanged(int num) {
                Intent intent = new Intent();
                intent.setAction("cart_is_refresh");
                intent.putExtra("position", position);
                intent.putExtra("number", num);
                context.sendBroadcast(intent);
                
                updateCartNum(shops.get(position).getCart_id(), num);
            }
        });

        // Example: after setAllChecked(true) with three goods, rows 0 to 2 are forced on, and
        // binding row 2 clears the flag, so later rebinds follow checkedStates alone.
        if (allChecked)
            viewHolder.itemCartCheck.setChecked(true);
        if (position == shops.size() - 1) {
            allChecked = false;
        }
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    public void setAllChecked(boolean checked) {
        allChecked = checked;
    }

}
