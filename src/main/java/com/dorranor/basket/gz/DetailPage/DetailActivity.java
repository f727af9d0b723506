/*
 * Product detail screen. onCreate reads product_id and hides the operate bar when canBuy is
 * nonzero. It then resets the shared followChanged flag, adds the details fragment, binds the
 * bottom buttons and requests the product and its comments. When the product arrives, it is passed
 * to the details fragment, and an image fragment is built from its thumbnail. The two fragments
 * report scroll edges back here, and the activity swaps them with slide animations. Leaving by
 * back or home returns RESULT_OK when followChanged is 1.
 */
package com.dorranor.basket.gz.DetailPage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.dorranor.basket.gz.Account.LoginActivity;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.ProductDetails_Fragment.ProductDetailsFragment;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends ToolbarActivity implements View.OnClickListener, ScrollEdgeListener {
    CheckBox focusCheckBox;
    Button connectShopsButton;
    Button merchantButton;
    Button addCartButton;
    Button immediatelyOrderButton;

    String productId;
    /**
     * Stays null until the detail request succeeds. onClick does nothing while it is null.
     */
    Product product;
    Dialog loadingDialog;
    ProductDetailsFragment detailsFragment;
    ImageListFragment imageFragment;

    /**
     * Set when imageFragment is first added, so a later bottom edge never adds it a second time.
     */
    private boolean isFragmentLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        productId = getIntent().getStringExtra("product_id");
        // A missing canBuy extra defaults to 0, which keeps the bar visible. Any other value hides
        // it.
        if (getIntent().getIntExtra("canBuy", 0) != 0) {
            findViewById(R.id.operate_ll).setVisibility(View.GONE);
        }
        // Reset on entry. If followChanged is 1 when leaving by back or home, the caller gets
        // RESULT_OK.
        AppConstants.followChanged = 0;
        loadingDialog = CommonUtil.createLoadingDialog(context);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("商品详情");
        detailsFragment = new ProductDetailsFragment();
        // The details fragment goes into fragment_ll first. The image fragment is later added to
        // the same container, and the two are toggled by hide and show.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_ll, detailsFragment).commit();
        // Must follow setContentView, since the buttons are looked up in the inflated layout.
        bindViews();
        loadProductDetail();
    }

    /**
     * 给按钮添加事件
     */
    private void bindViews() {
        focusCheckBox = findViewById(R.id.focus_bt);
        connectShopsButton = findViewById(R.id.connect_shops);
        merchantButton = findViewById(R.id.merchant_bt);
        addCartButton = findViewById(R.id.add_cart);
        immediatelyOrderButton = findViewById(R.id.immediately_order);

        focusCheckBox.setOnClickListener(this);
        connectShopsButton.setOnClickListener(this);
        merchantButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        immediatelyOrderButton.setOnClickListener(this);
    }


    private void loadProductDetail() {
        // Concatenation sends a null productId as the text "null" rather than omitting the
        // parameter.
        HttpRequest.request("goods/detail")
                .param("goods_id", "" + productId)
                .param("user_id", CommonUtil.getUserId(context))
                .post(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.showToast(DetailActivity.this, msg);
                    }


                    @Override
                    public void onData(String data) {
                        try {
                            Log.i("Log", "详情" + data);
                            JSONObject res = new JSONObject(data);
                            // The list field holds a single product object here, not an array.
                            product = new Gson().fromJson(res.getString("list"), Product.class);

                            // imageFragment stays null until a product arrives, so
                            // onBottomEdge does nothing before that.
                            if (product != null) {
                                detailsFragment.bindProduct(product);

                                List<String> list = new ArrayList<String>();
                                list.add(product.getThumb());

                                // The image page gets one URL, the product thumbnail. It is
                                // created but not added until the first bottom edge.
                                imageFragment = new ImageListFragment(list);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reports parse failures through the same toast path as server errors.
                            showError("66966", e.getMessage());
                        }
                    }
                });

        // Requests page 1 of the comments. The response is logged and parsed but not stored.
        HttpRequest.request("goods/assess_goods")
                .param("goods_id", "" + productId)
                .param("page", new int[]{1})
                .get(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.showToast(DetailActivity.this, msg);
                    }

                    @Override
                    public void onData(String data) {
                        try {
                            Log.i("Log", "评价" + data);
                            JSONObject res = new JSONObject(data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTopEdge(String fragmentName) {
        // Reaching the top of the image page slides the details fragment back in if it is hidden.
        if (fragmentName.equals("ImageListFragment")) {
            if (!detailsFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fragment_up_in, R.anim.fragment_down_out)
                        .hide(imageFragment).show(detailsFragment).commit();
            }
        }
    }

    @Override
    public void onBottomEdge(String fragmentName) {
        // First bottom edge: the image fragment is added and the flag is set. If it is later
        // hidden, another bottom edge finds it added and shows it again. If the flag is set while
        // the fragment is not added, the edge is only logged.
        if (fragmentName.equals("ProductDetailsFragment")) {
            if (imageFragment != null) {
                if (!imageFragment.isAdded()) {
                    if (!isFragmentLoaded) {
                        isFragmentLoaded = true;
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_down_in, R.anim.fragment_up_out)
                                .hide(detailsFragment).add(R.id.fragment_ll, imageFragment).commit();
                    } else {
                        MessageUtil.log("bIsLoad");
                    }
                } else {
                    if (!imageFragment.isVisible()) {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.fragment_down_in, R.anim.fragment_up_out)
                                .hide(detailsFragment).show(imageFragment).commit();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without the loginStats preference, every button except merchant_bt opens the login
        // screen instead.
        if (!PreferenceUtil.getInstance(context).getPreferences().getBoolean("loginStats", false) && v.getId() != R.id.merchant_bt) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Clicks that arrive before the product has loaded are ignored.
            if (product == null)
                return;
            switch (v.getId()) {
                case R.id.focus_bt:

                    break;
                case R.id.connect_shops:

                    break;
                case R.id.merchant_bt:

                    break;
                case R.id.add_cart:

                    break;
                case R.id.immediately_order:

                    break;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_detail_cart:
                // The cart menu item posts an add request directly, without the login check that
                // the buttons use.
                addToCart();
                break;
            default:
                break;
        }
        // Home with followChanged 1 returns RESULT_OK and closes; the item is still passed to the
        // superclass below.
        if (item.getItemId() == android.R.id.home && AppConstants.followChanged == 1) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down always finishes this screen and is consumed; other keys, such as
        // volume, get the default handling.
        if (keyCode == event.KEYCODE_BACK
                && event.getAction() == event.ACTION_DOWN) {
            Intent intent = new Intent();
            // RESULT_OK is set only when followChanged is 1; otherwise the caller gets the default
            // result.
            if (AppConstants.followChanged == 1) {
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addToCart() {
        // Adds one unit of the current product for the current user. Success only shows a toast.
        HttpRequest.request("cart/add_cart")
                .param("goods_id", productId)
                .param("user_id", CommonUtil.getUserId(context))
                .post(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.showToast(DetailActivity.this.context, msg);
                    }

                    @Override
                    public void onData(String data) {
                        MessageUtil.showToast(DetailActivity.this.context, "已添加至购物车");
                    }
                });
    }

}
