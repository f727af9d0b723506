/*
 * Shows a banner carousel above a paged product list that two tabs filter. onCreate binds the
 * views, builds the carousel handler and starts the banner request, then calls setupList, which
 * attaches the adapter and asks for page 1. Every list request goes through loadProducts. Its
 * loading flag lets only one request out at a time, and an answer reaches listCallback only if
 * listVersion has not moved since the request was sent. Changing tab or pulling to refresh calls
 * reload and then loadProducts, so the list restarts at page 1 and the current selectedTab is sent
 * as is_new.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Found_Fragment.ProductListActivity;
import com.dorranor.basket.gz.JavaBean.Banner;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.MyWebActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.MyRadioGroup;
import com.dorranor.basket.gz.UI.RecyclerScrollView;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledActivity extends ToolbarActivity implements MyRadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vp_scheduled)
    ViewPager vpScheduled;
    @BindView(R.id.btn_scheduled_left)
    RadioButton btnScheduledLeft;
    @BindView(R.id.btn_scheduled_right)
    RadioButton btnScheduledRight;
    @BindView(R.id.scheduled_group)
    MyRadioGroup scheduledGroup;
    @BindView(R.id.v_left)
    View vLeft;
    @BindView(R.id.v_right)
    View vRight;
    @BindView(R.id.rc_scheduled)
    RecyclerView rcScheduled;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_scroll)
    RecyclerScrollView recyclerScroll;
    /**
     * Found with findViewById in onCreate rather than bound; showBannerDots adds one dot view into
     * it per banner.
     */
    private LinearLayout dotContainer;

    /**
     * 0 for the left tab and 1 for the right; sent as is_new with each list request.
     */
    private int selectedTab = 0;
    /**
     * Index of the dot that showBannerDots draws highlighted.
     */
    private int currentDot = 0;
    private ScheduledBannerHandler handler;
    /**
     * Shared with productAdapter, so rows are changed here and then announced to the adapter.
     */
    private List<Product> products;
    private MainProductAdapter productAdapter;

    private List<Banner> banners;
    private VpImageAdapter bannerAdapter;
    /**
     * Next page to request: starts at 1, goes up by one per parsed answer and returns to 1 on
     * reload.
     */
    private int page = 1;
    /**
     * Guard for loadProducts: true while a request is out, and also left true after an empty page
     * so load-more stops asking until reload clears it.
     */
    private boolean loading = false;
    /**
     * Moved on by reload(), so an answer to a request sent before it is dropped.
     */
    private int listVersion = 0;
    /**
     * Handles the list answers that loadProducts lets through; it is never passed to a request
     * directly.
     */
    private HttpRequest.ResponseCallback listCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onBeforeParse(String str) {
            super.onBeforeParse(str);
            // Clears the guard and stops the spinner whatever onData later makes of the body.
            loading = false;
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onData(String json) {
            try {
                JSONObject response = new JSONObject(json);
                String list = response.getString("list");
                List<Product> productList = new Gson().fromJson(list, new TypeToken<List<Product>>() {
                }.getType());
                // An empty page sets loading back to true, so later load-more calls do nothing.
                // For example, if page 3 comes back empty, page still becomes 4 and the list stays
                // as it is until reload.
                if (productList.size() != 0) {
                    loading = false;
                } else {
                    loading = true;
                }
                page++;
                // Only the new range is inserted. For example, with 10 rows shown and 10 arriving,
                // this calls notifyItemRangeInserted(10, 10).
                int currentCount = products.size();
                products.addAll(productList);
                productAdapter.notifyItemRangeInserted(currentCount, productList.size());
            } catch (JSONException e) {
                // A body without a list key lands here, and rows and page stay as they were.
                MessageUtil.logException(e);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled);
        ButterKnife.bind(this);
        // Sets up the toolbar with a back icon and the section title.
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("预定专区");
        // dotContainer must be assigned before loadBanners, because the banner callback adds
        // dots to it.
        dotContainer = findViewById(R.id.ll_container);
        // Holds the activity only weakly; handleMessage returns early once it is gone.
        handler = new ScheduledBannerHandler(new WeakReference<>(this));
        loadBanners();
        // The dot row is hidden here, although showBannerDots still fills it.
        dotContainer.setVisibility(View.GONE);
        scheduledGroup.setOnCheckedChangeListener(this);
        setupList();
    }

    /**
     * Routes a tapped banner by its status: 1 opens the web page with value as url, 2 the product
     * list with value as typeId, 3 the product detail with value as product_id; any other status
     * does nothing.
     */
    private void openBanner(int position) {
        Intent intent;
        switch (banners.get(position).getStatus()) {
            case 1:
                intent = new Intent(context, MyWebActivity.class);
                intent.putExtra("url", banners.get(position).getValue());
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("typeId", banners.get(position).getValue());
                startActivity(intent);
                break;

            case 3:
                intent = new Intent(context, DetailActivity.class);
                intent.putExtra("product_id", banners.get(position).getValue());
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the list once: an adapter over products, row taps that open the detail by goods_id,
     * the first load, then the pull-to-refresh and load-more hooks.
     */
    private void setupList() {
        if (products == null)
            products = new ArrayList<>();
        productAdapter = new MainProductAdapter(products, context);
        productAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(context, DetailActivity.class).putExtra("product_id", products.get(position).getGoods_id()));
            }
        });
        rcScheduled.setLayoutManager(new LinearLayoutManager(context));
        rcScheduled.addItemDecoration(new SpaceItemDecoration(context, 18));
        rcScheduled.setAdapter(productAdapter);
        loadProducts();
        // Calls reload first so the guard is open and page is 1, then asks again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
                loadProducts();
            }
        });
        // Reaching the end asks for the next page; the loading guard drops the call while a
        // request is out or after an empty page.
        recyclerScroll.setNeedMoreRequest(new RecyclerScrollView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts();
            }
        });
    }

    /**
     * Sends one request for page and selectedTab unless one is already out. sentVersion records
     * listVersion at send time, and the wrapping callback forwards to listCallback only while it
     * still matches. For example, a request sent at version 2 whose answer arrives after a tab
     * switch moved the version to 3 is dropped.
     */
    private void loadProducts() {
        if (!loading) {
            loading = true;
            swipeRefresh.setRefreshing(true);
            final int sentVersion = listVersion;
            HttpRequest.request("book/index").addParam("page", page).addParam("is_new",selectedTab).send(new HttpRequest.ResponseCallback() {
                @Override
                public void onBeforeParse(String str) {
                    // A dropped answer does not clear the guard or the spinner that a newer
                    // request set.
                    if (sentVersion == listVersion) listCallback.onBeforeParse(str);
                }

                @Override
                public void onData(String json) {
                    if (sentVersion == listVersion) listCallback.onData(json);
                }
            });
        }
    }

    /**
     * Drives the carousel from messages: 1 moves one page on and schedules the next 1 in 2000 ms,
     * 2 cancels pending moves, 3 schedules a move in 2000 ms, and 4 sets the position from arg1.
     */
    class ScheduledBannerHandler extends Handler {
        private int bannerPosition = 0;
        private WeakReference<ScheduledActivity> activityRef;

        protected ScheduledBannerHandler(WeakReference<ScheduledActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScheduledActivity activity = activityRef.get();
            // Once the activity has been collected, messages are ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1://自动翻到下一页
                    // bannerPosition only grows until a message 4 resets it, and it is passed to
                    // setCurrentItem unchanged.
                    bannerPosition++;
                    vpScheduled.setCurrentItem(bannerPosition);
                    // Removing pending 1 messages first leaves a single tick queued on this path,
                    // so the carousel moves once every 2000 ms.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case 2://停止自动轮播
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    break;
                case 3://恢复自动轮播
                    handler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case 4:
                    bannerPosition = msg.arg1;
                    break;
            }
        }
    }

    /**
     * Starts the banner request. On success the parsed list is appended, and the dots and the
     * pager adapter are set up; a null parse leaves banners empty and adds no dots.
     */
    private void loadBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        // Clearing first means a repeated call does not keep earlier banners.
        banners.clear();
        HttpRequest.request("index/front_book").addParam("aa", "aaa").sendAsync(new HttpRequest.ResponseCallback() {

            @Override
            public void onData(String json) {
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> dataList = new Gson().fromJson(JsonHelper.getInstance().getJsonString(json, "list"), type);
                if (dataList != null) {
                    banners.addAll(dataList);
                    showBannerDots();
                }
            }
        });

    }

    /**
     * Adds one 6 dp dot per banner with 3 dp on each side, so each takes 12 dp of width; five
     * banners make a 60 dp row. The adapter is created on the first call, reused after that, and
     * set on the pager each time.
     */
    private void showBannerDots(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dpToPx(6.0F), CommonUtil.dpToPx(6.0F));
        params.setMargins(CommonUtil.dpToPx(3.0F), 0, CommonUtil.dpToPx(3.0F), 0);
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(context);
            if (i == currentDot) {
                imageView.setImageResource(R.drawable.ic_welcome_cur_dot);
            } else {
                imageView.setImageResource(R.drawable.ic_welcome_dot);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            dotContainer.addView(imageView, params);
        }
        if (bannerAdapter == null) {
            bannerAdapter = new VpImageAdapter(banners, context, true);
            bannerAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    openBanner(position);
                }
            });
        }
        vpScheduled.setAdapter(bannerAdapter);
    }

    /**
     * Sets the colours and underline for the checked tab and stores 0 for the left id or 1 for any
     * other, then restarts the list at page 1 for that tab.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_scheduled_left) {
            btnScheduledLeft.setTextColor(getResources().getColor(R.color.main_green));
            btnScheduledRight.setTextColor(getResources().getColor(R.color.textBlack1));
            vLeft.setVisibility(View.VISIBLE);
            vRight.setVisibility(View.INVISIBLE);
            selectedTab = 0;
        } else {
            btnScheduledLeft.setTextColor(getResources().getColor(R.color.textBlack1));
            btnScheduledRight.setTextColor(getResources().getColor(R.color.main_green));
            vLeft.setVisibility(View.INVISIBLE);
            vRight.setVisibility(View.VISIBLE);
            selectedTab = 1;
        }
        reload();
        loadProducts();
    }

    /**
     * Resets paging and the guard, so the next loadProducts always sends, and drops the answer to
     * any request still outstanding.
     */
    public void reload() {
        page = 1;
        loading = false;
        listVersion++;
        // The whole list is emptied, so the adapter is told everything changed rather than a
        // range.
        products.clear();
        productAdapter.notifyDataSetChanged();
    }
}
