/*
 * Shows the cart for the id from CommonUtil.getUserId, keeps the selection and running total, and
 * turns the selection into a deletion or an order. loadCart fetches goods into shops, and
 * setupList pads checkedStates with false entries and hands both lists to one CartAdapter. Every
 * change to selection or quantity is announced with a cart_is_refresh broadcast, which
 * refreshReceiver answers by recomputing the total and the bottom bar. The receiver is registered
 * in onActivityCreated and removed in onDestroy, and the views it touches exist only after
 * onCreateView.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.Order;
import com.dorranor.basket.gz.JavaBean.Shop;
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

public class CartFragment extends Fragment implements View.OnClickListener{

    /**
     * shops and checkedStates are parallel lists shared by reference with the adapter, so they are
     * cleared and refilled in place rather than replaced.
     */
    private List<Shop> shops;//商品集合
    private List<Boolean> checkedStates;//商品的选择状态（已选中/未选中）
    private CartAdapter adapter;
    private RecyclerView recyclerView;
    private Button priceButton;//总价按钮
    private Button balanceButton;//结算按钮
    private LinearLayout bottomBar;//底部结算条

    MainTabListener mainTabListener;
    EmptyStateListener emptyListener;
    Dialog loadingDialog;
    Button toMainButton;//空状态时要显示的按钮
    ImageView emptyView;//空状态是要显示的图片

    int state = 0;
    /**
     * Sum of price times number over the checked goods, rebuilt from zero on each refresh
     * broadcast.
     */
    private double totalPrice = 0;

    /**
     * 商品状态刷新广播
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Broadcasts from the adapter carry position and number. Those from
                // sendCartRefresh carry neither, so position defaults to -1 and only the total is
                // recomputed.
                int position = intent.getIntExtra("position", -1);
                int num = intent.getIntExtra("number", 0);
                if (shops != null && position >= 0 && position < shops.size()) {
                    // 更新购物车中对应条目的数量
                    shops.get(position).setNumber(num);
                }
            }
            totalPrice = 0;
            // The button starts disabled and grey and is turned back on only if some good is
            // checked, so an order needs at least one selection.
            balanceButton.setEnabled(false);
            balanceButton.setBackgroundResource(R.color.gray);
            if (shops != null) {
                boolean checked = false;
                for (int i = 0; i < shops.size(); i++) {
                    if (checkedStates.get(i)) {
                        checked = true;
                        // Example: two checked goods, one at 3.5 with number 2 and one at 10 with
                        // number 1, give a total of 17.0.
                        totalPrice += (shops.get(i).getPrice() * shops.get(i).getNumber());
                    }
                }
                if (checked) {
                    bottomBar.setVisibility(View.VISIBLE);
                    balanceButton.setEnabled(true);
                    balanceButton.setBackgroundResource(R.color.red);
                    // Flag 1 is sent when at least one good is checked, and flag 2 when none is.
                    sendMenuRefresh(1);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    sendMenuRefresh(2);
                }
                priceButton.setText("总计：¥ " + CommonUtil.formatMoney(getContext(), totalPrice));
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        recyclerView = view.findViewById(R.id.rc_cart);
        toMainButton = view.findViewById(R.id.to_main);
        emptyView = view.findViewById(R.id.empty);

        priceButton = view.findViewById(R.id.btn_cart_price);
        balanceButton = view.findViewById(R.id.btn_cart_balance);
        bottomBar = view.findViewById(R.id.lay_cart_btn);

        // Only the balance button goes through this fragment's onClick switch.
        balanceButton.setOnClickListener(this);

        toMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-cart button asks the host to select tab 0, if the host implements
                // MainTabListener.
                if (mainTabListener != null)
                    mainTabListener.selectTab(0);
            }
        });


        return view;
    }

    /**
     *  加载购物车数据
     */
    private void loadCart() {
        // The lists are created once and then reused, because the adapter holds references to
        // these same objects.
        if (shops == null)
            shops = new ArrayList<>();

        if (checkedStates == null)
            checkedStates = new ArrayList<>();

        // 先清空商品列表和选择状态列表，再加载
        shops.clear();
        checkedStates.clear();
        // Clearing first and then calling setupList shows an empty list while the request is in
        // flight, and cancels any pending select-all.
        if (adapter != null)
            adapter.setAllChecked(false);
        setupList();

        HttpRequest.request("cart/index")
                .addParam("user_id", CommonUtil.getUserId(getContext()))
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void onData(String data) {
                        // The cart array is pulled from the reply by key and parsed into a list of
                        // Shop; a null result leaves the cart empty.
                        Type type = new TypeToken<List<Shop>>(){}.getType();
                        List<Shop> itemShops = new Gson().fromJson(
                                JsonHelper.getInstance().getJsonString(data, "cart"), type);

                        // Cleared again, so the reply replaces whatever the lists hold when it
                        // arrives rather than adding to it.
                        shops.clear();
                        checkedStates.clear();
                        if (itemShops != null) {
                            shops.addAll(itemShops);
                        }

                        // An empty reply only shows the empty state; setupList is not rerun, so
                        // checkedStates stays empty to match shops.
                        if (shops.size() != 0) {
                            setEmptyState(false);
                            setupList();
                        } else {
                            setEmptyState(true);
                        }
                    }

                    @Override
                    public void onBeforeParse(String data) {
                        super.onBeforeParse(data);
                    }
                });
    }

    /**
     *  移除购物车 cartIds 格式为 字符串
     */
    private void deleteCart(final String cartIds) {
        // cartIds is a comma-joined string such as "12,15". On success the cart is reloaded, so
        // selection and total start over.
        HttpRequest.request("cart/delete_cart")
                .addParam("carts", cartIds)
                .addParam("user_id", CommonUtil.getUserId(getContext()))
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.show(getContext(), msg);
                    }

                    @Override
                    public void onData(String data) {
                        MessageUtil.show(getContext(), "删除成功");
                        loadCart();
                    }
                });
    }

    /**
     *  设置购物车为空时的状态
     * @param isEmpty 购物车是否为空
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            toMainButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            toMainButton.setVisibility(View.GONE);
        }

        if (emptyListener != null)
            emptyListener.onEmptyStateChanged(isEmpty);
    }

    /**
     *  设置商品列表和商品的状态
     */
    private void setupList() {
        // Appends one false per good. Callers clear checkedStates first; otherwise the list would
        // grow longer than shops.
        for (int i = 0; i < shops.size(); i++) {
            checkedStates.add(false);
        }

        sendCartRefresh();

        // The adapter, layout manager and spacing decoration are set up only once, since adding
        // the decoration again on each load would stack the spacing.
        if (adapter == null) {
            adapter = new CartAdapter(shops, checkedStates, getContext());
            adapter.setItemListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A row tap toggles the stored selection; the adapter flips the visible check
                    // box itself.
                    boolean checkState = checkedStates.get(position);
                    checkedStates.set(position, !checkState);

                    sendCartRefresh();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 15));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *  发送广播，刷新商品状态
     */
    private void sendCartRefresh() {
        Intent intent = new Intent();
        intent.setAction("cart_is_refresh");
        // No extras are added, so the receiver treats this as a plain recompute.
        getContext().sendBroadcast(intent);
    }

    /**
     *  发送广播，刷新menu按钮状态
     */
    private void sendMenuRefresh(int flag) {
        Intent intent = new Intent();
        intent.setAction("menu_is_refresh");
        intent.putExtra("flag", flag);
        getContext().sendBroadcast(intent);
    }

    /**
     *  底部“全选/删除”按钮事件
     */
    public void handleBottomAction(int flag) {
        // 全选
        if (flag == 1) {
            // flag 1 checks every good; any other value deletes the checked goods after the user
            // confirms.
            if (checkedStates != null) {
                for (int i = 0; i < checkedStates.size(); i++) {
                    checkedStates.set(i, true);
                }

                if (adapter != null) {
                    // setAllChecked forces the boxes on during the rebind that
                    // notifyDataSetChanged triggers.
                    adapter.setAllChecked(true);
                    adapter.notifyDataSetChanged();
                }
                sendCartRefresh();
            }
        } else {
            // 删除
            if (checkedStates != null) {
                String cartIds = "";
                for (int i = 0; i < shops.size(); i++) {
                    if (checkedStates.get(i)) {
                        // Joins the checked cart ids with commas; for example, goods 0 and 2
                        // checked with ids 7 and 9 give "7,9".
                        cartIds = cartIds.isEmpty() ? cartIds + shops.get(i).getCart_id() :
                                        cartIds + "," + shops.get(i).getCart_id();
                    }
                }
                if (cartIds.isEmpty()) {
                    MessageUtil.show(getContext(), "请选择您要删除的商品");
                } else {
                    final String ids = cartIds;
                    MessageDialog.showConfirmDialog(getContext(), "是否删除商品", new MessageDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String msg) {
                            // Only a msg of "1" goes on to deletion.
                            if (msg.equals("1"))
                                deleteCart(ids);
                        }
                    });
                }
            }
        }
    }

    /**
     *  设置空状态改变监听器
     */
    public void setEmptyListener(EmptyStateListener listener) {
        this.emptyListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the tab listener only if it implements MainTabListener;
        // otherwise the empty-cart button does nothing.
        if (context instanceof MainTabListener)
            mainTabListener = (MainTabListener) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cart_balance:
                submitOrder();
                break;
        }
    }

    /**
     *  提交订单
     */
    private void submitOrder() {
        // Built the same way as for deletion. The balance button is enabled only while some good
        // is checked, so the string is normally non-empty.
        String cartIds = "";
        for (int i = 0; i < shops.size(); i++) {
            if (checkedStates.get(i)) {
                cartIds = cartIds.isEmpty() ? cartIds + shops.get(i).getCart_id() :
                        cartIds + "," + shops.get(i).getCart_id();
            }
        }

        if (loadingDialog != null)
            loadingDialog.show();

        HttpRequest.request("order/add_order")
                .addParam("carts", cartIds)
                .addParam("user_id", CommonUtil.getUserId(getContext()))
                .execute(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.show(getContext(), msg);
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onData(String data) {
                        // The order is parsed from the whole reply, the cart is reloaded, and
                        // BalanceActivity opens with getOrder_sn under the key orderSn.
                        Order order = new Gson().fromJson(data, Order.class);
                        loadCart();
                        Intent intent = new Intent(getContext(), BalanceActivity.class);
                        intent.putExtra("orderSn", order.getOrder_sn());
                        startActivity(intent);
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 reloads the cart; other results are ignored.
        if (requestCode == 1) {
            loadCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the cart is fetched anew, so
        // changes made elsewhere appear.
        if (!hidden) {
            // 不在最前端显示相当于调用了onPause();
            // 在最前端显示相当于调用了onResume();
            loadCart();
            MessageUtil.log("cart onHiddenChanged");
        }
    }

    // 此方法在activity准备好时调用
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is created here, so a submitOrder before this point shows no dialog.
        loadingDialog = CommonUtil.createLoadingDialog(getContext());
        IntentFilter filter = new IntentFilter("cart_is_refresh");
        // Registered on the activity, so cart_is_refresh broadcasts from the adapter and this
        // fragment reach refreshReceiver until onDestroy.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    /**
     *  购物车空状态的监听器
     */
    public  interface EmptyStateListener {
        /**
         * Called with true when a load leaves the cart without goods, and with false when it has
         * some.
         */
        void onEmptyStateChanged(boolean isEmpty);
    }

}
