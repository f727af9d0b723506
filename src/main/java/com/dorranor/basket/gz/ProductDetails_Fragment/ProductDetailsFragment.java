/*
 * Shows one product's details: a looping photo pager that turns every 3 seconds, title,
 * description, price, comment count and a short comment list, plus taps to follow or unfollow,
 * open CommonListActivity and add to the cart. onAttach takes the host as a ScrollEdgeListener,
 * onCreateView hands it to the scroll view and the comment list and binds views through
 * ButterKnife, and onDestroyView unbinds them and clears the handler's queue. bindProduct fills
 * the bound views and must come after onCreateView; until it runs product is null and taps are
 * ignored. HeadImgHandler drives the pager through message codes 1 to 4, and network replies check
 * isAdded before using the context or views.
 */
package com.dorranor.basket.gz.ProductDetails_Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.DetailPage.CommonListActivity;
import com.dorranor.basket.gz.DetailPage.ScrollEdgeListener;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.CountFrame;
import com.dorranor.basket.gz.UI.RecyclerViewEdge;
import com.dorranor.basket.gz.UI.ScrollViewExtend;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.LocationHelper;

import java.lang.ref.WeakReference;

public class ProductDetailsFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.iv_detail_headImg)
    ViewPager ivDetailHeadImg;
    @BindView(R.id.iv_detail_collection)
    ImageView ivDetailCollection;
    @BindView(R.id.lay_detail_collection)
    RelativeLayout layDetailCollection;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_detail_content)
    TextView tvDetailContent;
    @BindView(R.id.tv_detail_price)
    TextView tvDetailPrice;
    @BindView(R.id.tv_detail_freight)
    TextView tvDetailFreight;
    @BindView(R.id.lay_detail_address)
    LinearLayout layDetailAddress;
    @BindView(R.id.lay_detail_common)
    RelativeLayout layDetailCommon;
    @BindView(R.id.rc_detail_common)
    RecyclerViewEdge rcDetail;
    @BindView(R.id.tv_detail_commonNum)
    TextView tvDetailCommonNum;
    @BindView(R.id.edit_add_cart_num)
    CountFrame editAddCartNum;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;

    private Product product;
    Unbinder unbinder;
    /**
     * Created with the fragment rather than with its view, so onDestroyView clears its queue
     * instead of discarding it.
     */
    private HeadImgHandler handler = new HeadImgHandler(new WeakReference<>(ProductDetailsFragment.this));
    private ScrollEdgeListener scrollEdgeListener;
    private CommonAdapter commonAdapter;
    /**
     * Found with findViewById rather than bound, so unbind leaves it set.
     */
    ScrollViewExtend scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productdetails, container, false);
        scrollView = view.findViewById(R.id.scrollView);
        // onAttach runs before onCreateView, so scrollEdgeListener is already set here.
        scrollView.setScrollEdgeListener(scrollEdgeListener);
        scrollView.setNestedScrollingEnabled(false);
        unbinder = ButterKnife.bind(this, view);
        disableScrollMove();
        rcDetail.setScrollEdgeListener(scrollEdgeListener);
        return view;
    }


    /**
     * Must run after scrollView is found in onCreateView; it replaces any touch listener set on
     * the scroll view earlier.
     */
    private void disableScrollMove(){
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Down and up are consumed here, while every ACTION_MOVE reaches the scroll view, so
                // it can still be dragged past its edges, where ScrollViewExtend swaps the pages.
                return motionEvent.getAction() != MotionEvent.ACTION_MOVE;
            }
        });
    }



    /**
     * 添加到购物车
     */
    private void addToCart(int number) {
        // Posts the goods id, user id and count; on success only a toast is shown and nothing else
        // on the page changes. showError runs the base handling first, then shows the server's
        // message.
        HttpRequest.request("cart/add_cart")
                .addParam("goods_id", product.getGoods_id())
                .addParam("user_id", CommonUtil.getUserId(getContext()))
                .addParam("number", number)
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        // The reply can arrive after the fragment is detached, when getContext
                        // returns null.
                        if (isAdded())
                            ToastUtil.show(getContext(), msg);
                    }

                    @Override
                    public void onData(String data) {
                        if (isAdded())
                            ToastUtil.show(getContext(), "已添加至购物车");
                    }
                });
    }

    /**
     * 收藏或取消收藏商品
     */
    private void toggleFollow(String path) {
        // The path is the endpoint. onData compares it with "goods/follow" to pick the
        // stored state, so any other path is treated as an unfollow.
        HttpRequest.request(path)
                .addParam("goods_id", product.getGoods_id() + "")
                .addParam("user_id", CommonUtil.getUserId(getContext()))
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        if (isAdded())
                            ToastUtil.show(getContext(), "失败");
                    }

                    @Override
                    public void onData(String data) {
                        // The page may be gone by now; its views are unbound and its context null.
                        if (!isAdded())
                            return;
                        if (path.equals("goods/follow")) {
                            ToastUtil.show(getContext(), "收藏成功");
                            // Keeping the local flag in step makes the next tap on the collection
                            // button choose the opposite endpoint.
                            product.setIs_follow(1);
                            ivDetailCollection.setImageResource(R.drawable.col_p_icon);

                        } else {
                            product.setIs_follow(0);
                            ToastUtil.show(getContext(), "取消成功");
                            ivDetailCollection.setImageResource(R.drawable.col_icon);
                        }
                        // Set after either successful outcome as a shared signal that the follow
                        // state changed; the error path leaves it alone.
                        AppConstants.followChanged = 1;
                    }
                });
    }

    @OnClick({R.id.lay_detail_collection, R.id.lay_detail_address, R.id.lay_detail_common, R.id.btn_add_cart})
    @Override
    public void onClick(View view) {
        // product stays null until bindProduct runs, so taps before the data arrives do nothing.
        if (product == null) {
            return;
        }
        // lay_detail_address is routed here too but has no case, so its taps fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.lay_detail_collection:

                // is_follow 1 means followed and picks the cancel endpoint; any other value, such
                // as 0, follows.
                if (product != null && product.getIs_follow() == 1) {
                    toggleFollow("goods/cancelfollow");
                } else {
                    toggleFollow("goods/follow");
                }
                break;
            case R.id.lay_detail_common:
                // Passes the goods id as the "product_id" extra; an empty id skips the launch, and
                // a null id throws on isEmpty.
                if (product != null && !product.getGoods_id().isEmpty()) {
                    startActivity(new Intent(getContext(), CommonListActivity.class).putExtra("product_id", product.getGoods_id()));
                }
                break;
            case R.id.btn_add_cart:
                int number = editAddCartNum.getNumber();
                // Only negative counts are refused; 0 and above go to addToCart unchanged.
                if (number < 0) {
                    ToastUtil.show(getContext(), "请输入购买数量");
                } else {
                    addToCart(number);
                }
                break;
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The huge count makes the pager look endless; instantiateItem folds each position
            // back onto the photo list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 photos the start page 1073741823 gives 1073741823 % 3 = 0, the first photo,
            // and the next page gives 1. An empty photo list divides by zero and throws
            // ArithmeticException.
            position %= product.getGoods_photo().size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Photo entries are file names appended to a fixed upload base URL; Glide loads them
            // asynchronously into the new view.
            Glide.with(getContext()).load("http://images.example/Public/Upload/" + product.getGoods_photo().get(position)).into(imageView);
            // The same view is added and returned, so isViewFromObject's identity check matches it
            // and destroyItem can remove it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * 轮播图自动切换，弱引用持有Fragment
     * 1 切换到下一页，2 停止自动切换，3 延时恢复自动切换，4 记录当前页
     */
    class HeadImgHandler extends Handler {
        /**
         * Tracks the pager's selected position; message 4 from onPageSelected keeps it in step
         * after manual swipes, so an auto tick advances from the page on screen.
         */
        private int currentPage = 0;
        // 弱引用
        private WeakReference<ProductDetailsFragment> fragmentRef;

        protected HeadImgHandler(WeakReference<ProductDetailsFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductDetailsFragment fragment = fragmentRef.get();
            // ivDetailHeadImg is null once onDestroyView has unbound the views, so late messages
            // are dropped.
            if (fragment == null || ivDetailHeadImg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // For example, from page 1073741823 the tick moves to 1073741824; pending
                    // ticks are removed before posting, so one timer chain remains at that moment.
                    currentPage++;
                    ivDetailHeadImg.setCurrentItem(currentPage);
                    //继续发送切换时间
                    if (fragment.handler.hasMessages(1)) {
                        fragment.handler.removeMessages(1);
                    }
                    fragment.handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 2:

                    // Sent when the user starts dragging, so no auto tick moves the page under the
                    // finger.
                    if (fragment.handler.hasMessages(1)) {
                        fragment.handler.removeMessages(1);
                    }
                    break;
                case 3:
                    fragment.handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 4:
                    // arg1 carries the position reported to onPageSelected.
                    currentPage = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs the adapter already set, which bindProduct does first. The first auto tick fires 3000
     * ms later; the listener restarts ticks when the pager settles and stops them on drag.
     */
    private void setupHeadImgPager() {
        handler.sendEmptyMessageDelayed(1, 3000);
        ivDetailHeadImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    //空闲状态
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Every settle, automatic or manual, queues another tick; when a tick
                        // fires, case 1 removes any other pending one.
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    //手动拖动中
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //移除消息, 手动滑动时, 停止自动切换
                        handler.sendEmptyMessage(2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // Starting at 1073741823 leaves about a billion pages on each side, so swiping either way
        // never meets an edge in practice.
        ivDetailHeadImg.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    /**
     * Must be called after onCreateView, since it writes to bound views, and with a product that
     * has at least one photo. The comment adapter is created on the first call only, so later
     * calls keep the first product's comment list.
     */
    public void bindProduct(Product product) {
        this.product = product;
        ivDetailHeadImg.setAdapter(new PhotoPagerAdapter());
        setupHeadImgPager();
        tvDetailTitle.setText(product.getGoods_name());
        tvDetailContent.setText(CommonUtil.isBlank(product.getAttr()) ? "暂无商品说明～" : product.getAttr());
        // For example, price 12.5 becomes "¥ 12.5/kg" before colorizePrice applies the two
        // colours.
        tvDetailPrice.setText(CommonUtil.colorizePrice("¥ " + product.getPrice() + "/kg", "#333333", "#666666"));
        // For example, count 8 shows "8人评论".
        tvDetailCommonNum.setText(String.valueOf(product.getCount() + "人评论"));
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(getContext(), product.getCommonList());
        }
        rcDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        rcDetail.addItemDecoration(new SpaceItemDecoration(getContext(), 3));
        rcDetail.setAdapter(commonAdapter);

        // Only the followed icon is set here; any other value keeps the icon from the layout.
        if (product.getIs_follow() == 1) {
            ivDetailCollection.setImageResource(R.drawable.col_p_icon);
        }
        // The locality is shown only when non-empty; otherwise the layout's address text stays.
        if (!LocationHelper.getInstance(getContext()).getLocality().isEmpty()) {
            tvDetailAddress.setText(LocationHelper.getInstance(getContext()).getLocality());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScrollEdgeListener; attaching to any other host throws.
        if (context instanceof ScrollEdgeListener) {
            // Kept for onCreateView, which hands it to the scroll view and the comment list.
            scrollEdgeListener = (ScrollEdgeListener) context;
        } else {
            throw new IllegalStateException("not implemented ScrollEdgeListener");
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind every bound field is null. handleMessage checks ivDetailHeadImg for this
        // reason. The pending page turns go with the view.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        scrollEdgeListener = null;
    }
}
