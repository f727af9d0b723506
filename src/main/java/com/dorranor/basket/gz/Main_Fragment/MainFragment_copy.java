/*
 * Builds the home screen: an auto-scrolling banner pager with dot indicators, a list of middle
 * ads, a horizontal paged product list with pull-to-refresh, four category shortcuts, and search
 * and scan icons. onCreateView finds the views, requests banners and ads, and then initViews sets
 * up the product list and fetches its first page. onActivityCreated starts the banner timer, which
 * runs in MainHandler, is driven by messages 1 to 4 from the pager listener, and is cleared in
 * onDestroy. Product paging shares page, loading and listVersion across loadProducts, dataCallback
 * and reset, so only answers for the current list generation are applied.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.util.BaseUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Found_Fragment.ProductListActivity;
import com.dorranor.basket.gz.JavaBean.Banner;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.Main_Fragment.coupon.GetCouponActivity;
import com.dorranor.basket.gz.MyWebActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ClearEditText;
import com.dorranor.basket.gz.UI.ItemDividerDecoration;
import com.dorranor.basket.gz.UI.RecyclerScrollView;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.zxing.CaptureActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment_copy extends Fragment implements View.OnClickListener {


    private ViewPager bannerPager;
    private LinearLayout dotContainer;
    private RecyclerView sortListView;
    /**
     * VpImageAdapter is built on this list, so it is refilled in place rather than replaced.
     */
    private List<Banner> banners;
    /**
     * MainAdAdapter holds this same list, so it is likewise cleared and refilled rather than
     * replaced.
     */
    private List<Banner> adBanners;
    private VpImageAdapter bannerAdapter;
    private RecyclerView productRecycler;
    private MainRecycleAdapter2 productAdapter;

    private RecyclerScrollView scrollView;
    private LinearLayout typeLayout1;
    private LinearLayout typeLayout2;
    private LinearLayout typeLayout3;
    private LinearLayout typeLayout4;

    private RecyclerView adRecycler;

    private MainAdAdapter adAdapter;

    private ImageView searchIcon;
    private ImageView scanIcon;
    private ImageView scanIcon2;

    private ClearEditText searchBar;


    private RelativeLayout searchLayout;

    /**
     * Index in dotContainer of the dot drawn as current. onPageSelected moves it to the page
     * position modulo the banner count.
     */
    private int currentDot = 0;


    //**********************Handler相关
    private MainHandler handler = new MainHandler(new WeakReference<>(this));


    /**
     * Opens a screen chosen by a banner's status. Status 1 opens a web page with value as the url,
     * 2 a product list with value as the type id, and 3 a product detail with value as the product
     * id. Any other status does nothing.
     */
    private void navigateTo(int status, String value) {
        Intent intent;
        switch (status) {
            case 1:
                intent = new Intent(getContext(), MyWebActivity.class);
                intent.putExtra("title", "活动详情");
                intent.putExtra("url", value);
                startActivity(intent);

                break;
            case 2:
                intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("typeId", value);
                startActivity(intent);

                break;
            case 3:
                intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("product_id", value);
                startActivity(intent);

                break;
        }

    }

    /**
     * Runs the banner auto-scroll. Message 1 advances one page and reposts itself 2000 ms later, 2
     * cancels the pending tick, 3 schedules a tick, and 4 sets currentPage to the selected page
     * passed in arg1. Messages are ignored once the referenced fragment is gone.
     */
    class MainHandler extends Handler {
        private WeakReference<MainFragment_copy> fragmentRef;
        private int currentPage = 0;

        protected MainHandler(WeakReference<MainFragment_copy> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment_copy fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // For example, after message 4 reports page 1073741823, the next tick
                        // moves the pager to page 1073741824.
                        currentPage++;
                        MainFragment_copy.this.bannerPager.setCurrentItem(currentPage);
                        // Any tick already queued is dropped first, so this repost does not add a
                        // second one.
                        if (fragment.handler.hasMessages(1)) {
                            fragment.handler.removeMessages(1);
                        }
                        fragment.handler.sendEmptyMessageDelayed(1, 2000);
                        break;
                    case 2:
                        if (fragment.handler.hasMessages(1)) {
                            fragment.handler.removeMessages(1);
                        }
                        break;
                    case 3:
                        fragment.handler.sendEmptyMessageDelayed(1, 2000);
                        break;
                    case 4:
                        currentPage = msg.arg1;

                }
            }
        }
    }

    /**
     * Sets up the product list, pull-to-refresh, hiding of the search bar on scroll, and search
     * submission, then requests the first product page. It needs the views and refreshLayout that
     * onCreateView finds first.
     */
    private void initViews() {

        sortListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


//        ********************************产品列表
        if (products == null)
            products = new ArrayList<>();
        // products is created only once, so a recreated view reuses the same list together with
        // the pages already loaded into it.
        productRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        //***********添加ItemDivider
        productRecycler.addItemDecoration(new ItemDividerDecoration(getContext(), 0, 0));
        productAdapter = new MainRecycleAdapter2(products, getContext());
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes products, the same list the adapter displays.
                startActivity(new Intent(getContext(), DetailActivity.class).putExtra("product_id", products.get(position).getGoods_id()));
            }
        });

        productRecycler.setAdapter(productAdapter);
