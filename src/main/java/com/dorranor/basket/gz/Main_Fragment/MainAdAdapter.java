/*
 * Shows each Banner in a list as an image row in a RecyclerView. Rows are inflated from
 * item_main_ad, and Glide loads each image from the upload address plus the banner's thumb. A tap
 * on the image passes the row position to the OnItemClickListener, if one is set.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Banner;
import com.dorranor.basket.gz.R;

import java.util.List;

public class MainAdAdapter extends RecyclerView.Adapter {
    Context context;
    List<Banner> banners;
    private OnItemClickListener itemClickListener;

    /**
     * The adapter keeps a reference to the caller's list, so items the caller adds later are
     * counted by getItemCount. A null list throws as soon as the size log runs.
     */
    public MainAdAdapter(List<Banner> banners, Context context) {
        this.context = context;
        this.banners = banners;
        Log.i("Log", banners.size() + " =");
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {

        ViewHolder holder = (ViewHolder) baseHolder;

        //*****************加载图片
        Log.i("Log", "http://vegshop.example/Public/Upload/" + banners.get(position).getThumb());
        Glide.with(context)
                .load("http://vegshop.example/Public/Upload/" + banners.get(position).getThumb())
                .into(holder.ivAd);

        // The listener is read when the click happens, so a listener set after binding still
        // receives taps. The position is the one captured when this row was bound.
        holder.ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_ad, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_ad)
        ImageView ivAd;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }
}
