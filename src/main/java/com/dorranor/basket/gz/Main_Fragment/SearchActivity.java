/*
 * Shows paged search results for the keyword passed in the key extra, with a follow toggle on each
 * row. search sends one request at a time for keyword and page, guarded by loading; listCallback
 * appends the answer and moves page on. Pull to refresh clears the list and asks for page 1 again,
 * and reaching the end asks for the next page. Follow taps send goods/follow or
 * goods/cancelfollow, depending on the row's is_follow, and update that row on success.
 */
package com.dorranor.basket.gz.Main_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.BaseActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ClearEditText;
import com.dorranor.basket.gz.UI.RecyclerScrollView;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.edit_search_key)
    ClearEditText editSearchKey;
    @BindView(R.id.rc_search)
    RecyclerView rcSearch;
    @BindView(R.id.scroll_search)
    RecyclerScrollView scrollSearch;
    @BindView(R.id.swipe_search)
    SwipeRefreshLayout swipeSearch;

    private SearchAdapter adapter;
    /**
     * Shared with adapter; rows are changed here and then announced to it.
     */
    List<Product> products;
    /**
     * Read once from the intent; refresh and load-more search for this same value.
     */
    private String keyword;
    private int page = 1;
    /**
     * True while a request is out, and left true after an empty page so load-more stops until
     * resetList.
     */
    private boolean loading = false;
    private HttpRequest.ResponseCallback listCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onBeforeParse(String str) {
            super.onBeforeParse(str);
            loading = false;
            swipeSearch.setRefreshing(false);
        }

        @Override
        public void onData(String json) {
            try {
                JSONObject response = new JSONObject(json);
                String list = response.getString("list");
                List<Product> productList = new Gson().fromJson(list, new TypeToken<List<Product>>() {
                }.getType());
                // An empty page keeps the guard shut, but page still moves on: if page 2 comes
                // back empty, page reads 3 afterwards.
                if (productList.size() != 0) {
                    loading = false;
                } else {
                    loading = true;
                }
                page++;
                // Appends only the new rows. For example, with 20 shown and 5 arriving, this calls
                // notifyItemRangeInserted(20, 5).
                int currentCount = products.size();
                products.addAll(productList);
                adapter.notifyItemRangeInserted(currentCount, productList.size());
            } catch (JSONException e) {
                // A body without a list key lands here, leaving rows and page as they were.
                MessageUtil.logException(e);
            }
        }
    };

    /**
     * Sends nothing while loading is true; each request carries the user id from CommonUtil.
     */
    private void search(String key) {
        if (!loading) {
            loading = true;
            swipeSearch.setRefreshing(true);
            HttpRequest.request("index/search").addParam("keyword", key).addParam("user_id", CommonUtil.getUserId(context)).addParam("page", page).sendAsync(listCallback);
        }
    }

    @OnClick(R.id.iv_search_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("key");
        editSearchKey.setText(keyword);
        search(keyword);
        // setupList creates products and adapter, which listCallback writes into.
        setupList();
        swipeSearch.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                search(keyword);
            }
        });
        scrollSearch.setNeedMoreRequest(new RecyclerScrollView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                search(keyword);
            }
        });
        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to its default handling.
                return false;
            }
        });
    }

    /**
     * path chooses the action: onData treats goods/follow as following and any other path as
     * cancelling, sets is_follow to 1 or 0 and redraws all rows. For example, a row with is_follow
     * 1 sends goods/cancelfollow and ends at 0. On error only a toast shows and the row is
     * unchanged.
     */
    private void toggleFollow(final String path, final int position) {
        HttpRequest.request(path).addParam("goods_id", products.get(position).getGoods_id()).addParam("user_id", CommonUtil.getUserId(context)).send(new HttpRequest.ResponseCallback() {
            @Override
            public void showError(String error, String errorMsg) {
                super.showError(error, errorMsg);
                MessageUtil.showToast(context, "失败");
            }

            @Override
            public void onData(String json) {
                if (path.equals("goods/follow")) {
                    MessageUtil.showToast(context, "收藏成功");
                    products.get(position).setIs_follow(1);
                } else {
                    products.get(position).setIs_follow(0);
                    MessageUtil.showToast(context, "取消成功");

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens the guard and returns to page 1, so the next search sends a fresh first page.
     */
    private void resetList() {
        page = 1;
        loading = false;
        products.clear();
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        if (products == null) {
            products = new ArrayList<>();
        }
        products.clear();
        // The layout manager, the 15-unit spacing and the adapter are attached only when the
        // adapter is first made, so a second call adds no second decoration.
        if (adapter == null) {
            adapter = new SearchAdapter(products,context);
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(context, DetailActivity.class).putExtra("product_id", products.get(position).getGoods_id()));
                }
            });
            adapter.setCollectionListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    if (products.get(position).getIs_follow() == 1) {
                        toggleFollow("goods/cancelfollow", position);
                    } else {
                        toggleFollow("goods/follow", position);
                    }
                }
            });
            rcSearch.setLayoutManager(new LinearLayoutManager(context));
            rcSearch.addItemDecoration(new SpaceItemDecoration(context, 15));
            rcSearch.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
