/*
 * Shows search results as Product rows in a RecyclerView. Rows are inflated from item_search,
 * ButterKnife fills the ViewHolder fields, and onBindViewHolder writes the image, name,
 * attributes, price and follow icon for the product at that position. Two separate
 * OnItemClickListener callbacks can be registered: one for a tap on the whole row and one for a
 * tap on the collection area, and each receives the same bound position. Both listener fields are
 * read only when a tap arrives, so they can be set after the adapter is attached.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {


    Context context;
    List<Product> products;
    private OnItemClickListener itemClickListener;
    private OnItemClickListener collectionListener;

    public SearchAdapter(List<Product> products, Context context) {
        this.context=context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout parameters from the
        // RecyclerView without being added to it. The RecyclerView adds the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_search,parent,false);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder= (ViewHolder) holder;
        Glide.with(context)
                .load("http://shop.example/Public/Upload/"+products.get(position).getPreview_thumb())
                .into(viewHolder.ivSearchItemIcon);
        viewHolder.tvSearchItemName.setText(products.get(position).getGoods_name());
        viewHolder.tvSearchItemContent.setText(products.get(position).getAttr());
        // Builds the price text inline, so a price of 12.5 gives '¥ 12.5/kg', and shows what
        // CommonUtil.colorizePrice returns for it with the two color strings.
        viewHolder.tvSearchItemPrice.setText(CommonUtil.colorizePrice("¥ "+products.get(position).getPrice()+"/kg","#333333","#666666"));
        // Only an is_follow of exactly 1 shows col_p_icon; 0 or any other value falls through to
        // col_icon. One of the two is set on every bind, so a recycled holder never keeps the
        // previous product's icon.
        if(products.get(position).getIs_follow()==1){
            viewHolder.ivSearchItemStatus.setImageResource(R.drawable.col_p_icon);
        }else {
            viewHolder.ivSearchItemStatus.setImageResource(R.drawable.col_icon);
        }

        viewHolder.laySearchItemContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });


        viewHolder.ivSearchItemCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(collectionListener!=null){
                    collectionListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The annotated fields stay null until ButterKnife.bind in the constructor has run.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_search_item_status)
        ImageView ivSearchItemStatus;
        @BindView(R.id.iv_search_item_collection)
        RelativeLayout ivSearchItemCollection;
        @BindView(R.id.tv_search_item_name)
        TextView tvSearchItemName;
        @BindView(R.id.tv_search_item_content)
        TextView tvSearchItemContent;
        @BindView(R.id.tv_search_item_price)
        TextView tvSearchItemPrice;
        @BindView(R.id.tv_search_item_commonNum)
        TextView tvSearchItemCommonNum;
        @BindView(R.id.iv_search_item_icon)
        ImageView ivSearchItemIcon;
        @BindView(R.id.lay_search_item_contain)
        RelativeLayout laySearchItemContain;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCollectionListener(OnItemClickListener collectionListener) {
        this.collectionListener = collectionListener;
    }
}
