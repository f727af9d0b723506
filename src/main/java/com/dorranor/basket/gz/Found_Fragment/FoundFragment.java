/*
 * Shows product categories in a three-column grid and opens a category's product list when a cell
 * is tapped. onCreateView inflates the layout, then loadTypes clears the list, queues a request
 * and binds the adapter at once, so the grid starts empty. The response callback adds the
 * categories to that same list and notifies the adapter. The fragment and the TypeAdapter share
 * one list object by reference, so it may be cleared and refilled but must not be replaced once
 * the adapter exists.
 */
package com.dorranor.basket.gz.Found_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.ProductType;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Util.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends Fragment {
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private List<ProductType> productTypes;
    private TypeAdapter adapter;

    private void loadTypes() {
        if (productTypes == null) {
            productTypes = new ArrayList<>();
        }
        // Clearing before the request keeps a repeated load from stacking a second copy of the
        // categories onto the first.
        productTypes.clear();
        HttpRequest.request("goods/category").addParam("username", "aa")
                .sendAsync(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String status, String msg) {
                        ToastUtil.show(MyApplication.appContext, msg);
                    }
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<List<ProductType>>() {}.getType();
                        // The categories are read from the "list" member of the response and
                        // parsed as a ProductType list.
                        List<ProductType> items = new Gson().fromJson(JsonHelper.getInstance().getJsonString(data, "list"), type);
                        productTypes.addAll(items);
                        // The adapter must already exist here. It is built by bindAdapter, which
                        // runs right after the request is queued, so this relies on the callback
                        // arriving after loadTypes returns.
                        adapter.notifyDataSetChanged();
                    }
                });
        // Binding happens before any data arrives, so the adapter first sees the empty list and
        // redraws when notified from onData.
        bindAdapter();
    }

    private void bindAdapter() {
        // The adapter is built once. Later calls only give it a fresh layout manager and attach it
        // to the current RecyclerView.
        if (adapter == null) {
            adapter = new TypeAdapter(productTypes, getContext());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // pos indexes the shared list, so it must still match productTypes when the
                    // tap happens.
                    startActivity(new Intent(getContext(), ProductListActivity.class)
                    .putExtra("typeId", productTypes.get(pos).getCate_id())
                    .putExtra("title", productTypes.get(pos).getCate_name()));
                }
            });
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list layout is inflated without attaching it, and its root gets a white background.
        View view = inflater.inflate(R.layout.activity_my_common, container, false);
        recyclerView = view.findViewById(R.id.rv_common);
        rootLayout = view.findViewById(R.id.activity_my_common);
        rootLayout.setBackgroundResource(R.color.white);
        loadTypes();
        return view;
    }
}
