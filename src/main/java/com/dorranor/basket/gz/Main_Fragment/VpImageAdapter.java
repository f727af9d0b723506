/*
 * Feeds banner images to a ViewPager, creating one full-size ImageView per page on demand and
 * removing it when the pager discards the page. Pages map onto the banner list by position modulo
 * its size. In the default endless mode the pager can therefore scroll almost without end, while
 * the click listener still receives an index inside the list.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Banner;

import java.util.List;

public class VpImageAdapter extends PagerAdapter {


    private boolean finite=false;

    private Context context;
    private List<Banner> banners;
    private OnItemClickListener itemClickListener;

    public VpImageAdapter(List<Banner> banners, Context context) {
        this.banners = banners;
        this.context=context;
    }
    public VpImageAdapter(List<Banner> banners, Context context,boolean finite) {
        this.banners = banners;
        this.context=context;
        this.finite=finite;
    }

    // a finite pager has one page per banner; without the flag, a huge count lets it loop endlessly
    @Override
    public int getCount() {
        return finite ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the pager position onto the list, so position 7 with 3 banners gives index 1. The
        // list must be non-empty here, because the modulo divides by its size.
        final int index=position%banners.size();
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load("http://shop.example/Public/Upload/"+banners.get(index).getThumb())
                .into(imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(index);
                }
            }
        });
        // The ImageView itself is the page key, which is why isViewFromObject compares identity
        // and destroyItem casts the key back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
