/*
 * Lists the products of one category, with pull-to-refresh and paging. The category id and title
 * come from the Intent extras that FoundFragment sets. retryLoad is the entry point, both at
 * start-up and on pull-down. The adapter's listener then calls requestPage: onRetry asks for the
 * first page and onLoadMore for the adapter's current page. Responses go to loadProducts, which
 * replaces, appends or marks the list finished. Errors mark the load failed, and both outcomes end
 * the refresh indicator.
 */
package com.dorranor.basket.gz.Found_Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.LoadManager.LoadMoreListener;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

public class ProductListActivity extends ToolbarActivity {
    private String typeId;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;

    /**
     * Example: page 1 returning 10 items calls resetData(2, items), so the next load asks for page
     * 2. A later page that returns no items marks the list finished and appends nothing.
     */
    private void loadProducts(String data, int page) {
        Type type = new TypeToken<List<Product>>() {
        }.getType();
        // The item list is parsed from the response's "list" member and is used as non-null below.
        List<Product> items = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
        if (items.size() == 0) {
            productAdapter.markFinished();
        } else {
            // the first page replaces the list, later pages are appended
            if (page == productAdapter.getFirstPage()) {
                productAdapter.resetData(page + 1, items);
            } else {
                productAdapter.appendData(page + 1, items);
            }
        }
    }

    /**
     * page is final so the callback can hand loadProducts the exact page it asked for.
     */
    private void requestPage(final int page){
        HttpRequest.request("goods/category_list").addParam("cate_id", this.typeId)
                .addParam("page", page)
                .sendAsync(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String status, String msg) {
                        // The pull-down indicator is stopped on both the error path and the data
                        // path, so it never stays spinning after a reply.
                        refreshLayout.refreshComplete();
                        productAdapter.markFailed();
                        ToastUtil.show(context, msg);
                    }
                    @Override
                    public void onData(String data) {
                        refreshLayout.refreshComplete();
                        loadProducts(data, page);
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initToolbar();
        setToolbarTitle("分类列表");
        setNavIcon(R.drawable.arrow_back_top);

        // typeId is sent unchanged as cate_id, so a missing extra sends a null id.
        typeId = this.getIntent().getStringExtra("typeId");
        String title = this.getIntent().getStringExtra("title");
        // The default toolbar title stays unless a non-blank title extra was passed.
        if(!CommonUtil.isBlank(title)){
            setToolbarTitle(title);
        }

        refreshLayout = this.findViewById(R.id.ptr_productList);
        recyclerView = this.findViewById(R.id.rc_productList);
        productAdapter = new ProductAdapter(context, recyclerView);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                productAdapter.retryLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The listener is set before the first retryLoad, so the initial load already has a
        // handler to send its request.
        productAdapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestPage(productAdapter.getPage());
            }
            @Override
            public void onRetry() {
                requestPage(productAdapter.getFirstPage());
            }
        });

        recyclerView.addItemDecoration(new SpaceItemDecoration(context,18));
        // The list is a single vertical column with spacing decoration between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);
        // Starts the first load once the adapter is attached.
        productAdapter.retryLoad();
    }
}
