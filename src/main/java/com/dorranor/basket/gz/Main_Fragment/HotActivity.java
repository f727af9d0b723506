/*
 * Shows a banner pager above a product ranking list, with two radio buttons choosing the value
 * sent as type on each product request. Banners are fetched into the banners list and handed to
 * the pager adapter by showBanners. Tapping a banner routes by its status to a web page, a product
 * list or a product detail. Products load through loadProducts, which is blocked by the loading
 * guard and filtered by listVersion so that reload() can discard answers to earlier requests. A
 * pull to refresh and a tab change each call reload() before loadProducts.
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
import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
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

/**
 * The activity listens to its own radio group, and onCheckedChanged switches the ranking.
 */
public class HotActivity extends ToolbarActivity implements MyRadioGroup.OnCheckedChangeListener{

    @BindView(R.id.vp_hot)
    ViewPager vpHot;
    @BindView(R.id.btn_hot_left)
    RadioButton btnHotLeft;
    @BindView(R.id.btn_hot_right)
    RadioButton btnHotRight;
    @BindView(R.id.hot_group)
    MyRadioGroup hotGroup;
    @BindView(R.id.v_left)
    View vLeft;
    @BindView(R.id.v_right)
    View vRight;
    @BindView(R.id.rc_hot)
    RecyclerView rcHot;
    @BindView(R.id.recycler_scroll)
    RecyclerScrollView recyclerScroll;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Banners from the last answer; they are passed to the pager adapter and read by index in
     * openBanner.
     */
    private List<Banner> banners;
    private VpImageAdapter bannerAdapter;
    private LinearLayout dotContainer;
    /**
     * Position of the dot that showBanners draws with the current-dot image.
     */
    private int selectedDot = 0;

    /**
     * Rows shown by productAdapter, which receives this list in its constructor; reload() clears
     * it in place.
     */
    private List<Product> products;
    private MainProductAdapter productAdapter;

    /**
     * Page number sent with the next request. It starts at 1, reload() resets it, and each
     * accepted answer adds one.
     */
    private int page =1;
    /**
     * Set while a request is in flight and cleared by its answer or by reload(). An empty page
     * leaves it set, so loadProducts returns early until the next reload().
     */
    private boolean loading = false;
    /** Moved on by reload(), so an answer to a request sent before it is dropped. */
    private int listVersion = 0;
    private int sortType = 0;//0月 1周


    /**
     * Runs the banner auto-scroll through numbered messages; it is given this activity as a weak
     * reference.
     */
    private HotBannerHandler bannerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        ButterKnife.bind(this);
        initToolbar();
        dotContainer = findViewById(R.id.ll_container);
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("热卖专区");
        setToolbarTitle("热卖专区");


        //排行榜
        btnHotLeft.setText("月排行");
        btnHotRight.setText("周排行");

        bannerHandler = new HotBannerHandler(new WeakReference<>(this));