//        ***************************刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reset clears the list, the page number and the loading flag, so this
                // loadProducts fetches page 1 even if an earlier request is still pending; that
                // request's answer is then dropped.
                reset();
                loadProducts();
            }
        });

        loadProducts();

//**********************************滑动界面监听

        scrollView.setScrollListener(new RecyclerScrollView.ScrollListener() {
            @Override
            public void onScroll() {
                // Any scroll of the page hides the search layout that the search icon opened.
                if (searchLayout.getVisibility() == View.VISIBLE)
                    searchLayout.setVisibility(View.GONE);
            }
        });


        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or spaces-only text opens nothing, but returning true consumes the editor
                // action in every case.
                String key = v.getText().toString().trim();
                if (!key.isEmpty()) {
                    startActivity(new Intent(getContext(), SearchActivity.class).putExtra("key", key));
                }
                return true;
            }
        });


    }

    /**
     * Each list is created once and then refilled in place, because the adapters hold these same
     * lists.
     */
    private void loadHomeData() {
        if (banners == null)
            banners = new ArrayList<>();
        if (adBanners == null)
            adBanners = new ArrayList<>();

        // Banners and middle ads are requested in parallel. Each callback refills its own list,
        // which a recreated view requests again.
        HttpRequest.request("index/front").addParam("aa", "aaa").execute(new HttpRequest.ResponseCallback() {
            @Override
            public void onData(String response) {
                Log.i("Log", "轮播" + response);
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> currentData = new Gson()
                        .fromJson(JsonHelper.getInstance().getJsonString(response, "list"), type);
                // A missing or null "list" leaves the banners untouched, as does an answer that
                // comes after the fragment has left its activity.
                if (currentData != null && getContext() != null) {
                    //*****************加载轮播
                    banners.clear();
                    banners.addAll(currentData);
                    showBanners();
                }
            }
        });


        HttpRequest.request("index/classification").addParam("aa", "aaa").execute(new HttpRequest.ResponseCallback() {

            @Override
            public void showError(String status, String errorMsg) {
                super.showError(status, errorMsg);
                // The server's error text is shown only while the fragment still has a context.
                if (getContext() != null)
                    BaseUtil.showMessage(getContext(), errorMsg);
            }

            @Override
            public void onData(String response) {
                Log.i("Log", "中间广告" + response);
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> currentData = new Gson()
                        .fromJson(JsonHelper.getInstance().getJsonString(response, "list"), type);
                // Unlike the banners, an empty middle-ad list is also skipped, so the ad section
                // is never set up with zero items, nor after the fragment has left its activity.
                if (currentData != null && currentData.size() > 0 && getContext() != null) {
                    adBanners.clear();
                    adBanners.addAll(currentData);
                    showAdBanners();
                }
            }
        });
    }

    /**
     * 显示轮播
     */
    private void showBanners() {
        // Each banner gets one dot, 6 dp square with 3 dp margins on the left and right. The dot
        // at currentDot uses the current-dot drawable.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dpToPx(6), CommonUtil.dpToPx(6));
        params.setMargins(CommonUtil.dpToPx(3), 0, CommonUtil.dpToPx(3), 0);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            if (i == currentDot) {
                dot.setImageResource(R.drawable.ic_welcome_cur_dot);
            } else
                dot.setImageResource(R.drawable.ic_welcome_dot);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            dotContainer.addView(dot, params);
        }
        // The adapter is built once on the banners list; later calls reuse it, and it sees the
        // refilled contents.
        if (bannerAdapter == null) {


            bannerAdapter = new VpImageAdapter(banners, getContext());
            bannerAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    navigateTo(banners.get(position).getStatus(), banners.get(position).getValue());
                }
            });

        }
        bannerPager.setAdapter(bannerAdapter);
        // The pager ignores a start position asked for before it had pages, so the middle start is
        // set again here; its onPageSelected brings the handler's page counter along.
        bannerPager.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    /**
     * 显示中间广告
     */
    private void showAdBanners() {
        // Built once on adBanners, so a later refill reuses this adapter and its click listener.
        if (adAdapter == null) {
            adAdapter = new MainAdAdapter(adBanners, getContext());
            adAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    navigateTo(adBanners.get(position).getStatus(), adBanners.get(position).getValue());
                }
            });

        }
        adRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adRecycler.addItemDecoration(new SpaceItemDecoration(getContext(), 18));
        adRecycler.setAdapter(adAdapter);
    }

    /**
     * True while a product request is pending. It also stays true after an empty page arrives, so
     * loadProducts does nothing until reset clears it.
     */
    boolean loading = false;
    SwipeRefreshLayout refreshLayout;
    List<Product> products;
    /**
     * The next page to request. It starts at 1 and goes up by one for each answer applied in
     * onData.
     */
    private int page = 1;
    /** Moved on by reset(), so an answer to a request sent before it is dropped. */
    private int listVersion = 0;
    /**
     * Applies one product page. onBeforeParse ends the loading state and the spinner, and onData
     * appends the "goods" array. It is only reached through the version check in loadProducts, so
     * stale answers never get here.
     */
    private HttpRequest.ResponseCallback dataCallback = new HttpRequest.ResponseCallback() {

        @Override
        public void onBeforeParse(String data) {
            super.onBeforeParse(data);
            loading = false;
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onData(String response) {
            try {
                JSONObject result = new JSONObject(response);
                String productString = result.getString("goods");
                Type type = new TypeToken<List<Product>>() {
                }.getType();
                List<Product> currentData = new Gson().fromJson(productString, type);
                // An empty page marks the end of the list, keeping loading true so that further
                // loads are blocked until reset.
                loading = currentData.size() == 0;
                page++;
                // Only the new range is announced. For example, with 20 products already shown and
                // 10 arriving, items 20 to 29 are notified as inserted.
                int positionStart = products.size();
                int itemCount = currentData.size();
                products.addAll(currentData);
                productAdapter.notifyItemRangeInserted(positionStart, itemCount);
            } catch (JSONException e) {
                // A missing "goods" key lands here and leaves both page and the list unchanged;
                // loading was already cleared in onBeforeParse.
                BaseUtil.handleException(e);
            }
        }
    };

    /**
     * Requests the current page unless a request is pending or the list has ended. The answer
     * reaches dataCallback only if listVersion has not changed since the request was sent.
     */
    private void loadProducts() {
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            // If reset runs before the answer arrives, both forwards below are skipped, so the
            // stale answer touches neither the spinner, loading nor page.
            final int sentVersion = listVersion;
            HttpRequest.request("index/index")
                    .addIntParam("page", new int[]{page})
                    .execute(new HttpRequest.ResponseCallback() {
                        @Override
                        public void onBeforeParse(String data) {
                            if (sentVersion == listVersion) dataCallback.onBeforeParse(data);
                        }

                        @Override
                        public void onData(String response) {
                            if (sentVersion == listVersion) dataCallback.onData(response);
                        }
                    });
        }
    }

    /**
     * Queues the first tick, then attaches a pager listener that pauses the timer on drag, resumes
     * it when the pager comes to rest, and keeps the dots and the handler's page counter in step.
     * Finally it asks for page Integer.MAX_VALUE / 2, which is 1073741823.
     */
    private void startBannerAutoScroll() {
        handler.sendEmptyMessageDelayed(1, 2000);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    //SCROLL_STATE_IDLE 0,静止
                    //SCROLL_STATE_DRAGGING 1,拖动中
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Each return to rest queues a tick 2000 ms later.
                        handler.sendEmptyMessageDelayed(1, 2000);
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Message 2 removes any pending tick, so the pager does not move while the
                        // user drags it.
                        handler.sendEmptyMessage(2);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Message 4 sets the handler's page counter to this position, so the next tick
                // advances from the page now shown.
                handler.sendMessage(Message.obtain(handler, 4, position, 0));

                // Maps the large pager position onto a banner index. For example, with 3 banners,
                // position 1073741823 gives dot 0, since 1073741823 % 3 = 0.
                int newPosition = position % (banners.size());

                ((ImageView) dotContainer.getChildAt(currentDot)).setImageResource(R.drawable.ic_welcome_dot);
                ((ImageView) dotContainer.getChildAt(newPosition)).setImageResource(R.drawable.ic_welcome_cur_dot);
                currentDot = newPosition;
            }
        });
        bannerPager.setCurrentItem(Integer.MAX_VALUE / 2);
    }


    public void reset() {
        // Clearing loading lets the next loadProducts run even if an earlier response has not yet
        // arrived; moving listVersion on drops that response.
        page = 1;
        loading = false;
        listVersion++;
        // Clearing in place keeps the same list the adapter holds.
        products.clear();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bannerPager already exists when the timer starts.
        startBannerAutoScroll();

    }


    @Override
    public void onClick(View v) {
        // Handles the search icon, both scan icons and the four category layouts. Other ids, such
        // as the scroll view's, do nothing.
        switch (v.getId()) {
            case R.id.iv_main_search:

                searchLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_main_zx:
            case R.id.iv_main_zx2:
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(intent, 2002);

                break;
            case R.id.lay_main_type1:
                startActivity(new Intent(getContext(), HotActivity.class));

                break;
            case R.id.lay_main_type2:
                startActivity(new Intent(getContext(), ScheduledActivity.class));

                break;
            case R.id.lay_main_type3:
                startActivity(new Intent(getContext(), GiftActivity.class));
                break;
            case R.id.lay_main_type4:
                startActivity(new Intent(getContext(), GetCouponActivity.class));

                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);


        bannerPager = root.findViewById(R.id.main_vp);
        dotContainer = root.findViewById(R.id.ll_container);
        sortListView = root.findViewById(R.id.main_sortListView);
        productRecycler = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.swipeRefresh);
        scrollView = root.findViewById(R.id.recycler_scroll_main);
        adRecycler = root.findViewById(R.id.recyclerView_ad);
        typeLayout1 = root.findViewById(R.id.lay_main_type1);
        typeLayout2 = root.findViewById(R.id.lay_main_type2);
        typeLayout3 = root.findViewById(R.id.lay_main_type3);
        typeLayout4 = root.findViewById(R.id.lay_main_type4);
        typeLayout1.setOnClickListener(this);
        typeLayout2.setOnClickListener(this);
        typeLayout3.setOnClickListener(this);
        typeLayout4.setOnClickListener(this);

        searchIcon = root.findViewById(R.id.iv_main_search);
        scanIcon = root.findViewById(R.id.iv_main_zx);
        scanIcon2 = root.findViewById(R.id.iv_main_zx2);
        searchBar = root.findViewById(R.id.search_bar);
        searchLayout = root.findViewById(R.id.ray_main_search);
        searchIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        scanIcon2.setOnClickListener(this);

        scrollView.setOnClickListener(this);

        // loadHomeData and initViews both rely on the views found above, and initViews also needs
        // refreshLayout for the first product request.
        loadHomeData();

        initViews();


        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending auto-scroll tick, which would otherwise repost itself forever.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
