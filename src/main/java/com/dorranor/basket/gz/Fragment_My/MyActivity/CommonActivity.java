/*
 * Lets the user write reviews for purchased goods and send them all in one request. onCreate reads
 * an optional order number from the launching intent and calls loadAssessments, which asks the
 * server either for every item awaiting review or for the items of that one order. requestCallback
 * parses the reply into products, fills contents with one default text per product, and then calls
 * setupList to bind the list to the adapter. products and contents stay index-aligned: the adapter
 * edits contents by row position, and the submit button pairs each goods_id with the content at
 * the same index.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.CommonAdapter;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivity extends ToolbarActivity{
    private RecyclerView recyclerView;
    private Button submitButton;
    private RelativeLayout timeLayout;
    private TextView timeText;

    private CommonAdapter adapter;

    /**
     * Items to review, filled only by requestCallback; index i here matches index i in contents.
     */
    private List<Product> products;
    /**
     * Review text for each product, seeded with a default and overwritten as the user types in
     * that row.
     */
    private List<String> contents;

    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_common);

        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("评论");

        orderSn = getIntent().getStringExtra("order_sn");
        // Reset to 0 on every open and set to 1 only in the submit success callback, so the shared
        // flag tells whether this screen's last submit went through.
        AppConstants.reviewsSubmitted = 0;

        recyclerView = findViewById(R.id.rv_common);
        submitButton = findViewById(R.id.btn_common_submit);
        submitButton.setVisibility(View.VISIBLE);
        timeLayout = findViewById(R.id.ray_common_time);
        timeLayout.setVisibility(View.VISIBLE);
        timeText = findViewById(R.id.tv_common_time);

        loadAssessments();/**加载评价数据**/

        submitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // With nothing loaded (an empty reply, or a load still pending) no request is
                // sent.
                if (products.size() < 1) {
                    return;
                }

                JSONArray array = new JSONArray();   //最后传递的参数,json类型
                try {
                    // Builds one {goods_id, content} object per row; e.g. two products give
                    // [{"goods_id":a,"content":c0},{"goods_id":b,"content":c1}]. A JSONException
                    // ends the loop, so the array may then hold fewer entries than products.
                    for (int i = 0; i < products.size(); i++) {
                        array.put(new JSONObject()
                                .put("goods_id",products.get(i).getGoods_id())
                                .put("content", contents.get(i)));
                    }
                } catch (JSONException exception){
                    exception.printStackTrace();
                }
                Log.i("Log",array.toString());
                // The order number sent is taken from the first product alone, whichever endpoint
                // the rows came from.
                HttpRequest.request("assess/assess_add")
                        .addParam("user_id", CommonUtil.getUserId(context))
                        .addParam("order_sn", products.get(0).getOrder_sn())
                        .addParam("list", array)
                        .submit(new HttpRequest.ResponseCallback(){
                            @Override
                            public void onData(String msg) {
                                // The toast and finish happen only on success; on error the screen
                                // stays open and the typed texts are kept.
                                AppConstants.reviewsSubmitted = 1;
                                ToastUtil.show(context,"评价成功");
                                CommonActivity.this.finish();
                            }

                            @Override
                            public void showError(String errorCode, String errorMessage) {
                                super.showError(errorCode, errorMessage);
                                ToastUtil.show(context,errorMessage);
                            }

                            @Override
                            public void onBeforeParse(String responseJson) {
                                super.onBeforeParse(responseJson);
                            }
                        });
            }
        });

    }

    private void loadAssessments(){
        // Both lists are created lazily and cleared on each load, so a reload never appends to
        // stale rows.
        if(contents == null){
            contents = new ArrayList<>();
        }
        if(products == null){
            products = new ArrayList<>();
        }
        contents.clear();
        products.clear();
        // No order number means a review list across the user's orders; with one, only that
        // order's items are fetched, and no user id is sent.
        if(CommonUtil.isBlank(orderSn)) {
            HttpRequest.request("assess/assess_index")
                    .addParam("user_id", CommonUtil.getUserId(context))
                    .send(requestCallback);
        }else{
            HttpRequest.request("assess/assess_order")
                    .addParam("order_sn",orderSn)
                    .send(requestCallback);
        }
    }

    private void setupList(){
        // The adapter and its two listeners are built once, from the products list; later calls
        // only set a new layout manager and rebind the same adapter.
        if(adapter == null) {
            adapter = new CommonAdapter(products, context);
            adapter.setOnTextChangedListener(new CommonAdapter.TextChangeListener() {
                @Override
                public void onContentChanged(int position, String content) {
                    // Keeps contents in step with the edited row, so submit sends what is on
                    // screen.
                    contents.set(position, content);
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the product page for the tapped row, passing its goods_id as
                    // product_id.
                    startActivity(new Intent(context,DetailActivity.class)
                            .putExtra("product_id",products.get(position).getGoods_id()));
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by both load requests; it overrides only onData, so failures fall to the base
     * callback and leave the list unbound.
     */
    private HttpRequest.ResponseCallback requestCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void onData(String msg) {
            Type type = new TypeToken<List<Product>>() {}.getType();
            Gson gson = new Gson();

            // Takes the "list" field of the reply and maps it with Gson onto Product objects.
            List<Product> productList = gson.fromJson(JsonHelper.getInstance().getJsonString(msg,"list"), type);
            // An empty list leaves products empty and the RecyclerView without an adapter.
            if(productList.size() != 0) {
                products.addAll(productList);

                // Adds one default review text per product, so contents ends at the same size as
                // products; e.g. three products give three copies of the default.
                for (Product product : products) {
                    contents.add("很不错！");
                }
                setupList();
            }
        }
    };

}
