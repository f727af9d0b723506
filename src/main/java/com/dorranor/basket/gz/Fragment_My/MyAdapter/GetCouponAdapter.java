/*
 * Lists Active records in a RecyclerView as rows with an activity name, a thumbnail, and a get
 * area that reports taps. onCreateViewHolder inflates item_get_coupon into a ViewHolder bound by
 * ButterKnife. onBindViewHolder fills it from the record at the position, and the listener from
 * setOnItemClickListener receives the tapped index.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.dorranor.basket.gz.JavaBean.Active;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;

import java.util.List;

public class GetCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Active> actives;
    private OnItemClickListener listener;
    private Context context;

    public GetCouponAdapter(List<Active> actives, Context context){
     this.actives=actives;
     this.context=context;
    }
    @Override
    public int getItemCount() {
        return actives.size();
    }

    /**
     * The click handler keeps this bind's position. While no listener is set, taps do nothing, and
     * a listener set later takes effect without rebinding because the field is read at tap time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder)holder).itemCouponName.setText(actives.get(position).getActivity_name());
        ((ViewHolder)holder).itemCouponGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if(listener!=null){
                 listener.onItemClick(position);
             }
            }
        });
        // The thumbnail path is activity_thumb appended to a fixed upload prefix. On a reused
        // holder, Glide replaces the request for the row it showed before.
        Glide.with(context).load("http://photos.example/Public/Upload/"+actives.get(position).getActivity_thumb())
                .into(((ViewHolder)holder).itemCouponIcon);
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the RecyclerView add the view itself,
        // while the root's layout attributes from the XML still apply.
        View view= LayoutInflater.from(context).inflate(R.layout.item_get_coupon,parent,false);
        return new ViewHolder(view);
    }

    /**
     * The fields stay package-private because the binding class in this package assigns them
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_coupon_get)
        RelativeLayout itemCouponGet;
        @BindView(R.id.item_coupon_icon)
        ShapeImageView itemCouponIcon;
        @BindView(R.id.item_coupon_name)
        TextView itemCouponName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
