/*
 * Lists the user's own reviews page by page from assess/assess_list, with pull-to-refresh,
 * load-more on scroll, and a banner counting orders still awaiting a review that links to the
 * review screen. Every page request goes through loadComments, which uses the loading flag to keep
 * one request at a time and stamps each request with listVersion; the answer reaches the shared
 * responseCallback only if no reset happened meanwhile. responseCallback advances page and appends
 * rows, so page names the next page to ask for. Returning from the review screen rebuilds the list
 * from page 1 when AppConstants.reviewsSubmitted is 1.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.CommonAdapter2;
import com.dorranor.basket.gz.JavaBean.Common;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.RecyclerScrollView;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class MyCommonActivity extends ToolbarActivity {

    private RecyclerView recyclerView;
    /**
     * ButterKnife sets the three bound views, so they must stay non-private.
     */
    @BindView(R.id.tv_common_balance_num)
    TextView tvCommonBalanceNum;
    @BindView(R.id.tv_common_to)
    TextView tvCommonTo;
    @BindView(R.id.ray_common_balance)
    RelativeLayout rayCommonBalance;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerScrollView scrollView;
    private List<Common> comments;
    private CommonAdapter2 adapter;
    /**
     * Next page to request; starts at 1 and is set back to 1 by resetList and onActivityResult.
     */
    private int page=1;
    /**
     * While true, loadComments sends nothing.
     */
    private boolean loading=false;
    /** Moved on by setupList() and resetList(), so an answer to a request sent before is dropped. */
    private int listVersion=0;
    /**
     * One callback shared by every page request. Each answer to the current list that parses
     * advances page by one and appends its rows.
     */
    private HttpRequest.ResponseCallback responseCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onData(String data) {
            try {
                JSONObject jsonObject=new JSONObject(data);
                String commentList=jsonObject.getString("assess_list");
                int num=jsonObject.getInt("num");
                //待评论数
                if (num != 0) {
                    // The banner comes back on any page answer with a non-zero num, even after the
                    // user hid it with the delete icon.
                    tvCommonBalanceNum.setText("您还有"+num+"个订单未评论哦!");
                    rayCommonBalance.setVisibility(View.VISIBLE);
                } else {
                    rayCommonBalance.setVisibility(View.GONE);
                }
                Type type=new TypeToken<List<Common>>(){}.getType();
                List<Common> temp=new Gson().fromJson(commentList,type);
                // An empty page leaves loading true, so later load-more calls send nothing until a
                // refresh or a return from the review screen clears it.
                if (temp.size()!=0){
                    loading=false;
                }else {
                    loading=true;
                }
                // After page 1 brought 10 rows, page is 2; a 10-row answer for page 2 is inserted
                // at positions 10 to 19 and page becomes 3.
                page+=1;
                int position=comments.size();
                comments.addAll(temp);
                adapter.notifyItemRangeInserted(position,temp.size());
            } catch (JSONException e) {
                MessageUtil.logError(e);
            }

        }

        @Override
        public void onBeforeParse(String result) {
            super.onBeforeParse(result);
            loading=false;
            refreshLayout.setRefreshing(false);
        }
    };
    /**
     * Tags the launch of the review screen so onActivityResult reacts only to that request.
     */
    private int requestCode=0x123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("我的评论");
        recyclerView= findViewById(R.id.rv_common);
        refreshLayout= findViewById(R.id.swipe_my_common);
        scrollView= findViewById(R.id.recycler_scroll);

        CommonUtil.underlineText(tvCommonTo);
        setupList();
    }

    private void setupList() {
        if (comments==null){
            comments=new ArrayList<>();
        }
        comments.clear();
        // An answer to any request still running for the old list is ignored when it comes back.
        listVersion++;

        // The adapter is made once over the same comments list; later calls only tell it the list
        // changed.
        if (adapter ==null){
            adapter =new CommonAdapter2(comments,context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        loadComments();

        // Set again on each setupList call, replacing the earlier listener. A refresh calls
        // resetList first so that page is 1 and loading is false before loadComments runs.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                loadComments();
            }
        });
        scrollView.setNeedMoreRequest(new RecyclerScrollView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });
    }

    /**
     * Clearing loading lets the following loadComments go through even if an older request is
     * still running.
     */
    private void resetList() {
        page=1;
        loading=false;
        listVersion++;
        comments.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadComments() {
        if (!loading){
            loading=true;
            refreshLayout.setRefreshing(true);
            // A request sent at version 1 whose answer arrives after a pull-to-refresh raised
            // listVersion to 2 is ignored in both callbacks, so its rows never mix into the
            // refreshed list.
            final int sentVersion=listVersion;
            HttpRequest.request("assess/assess_list")
                    .addParam("user_id", CommonUtil.getUserId(context))
                    .addParam("page", page)
                    .get(new HttpRequest.ResponseCallback() {
                        @Override
                        public void onBeforeParse(String result) {
                            if (sentVersion==listVersion) responseCallback.onBeforeParse(result);
                        }

                        @Override
                        public void onData(String data) {
                            if (sentVersion==listVersion) responseCallback.onData(data);
                        }
                    });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. The list is rebuilt from page 1 only when
        // AppConstants.reviewsSubmitted is 1.
        if (requestCode == this.requestCode && AppConstants.reviewsSubmitted == 1) {
            // Clearing loading first keeps the loadComments inside setupList from being skipped.
            page=1;
            loading=false;
            setupList();
        }
    }

    @OnClick({R.id.tv_common_to, R.id.iv_common_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_common_to:
                startActivityForResult(new Intent(context,CommonActivity.class),requestCode);
                break;
            case R.id.iv_common_delete:
                // Hides the banner on screen only; no request is sent.
                rayCommonBalance.setVisibility(View.GONE);
                break;
        }
    }
}
