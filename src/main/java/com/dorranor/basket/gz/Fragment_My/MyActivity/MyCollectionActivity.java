/*
 * Shows the user's saved products in a two-column grid loaded from self/followlist, and lets the
 * user pick several of them to add to the cart or remove from the saved list. The products and
 * selections lists run side by side: each reload adds one false flag per product, taps in edit
 * mode flip a flag, and the button handler joins the ids of flagged products into one
 * comma-separated string for the add_cart or cancelfollow request. The toolbar holds a single menu
 * item whose id tells onOptionsItemSelected whether to enter or leave edit mode. A successful
 * removal, or the detail screen closing with RESULT_OK, reloads the list.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.DetailPage.DetailActivity;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.CollectionAdapter;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ItemDividerDecoration;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends ToolbarActivity {

    private RecyclerView recyclerView;
    /**
     * Set by ButterKnife.bind in onCreate, so it must stay non-private; it holds the add and
     * remove buttons and is shown only while editing.
     */
    @BindView(R.id.lay_collection_btn)
    LinearLayout layCollectionBtn;
    /**
     * Read by the menu and the item-click listener; it can turn true only after a response has
     * created the adapter.
     */
    private boolean editMode=false;
    private CollectionAdapter adapter;
    private List<Product> products;
    /**
     * One flag per entry of products at the same index; onClick walks the two lists together by
     * index.
     */
    private List<Boolean> selections;
    /**
     * Tags the detail-screen launch so onActivityResult reloads only for that request.
     */
    private final int requestCode=0x1234;
    private TextView emptyView;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt on each call, so it holds exactly one item: id 2 while editing, id 1
        // otherwise, matching the cases in onOptionsItemSelected.
        menu.clear();
        if (editMode){
            menu.add(Menu.NONE, 2,Menu.NONE,"取消").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }else {
            menu.add(Menu.NONE, 1,Menu.NONE,"编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_common);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        // Must come after setContentView, because the binding looks its views up in that layout
        // and throws if one of them is missing.
        ButterKnife.bind(this);
        setToolbarTitle("我的收藏");
        recyclerView= findViewById(R.id.rv_common);
        emptyView= findViewById(R.id.tv_order_empty);
        recyclerView.setNestedScrollingEnabled(false);

        loadCollection();
    }

    private void loadCollection() {
        if (products==null){
            products=new ArrayList<>();
        }
        if (selections==null){
            selections=new ArrayList<>();
        }
        // The adapter keeps these same list instances, so they are emptied in place rather than
        // replaced, and told at once so no old row stays tappable. A reload then replaces the rows
        // instead of appending to them.
        products.clear();
        selections.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        HttpRequest.request("self/followlist")
                .addParam("user_id", CommonUtil.getUserId(context))
                .get(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMsg) {
                        super.showError(errorCode, errorMsg);
                    }

                    @Override
                    public void onData(String data) {
                        String jsonString = JsonHelper.getInstance().getJsonString(data, "list");
                        Type type=new TypeToken<List<Product>>(){}.getType();
                        List<Product> temp=new Gson().fromJson(jsonString,type);
                        // On an empty answer the no-saved-items text is shown and products stays
                        // empty, since it was cleared before the request.
                        if (temp.size()!=0){
                            products.addAll(temp);
                            emptyView.setVisibility(View.GONE);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("暂无收藏记录");
                        }
                        // Adds one false flag per product, so after each reload nothing is
                        // selected and both lists have the same length.
                        for (int i=0;i<products.size();i++){
                            selections.add(false);
                        }

                        // Runs on every answer, including an empty one, so the adapter exists once
                        // any answer has arrived.
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // The layout manager and divider are set only when the adapter is first made, so repeated
        // reloads do not stack decorations; the adapter keeps the same two lists from then on.
        if (adapter ==null){
            adapter =new CollectionAdapter(context,products,selections);
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.addItemDecoration(new ItemDividerDecoration(context,24,24));
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In edit mode a tap toggles the flag instead of opening the product: tapping
                // position 3 turns selections[3] from false to true, and a second tap turns it
                // back.
                if (editMode){
                    selections.set(position,!selections.get(position));
                    adapter.notifyDataSetChanged();
                }else {
                    // Opens the detail screen for this product's goods id; the request code ties
                    // its result back to onActivityResult.
                    startActivityForResult(new Intent(context,DetailActivity.class).putExtra("product_id",products.get(position).getGoods_id()),requestCode);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen triggers a full reload; any other result
        // leaves the list as it is.
        if (requestCode == this.requestCode && Activity.RESULT_OK == resultCode) {
            loadCollection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 2 come from onPrepareOptionsMenu. Before the first answer the adapter is null,
        // so neither id changes the mode.
        switch (item.getItemId()){
            case 1:
                if (adapter !=null){
                    layCollectionBtn.setVisibility(View.VISIBLE);
                    editMode=true;
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (adapter !=null){
                    layCollectionBtn.setVisibility(View.GONE);
                    editMode=false;
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Makes the system call onPrepareOptionsMenu again, which swaps the single item between
        // edit and cancel.
        invalidateOptionsMenu();
        return true;
    }

    @OnClick({R.id.btn_collection_add, R.id.btn_collection_del})
    public void onClick(View view) {
        // Joins the goods ids of flagged products with commas, adding the comma before every id
        // but the first: flags [true, false, true] over ids 5, 8 and 9 give "5,9".
        String goodsIds="";
        for (int i=0;i<selections.size();i++){
            if (selections.get(i)){
                goodsIds= goodsIds.isEmpty()?goodsIds:goodsIds+",";
                goodsIds+=products.get(i).getGoods_id();
            }
        }
        switch (view.getId()) {
            case R.id.btn_collection_add:
                // With nothing selected the string stays empty, and a toast asks the user to
                // choose products instead of sending a request.
                if (goodsIds.isEmpty()){
                    MessageUtil.showToast(context,"请选择加入购物车的商品");
                }else{
                    addToCart(goodsIds);
                }
                break;
            case R.id.btn_collection_del:
                if (goodsIds.isEmpty()){
                    MessageUtil.showToast(context,"请选择取消收藏的商品");
                }else {
                    cancelFollow(goodsIds);
                }
                break;
        }
    }

    /**
     * Posts the joined ids with the user id; the list is not reloaded, only a success or failure
     * toast is shown.
     */
    private void addToCart(String goodsIds) {
        HttpRequest.request("self/add_cart")
                .addParam("goods_id", goodsIds)
                .addParam("user_id", CommonUtil.getUserId(context))
                .post(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMsg) {
                        super.showError(errorCode, errorMsg);
                        MessageUtil.showToast(context,"失败");
                    }

                    @Override
                    public void onData(String data) {
                        MessageUtil.showToast(context,"加入成功");
                    }
                });
    }
    /**
     * Posts the joined ids for removal; on success the list is reloaded, which resets every
     * selection flag to false while editMode keeps its value.
     */
    private void cancelFollow(String goodsIds){
        HttpRequest.request("goods/cancelfollow")
                .addParam("goods_id", goodsIds)
                .addParam("user_id", CommonUtil.getUserId(context))
                .post(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMsg) {
                        super.showError(errorCode, errorMsg);
                        MessageUtil.showToast(context,"失败");
                    }

                    @Override
                    public void onData(String data) {
                        MessageUtil.showToast(context,"取消成功");
                        loadCollection();
                    }
                });
    }
}
