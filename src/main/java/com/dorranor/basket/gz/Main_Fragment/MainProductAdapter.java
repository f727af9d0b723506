/*
 * Shows a list of Product rows in a RecyclerView. Each row is inflated from item_main_lay, its
 * views are looked up once in ProductViewHolder, and onBindViewHolder fills them with the
 * product's image, name, attributes and price per kilogram. Row clicks go to the
 * OnItemClickListener set through setItemClickListener. That field is read only when a click
 * happens, so the listener may be set or replaced at any time.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class MainProductAdapter extends RecyclerView.Adapter {


    Context context;
    /**
     * The list is held by reference and not copied, so getItemCount and binding follow whatever
     * the caller's list holds when the RecyclerView asks.
     */
    List<Product> products;
    private OnItemClickListener itemClickListener;

    public MainProductAdapter(List<Product> products, Context context) {
        this.context=context;
        this.products=products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.item_main_lay,null,false);
        return new ProductViewHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductViewHolder productViewHolder= (ProductViewHolder) holder;
        Product product=products.get(position);
        Glide.with(context)
                .load("http://shop.example/Public/Upload/"+product.getPreview_thumb())
                .into(productViewHolder.icon);
        productViewHolder.title.setText(product.getGoods_name());
        productViewHolder.content.setText(product.getAttr());
        // The text is first put in the view as '¥ <price>/kg', so a price of 12.5 gives '¥
        // 12.5/kg'. It is then read back and replaced by what CommonUtil.colorizePrice returns for
        // it with the two color strings.
        productViewHolder.price.setText("¥ "+product.getPrice()+"/kg");
        productViewHolder.price.setText(CommonUtil.colorizePrice( productViewHolder.price.getText().toString(),"#333333","#666666"));
        productViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click a no-op. The index passed on is the position
                // this holder was bound with.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView icon;
        TextView title;
        TextView content;
        TextView price;

        public ProductViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.item_main_contain);
            icon=itemView.findViewById(R.id.item_main_icon);
            title=itemView.findViewById(R.id.item_main_title);
            content=itemView.findViewById(R.id.item_main_content);
            price=itemView.findViewById(R.id.item_main_price);

        }


    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
