/*
 * Shows the user's coupons under two tabs: tab 0 lists usable coupons from coupon/coupon_list, tab
 * 1 lists coupon activities from coupon/activity_list that can be claimed. Each tab has its own
 * RecyclerView, and only the one for selectedTab is visible. loadData clears both lists, shows the
 * matching view and empty text, then sends one request for the selected tab; its answer fills that
 * list and installs a new adapter. Tapping an activity asks for confirmation, then claims its
 * coupon and reloads the tab.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.CouponAdapter;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.GetCouponAdapter;
import com.dorranor.basket.gz.JavaBean.Active;
import com.dorranor.basket.gz.JavaBean.Coupon;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Util.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private List<Coupon> coupons;
    private List<Active> activities;
    private RecyclerView activityRecyclerView;
    private CouponAdapter couponAdapter;
    private GetCouponAdapter getCouponAdapter;
    /**
     * 0 for usable coupons, 1 for claimable activities, matching the tab positions added in
     * setupTabs.
     */
    private int selectedTab=0;
    /**
     * Shared by both tabs; loadData sets its text for the selected tab.
     */
    private TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_my_common);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("我的优惠券");
        recyclerView= findViewById(R.id.rv_common);
        activityRecyclerView= findViewById(R.id.rv_common2);
        tabLayout= findViewById(R.id.tab_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Decorations are added once here rather than in the setup methods, so the adapters
        // rebuilt on each answer do not stack spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(context,30));
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        activityRecyclerView.addItemDecoration(new SpaceItemDecoration(context,30));
        emptyView= findViewById(R.id.tv_order_empty);
        recyclerView.setNestedScrollingEnabled(false);
        activityRecyclerView.setNestedScrollingEnabled(false);
        setupTabs();
        // Needed because the first tab is selected before the listener is added, so that selection
        // does not call loadData itself.
        loadData();
    }

    private void confirmReceive(final int position) {
        MessageDialog.showConfirmDialog(context, "是否领取优惠券", new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String which) {
                // Only the answer "1" from the dialog claims the coupon; any other answer does
                // nothing.
                if (which.equals("1")){
                    receiveCoupon(position);
                }
            }
        });
    }

    /**
     * The activity id is read from activities when the user confirms, at the position that was
     * tapped.
     */
    private void receiveCoupon(int position) {
        HttpRequest.request("coupon/receive_coupons")
                .addParam("user_id", CommonUtil.getUserId(context))
                .addParam("activity_id",activities.get(position).getId())
                .get(new HttpRequest.ResponseCallback() {
                    @Override
                    public void onData(String data) {
                        MessageUtil.showToast(context,"领取成功");
                        // Reloading refreshes the activity tab once the claim has succeeded.
                        loadData();
                    }
                });

    }

    private void setupTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        // Adding tab 0 as selected makes it the current tab before any listener exists.
        tabLayout.addTab(tabLayout.newTab().setText("可使用"),0,true);
        tabLayout.addTab(tabLayout.newTab().setText("可领取"),1,false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab=tab.getPosition();
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadData() {
        if (coupons==null){
            coupons=new ArrayList<>();
        }
        coupons.clear();
        if (activities==null){
            activities=new ArrayList<>();
        }
        activities.clear();
        // The shown lists are told at once, so no old row stays tappable while the request runs.
        if (couponAdapter != null) couponAdapter.notifyDataSetChanged();
        if (getCouponAdapter != null) getCouponAdapter.notifyDataSetChanged();
        // The empty text stays hidden until an answer shows whether the list is empty.
        emptyView.setVisibility(View.GONE);
        // The request fills only the selected tab's list; the other list stays empty until its tab
        // is chosen.
        if (selectedTab==0){
            activityRecyclerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无优惠券,快去参与活动领取吧！");
            HttpRequest.request("coupon/coupon_list")
                    .addParam("user_id", CommonUtil.getUserId(context))
                    .get(new HttpRequest.ResponseCallback() {
                        @Override
                        public void onData(String data) {
                            Type type=new TypeToken<List<Coupon>>(){}.getType();
                            List<Coupon> temp=new Gson().fromJson(JsonHelper.getInstance().getJsonString(data,"coupon_list"),type);
                            // An empty answer still installs an adapter over the cleared list, so
                            // no earlier rows stay on screen.
                            if (temp.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                setupCouponList();
                            }else{
                                coupons.addAll(temp);
                                emptyView.setVisibility(View.GONE);
                                setupCouponList();
                            }

                        }
                    });
        }else {
            recyclerView.setVisibility(View.GONE);
            activityRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无优惠券活动,请耐心等待噢！");
            HttpRequest.request("coupon/activity_list")
                    .addParam("user_id", CommonUtil.getUserId(context))
                    .get(new HttpRequest.ResponseCallback() {
                        @Override
                        public void onData(String data) {
                            Type type=new TypeToken<List<Active>>(){}.getType();
                            List<Active> temp=new Gson().fromJson(JsonHelper.getInstance().getJsonString(data,"activity_list"),type);
                            if (temp.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                setupActivityList();
                            }else{
                                emptyView.setVisibility(View.GONE);
                                activities.addAll(temp);
                                setupActivityList();
                            }
                        }
                    });
        }
    }

    private void setupCouponList() {
        // A new adapter is built on every response; the previous one is simply replaced.
        couponAdapter =new CouponAdapter(coupons,context);
        recyclerView.setAdapter(couponAdapter);
    }

    private void setupActivityList() {
        // As with the coupon list, a new adapter and click listener are made on every answer.
        getCouponAdapter =new GetCouponAdapter(activities,context);
        getCouponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the position is passed on; the activity behind it is looked up after the
                // user confirms.
                confirmReceive(position);
            }
        });
        activityRecyclerView.setAdapter(getCouponAdapter);
    }
}
