/*
 * Lists the coupons passed in the intent and returns the one the user taps to the caller. The list
 * arrives as a serializable extra named list. Choosing a row puts that Coupon under coupon in the
 * result bundle, sets RESULT_OK and closes the screen.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.dorranor.basket.gz.Fragment_My.MyAdapter.CouponAdapter;
import com.dorranor.basket.gz.JavaBean.Coupon;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.SpaceItemDecoration;

import java.util.List;

/**
 *
 *  Description：选择优惠券
 */

public class SelectCouponActivity extends ToolbarActivity {

    private RecyclerView recyclerView;

    private List<Coupon> coupons;

    private CouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_common);
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("选择优惠券");

        // The cast is unchecked, so the caller must put a serializable List of Coupon under list.
        coupons = (List<Coupon>) getIntent().getSerializableExtra("list");

        recyclerView = findViewById(R.id.rv_common);

        setupRecycler();
    }

    /**
     *  初始化优惠券列表
     */
    private void setupRecycler() {
        // The layout manager and decoration are added on every call, so this is meant to run once,
        // from onCreate.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 30));
        if (adapter == null) {
            adapter = new CouponAdapter(coupons, context);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // position indexes the same coupons list that was given to CouponAdapter, so
                    // the returned coupon matches the tapped row.
                    bundle.putSerializable("coupon", coupons.get(position));
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
