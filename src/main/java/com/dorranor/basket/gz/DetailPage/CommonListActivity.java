/*
 * Shows a product's comments as a paged list. onCreate reads product_id from the intent and finds
 * the views; initViews then builds an empty list and adapter, loads the first page, and wires
 * pull-to-refresh and scroll-end loading. loadComments skips the call while isLoading is set, and
 * requests the current page. The shared callback clears the spinner, appends each page to
 * commentList and advances the page. An empty page leaves isLoading true, so load-more calls are
 * ignored until a refresh resets it.
 */
package com.dorranor.basket.gz.DetailPage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.Common;
import com.dorranor.basket.gz.ProductDetails_Fragment.CommonAdapter;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.RecyclerScrollView;
import com.dorranor.basket.gz.Util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonListActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private RecyclerScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private List<Common> commentList;

    /**
     * Next page to request, starting at 1. It is incremented after every parsed response,
     * including an empty one.
     */
    private int page = 1;
    private String productId;
    /**
     * True while a request is in flight. It also stays true after an empty page, which stops
     * further paging.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("评论列表");
        productId = getIntent().getStringExtra("product_id");

        recyclerView = findViewById(R.id.rv_common);
        refreshLayout = findViewById(R.id.swipe_my_common);
        scrollView = findViewById(R.id.recycler_scroll);

        initViews();
    }


    private void initViews() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        // The list starts empty on every initViews call, so a reused adapter shows no stale rows.
        commentList.clear();

        if (adapter == null) {
            // The adapter is given this same list object, so the later clear and addAll show up
            // through the notify calls.
            adapter = new CommonAdapter(context, commentList, true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        loadComments();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // resetList must come first. It clears isLoading, and without that the guard in
                // loadComments would block the reload after an empty page.
                resetList();
                loadComments();
            }
        });

        scrollView.setNeedMoreRequest(new RecyclerScrollView.OnLoadMoreListener() {
                                          @Override
                                          public void onLoadMore() {
                                              loadComments();
                                          }
                                      }
        );

    }

    private void resetList() {
        page = 1;
        isLoading = false;
        commentList.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadComments() {
        // Repeated scroll-end or refresh triggers during a request are dropped rather than queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        refreshLayout.setRefreshing(true);

        HttpRequest.request("goods/assess_goods")
                .param("goods_id", productId)
                .param("page", new int[]{page})
                .get(responseCallback);
    }

    /**
     * One callback serves the first load, refresh and load-more, so every response is appended
     * after the current rows.
     */
    private HttpRequest.ResponseCallback responseCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onBeforeParse(String response) {
            super.onBeforeParse(response);
            // Clears the flag and spinner for any parsed response; onData below may set the flag
            // again.
            isLoading = false;
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onData(String data) {
            try {
                JSONObject res = new JSONObject(data);
                String strComment = res.getString("list");
                List<Common> pageComments = new Gson().fromJson(strComment, new TypeToken<List<Common>>() {
                }.getType());
                // An empty page means there is nothing more to load
                if (pageComments.size() != 0)
                    isLoading = false;
                else
                    isLoading = true;
                // The page advances even when the page is empty.
                page++;
                // Example: with 10 rows shown and 5 new comments, rows 10 to 14 are reported as
                // inserted.
                int start = commentList.size();
                commentList.addAll(pageComments);
                adapter.notifyItemRangeInserted(start, pageComments.size());

            } catch (JSONException e) {
                // On bad JSON nothing is appended and page is not advanced.
                MessageUtil.logError(e);
            }
        }
    };
}