        loadBanners();
        // Hiding the container keeps the dots that showBanners adds out of the layout.
        dotContainer.setVisibility(View.GONE);
        hotGroup.setOnCheckedChangeListener(this);
        setupList();
    }

    /**
     * Opens a tapped banner by its status. Status 1 opens the value as a web URL, 2 passes it as
     * typeId to the product list, and 3 passes it as product_id to the detail screen. Other
     * statuses are ignored, and p must index into banners.
     */
    private void openBanner(int p){
        switch (banners.get(p).getStatus()){
            case 1:
                Intent intent = new Intent(context,MyWebActivity.class);
                intent.putExtra("url",banners.get(p).getValue());
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(context, ProductListActivity.class)
                        .putExtra("typeId",banners.get(p).getValue()));
                break;
            case 3:
                startActivity(new Intent(context, DetailActivity.class).putExtra("product_id",banners.get(p).getValue()));
                break;

        }
    }

    /**
     * Builds the product list with an adapter over products, a tap that opens the detail screen,
     * and row spacing. It sends the first request and adds pull to refresh.
     */
    private void setupList(){

        if(products==null){
            products = new ArrayList<>();
        }
        productAdapter = new MainProductAdapter(products,context);
        productAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(context, DetailActivity.class).putExtra("product_id",products.get(position).getGoods_id()));
            }
        });

        rcHot.setLayoutManager(new LinearLayoutManager(context));
        rcHot.addItemDecoration(new SpaceItemDecoration(context,18));
        rcHot.setAdapter(productAdapter);
        loadProducts();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload() runs first so the request goes out with page 1 and the new version,
                // with the guard already open.
                reload();
                loadProducts();
            }
        });

        recyclerScroll.setNeedMoreRequest(new RecyclerScrollView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

    }

    /**
     * Requests the current page for the selected ranking, unless the loading guard is set.
     */
    private void loadProducts(){
        if(loading) return;
            loading = true;
            swipeRefresh.setRefreshing(true);
            // The version at send time. After a reload() it no longer matches, so a late answer is
            // dropped instead of being appended to the new list. For example, a request sent at 0
            // is dropped once a tab change makes the version 1.
            final int sentVersion = listVersion;
            HttpRequest.request("hotsell/index").addIntParam("page",page).addIntParam("type",sortType).execute(new HttpRequest.ResponseCallback() {
                @Override
                public void onBeforeParse(String response) {
                    if (sentVersion == listVersion) listCallback.onBeforeParse(response);
                }
                @Override
                public void onData(String jsonString) {
                    if (sentVersion == listVersion) listCallback.onData(jsonString);
                }
            });

    }
    /**
     * Processes only answers whose version still matched in loadProducts.
     */
    private HttpRequest.ResponseCallback listCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onData(String jsonString) {

            try {
                JSONObject jo = new JSONObject(jsonString);
                String list = jo.getString("list");
                List<Product> ps = new Gson().fromJson(list,new TypeToken<List<Product>>(){}.getType());
                // A non-empty page reopens the guard. An empty one keeps it set, so no more
                // requests go out until reload().
                if(ps.size()!=0){
                    loading = false;
                }else{
                    loading = true;
                }
                // Example: the first answer has 8 items, old is 0, rows 0 to 7 are inserted and
                // page becomes 2.
                page++;
                int old = products.size();
                products.addAll(ps);
                productAdapter.notifyItemRangeInserted(old,ps.size());
            } catch (JSONException e) {
                LogUtil.logException(e);
            }

        }

        @Override
        public void onBeforeParse(String response) {
            super.onBeforeParse(response);
            // Runs for every answer to the current list, clearing the guard and the spinner
            // whatever code came back.
            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    };

    /**
     * Empties banners before the request, so the list stays empty until a non-null parse result
     * arrives.
     */
    private void loadBanners(){
        if(banners==null){
            banners = new ArrayList<>();
        }
        banners.clear();
        HttpRequest.request("index/front_hot").addStringParam("aa","aaa").execute(new HttpRequest.ResponseCallback() {
            @Override
            public void onData(String jsonString) {
                Type type = new TypeToken<List<Banner>>(){}.getType();
                List<Banner> bs = new Gson().fromJson(JsonHelper.getInstance().getJsonString(jsonString,"list"),type);
                if(bs!=null){
                    banners.addAll(bs);
                    showBanners();
                }
            }
        });
    }

    /**
     * Appends one 6dp dot per banner with 3dp side margins, with index selectedDot drawn as
     * current. It then sets the pager adapter, which is built on the first call and reused on
     * later ones.
     */
    private void showBanners(){
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(CommonUtil.
                dpToPx(6.0F),CommonUtil.dpToPx(6.0F));
        params.setMargins(CommonUtil.dpToPx(3.0F),0, CommonUtil.dpToPx(3.0F),0);
        for(int i = 0;i<banners.size();i++){
            ImageView v = new ImageView(context);
            if(i==selectedDot){
                v.setImageResource(R.drawable.ic_welcome_cur_dot);
            }else{
                v.setImageResource(R.drawable.ic_welcome_dot);
            }
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            dotContainer.addView(v,params);
        }

        if(bannerAdapter==null){
            bannerAdapter = new VpImageAdapter(banners,context,true);
            bannerAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openBanner(position);
                }
            });
        }
        vpHot.setAdapter(bannerAdapter);
    }

    /**
     * The left button sets sortType to 0 and highlights itself; any other id sets 1 and highlights
     * the right button. The list then restarts from page 1 for the new ranking.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        if(checkedId == R.id.btn_hot_left){
            btnHotLeft.setTextColor(getResources().getColor(R.color.main_green));
            btnHotRight.setTextColor(getResources().getColor(R.color.textBlack1));
            vLeft.setVisibility(View.VISIBLE);
            vRight.setVisibility(View.INVISIBLE);
            sortType = 0;
        }else{
            btnHotLeft.setTextColor(getResources().getColor(R.color.textBlack1));
            btnHotRight.setTextColor(getResources().getColor(R.color.main_green));
            vLeft.setVisibility(View.INVISIBLE);
            vRight.setVisibility(View.VISIBLE);
            sortType = 1;
        }
        reload();
        loadProducts();
    }

    /**
     * Resets paging to 1, opens the guard and moves listVersion on so in-flight answers are
     * ignored, then clears the rows and refreshes the adapter. Both callers here call loadProducts
     * right after.
     */
    public void reload(){
        page = 1;
        loading = false;
        listVersion++;
        products.clear();
        productAdapter.notifyDataSetChanged();
    }


    /**
     * Message 1 advances the pager one item, removes any queued 1 and posts a fresh 1 after 2000
     * ms, so only one is queued at a time. Message 2 removes the queued 1, message 3 posts a 1
     * after 2000 ms, and message 4 sets the position from arg1. Nothing happens once the weak
     * reference is cleared.
     */
    class HotBannerHandler extends Handler {

        private WeakReference<HotActivity> activityRef;
        /**
         * Index the pager was last moved to; message 1 adds one before calling setCurrentItem.
         */
        private int bannerPosition = 0;

        protected HotBannerHandler(WeakReference<HotActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HotActivity act = activityRef.get();
            if (act != null) {
                switch (msg.what) {
                    case 1://next
                        bannerPosition++;
                        vpHot.setCurrentItem(bannerPosition);
                        if(bannerHandler.hasMessages(1)){
                            bannerHandler.removeMessages(1);
                        }
                        bannerHandler.sendEmptyMessageDelayed(1,2000);
                        break;
                    case 2://stopRoll
                        if(bannerHandler.hasMessages(1)){
                            bannerHandler.removeMessages(1);
                        }
                        break;
                    case 3://resume
                        // Posts without removing first; if two 1 messages end up queued, the first
                        // one handled removes the other.
                        bannerHandler.sendEmptyMessageDelayed(1,2000);
                        break;
                    case 4://change position
                        bannerPosition = msg.arg1;
                        break;
                }
            }
        }
    }


}
