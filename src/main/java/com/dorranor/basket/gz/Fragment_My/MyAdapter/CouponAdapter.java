/*
 * Lists Coupon records in a RecyclerView. Each row shows a background color or a default drawable,
 * the coupon name, a spend-and-discount label, a date range from createtime to expiretime, and a
 * thumbnail. onCreateViewHolder inflates item_my_coupon into a ViewHolder whose fields ButterKnife
 * fills, and onBindViewHolder sets every view from the coupon at the bound position. Taps on a
 * row's background layout go to the listener from setOnItemClickListener.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.content.Context;
import android.graphics.Color;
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
import com.dorranor.basket.gz.JavaBean.Coupon;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Coupon> coupons;
    private int selectedIndex = 0;
    /**
     * The listener is read when a tap happens, not at bind time, so one set later still receives
     * taps on rows already bound. While it is null, taps are ignored.
     */
    private OnItemClickListener listener;
    private Context context;

    public CouponAdapter(List<Coupon> coupons, Context context){
        this.coupons=coupons;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * The click handler captures this bind's position, so a tap reports the index the row had when
     * it was last bound. Both createtime and expiretime must parse as longs, or the bind throws
     * NumberFormatException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder)holder).itemCouponRayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

        // An empty color string keeps the default coupon_01 drawable. Both branches set the
        // background, so a recycled row never keeps the previous coupon's look.
        if(coupons.get(position).getColor().isEmpty()){
            ( (ViewHolder)holder).itemCouponRayBg.setBackgroundResource(R.drawable.coupon_01);
        }else{
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else, which fails the bind.
            int color= Color.parseColor(coupons.get(position).getColor());
            ( (ViewHolder)holder).itemCouponRayBg.setBackgroundColor(color);
        }

        ((ViewHolder)holder).itemCouponName.setText(coupons.get(position).getCoupon_name());

        ((ViewHolder)holder).itemCouponNum.setText("满"+CommonUtil.toIntString(coupons.get(position).getMan_price())
                +"减"+CommonUtil.toIntString(coupons.get(position).getDiscount_price()));
        ((ViewHolder)holder).itemCouponTime.setText(CommonUtil.formatDate(Long.parseLong(coupons.get(position).getCreatetime()))+" — "+
                CommonUtil.formatDate(Long.parseLong(coupons.get(position).getExpiretime())));
        // The thumbnail path is coupon_thumb appended to a fixed upload prefix. On a reused
        // holder, Glide replaces the earlier request for that icon.
        Glide.with(context).load("http://photos.example/Public/Upload/"+coupons.get(position).getCoupon_thumb())
                .into(((ViewHolder)holder).itemCouponIcon);

    }


    /**
     * Replaces any earlier listener; passing null stops tap reporting.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's XML root layout attributes are not resolved against the
        // RecyclerView parent.
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_coupon,null);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * These fields are package-private because the binding class assigns them directly.
         * Renaming a field or changing an id requires the matching change there.
         */
        @BindView(R.id.item_coupon_icon)
        ShapeImageView itemCouponIcon;
        @BindView(R.id.item_coupon_num)
        TextView itemCouponNum;
        @BindView(R.id.item_coupon_time)
        TextView itemCouponTime;
        @BindView(R.id.item_coupon_name)
        TextView itemCouponName;
        @BindView(R.id.item_coupon_rayBg)
        RelativeLayout itemCouponRayBg;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so each bind only sets content and never searches
            // the view tree.
            ButterKnife.bind(this,itemView);
        }
    }
}
