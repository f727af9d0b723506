/*
 * Full-screen pager over a list of image URLs that lets the user browse and delete pictures.
 * onCreate reads the list and a start position from the Intent, attaches ImageAdapter and keeps
 * the "n/total" counter in step through updatePageNum. Deleting asks for confirmation, removes the
 * current entry, rebuilds the pages and sets imageListChanged. Leaving the screen returns the
 * edited list as a result only when something was removed, and an emptied list closes the screen
 * at once. Tapping any picture toggles the title bar.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.CustomDialog;

import java.io.Serializable;
import java.util.List;

public class ImageShowActivity extends BaseActivity {
    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.pic_num)
    TextView picNum;
    @BindView(R.id.delete_icon)
    ImageView deleteIcon;
    List<String> imageList;
    ViewPager viewPager;
    ImageAdapter imageAdapter;
    @BindView(R.id.title)
    RelativeLayout title;
    /**
     * Set only after a confirmed deletion; onBackPressed reads it to decide whether to return the
     * list.
     */
    boolean imageListChanged = false;



    /**
     * Page indices are zero-based and the counter is one-based: item 2 of 5 shows "3/5".
     */
    private void updatePageNum() {
        picNum.setText(String.valueOf(viewPager.getCurrentItem() + 1) + "/" + imageList.size());
    }


    @Override
    public void onBackPressed() {
        // When nothing was deleted, no result is set and the caller receives RESULT_CANCELED.
        if (imageListChanged) {
            Intent intent = new Intent();
            // The list arrived through getSerializableExtra, so the object being returned can be
            // serialized again.
            intent.putExtra("list", (Serializable) imageList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @OnClick({R.id.back_icon, R.id.delete_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.delete_icon:
                // The negative button has no listener, so cancelling only closes the dialog and
                // leaves the list untouched.
                new CustomDialog.Builder(context).setMessage(R.string.make_sure_delete).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The target page is shown after the removal. Deleting page 0 stays on 0,
                        // which the next picture takes. Deleting page k > 0 moves to k-1, whose
                        // index is unaffected by the removal.
                        int currentIndex = viewPager.getCurrentItem();
                        int newIndex = currentIndex;
                        if (currentIndex == 0) {
                            // 第一张图
                            if (imageList.size() == 1) {
                                // 只有一张图，删除后新的索引还是0
                                newIndex = 0;
                            } else {
                                // 删除第一张，下一张成为第一张
                                newIndex = 0;
                            }
                        } else {
                            // 不是删除第一张，索引减一
                            newIndex = currentIndex - 1;
                        }
                        // Removal runs after newIndex is computed because currentIndex refers to
                        // the list before it shrinks.
                        imageList.remove(currentIndex);
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                        // rather than shifting the old ones.
                        imageAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(newIndex);
                        // Called after setCurrentItem so the counter shows the new page and the
                        // reduced total.
                        updatePageNum();
                        imageListChanged = true;
                        dialogInterface.dismiss();
                        if (imageList.size() == 0) {
                            // 图片列表为空，直接退出
                            onBackPressed();
                        }
                    }
                }).create().show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);

        // The caller must supply a list under "list". If the extra is missing, imageList stays
        // null and the size check below throws.
        imageList = (List<String>) getIntent().getSerializableExtra("list");
        int position=getIntent().getIntExtra("position",0);
        viewPager = findViewById(R.id.viewPager);
        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        // A start position past the end is ignored, so the pager stays on page 0.
        if (position < imageList.size()) {
            viewPager.setCurrentItem(position);
        }
        updatePageNum();
        // Only onPageSelected does anything here: it keeps the counter in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // 页面滚动事件监听
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                updatePageNum();
            }
        });
    }

    /**
     * Builds one fresh ImageView per page from the URL at that position, and uses the view itself
     * as the page key.
     */
    public class ImageAdapter extends PagerAdapter {
        /**
         * 有几个页卡
         */
        @Override
        public int getCount() {
            return imageList.size();
        }

        /**
         * 判断页卡
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView as the key object, so identity comparison is
            // enough here.
            return view == object;
        }

        /**
         * 删除页卡: 就是从container中清除view
         *
         * @param container ViewPager
         * @param position  将要删除的页卡
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the pager drop pages it no longer keeps around the current
            // one.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            /**
             * 给container中添加View，即将要创建的页卡
             */
            String url = imageList.get(position);
            ImageView image = new ImageView(context);
            // Glide loads the URL into the view asynchronously, so the page can show before the
            // picture arrives.
            Glide.with(context).load(url).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When hiding, the slide-out animation starts before the view is set to GONE;
                    // when showing, the view becomes visible first so the slide-in can be seen.
                    if (title.getVisibility() == View.VISIBLE) {
                        title.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_out));
                        title.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        title.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_in));
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;

        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages. After a deletion, each remaining picture is then shown at its new index.
            return POSITION_NONE;
        }
    }

}
