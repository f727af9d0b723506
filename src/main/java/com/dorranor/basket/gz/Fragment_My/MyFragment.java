/*
 * Profile tab that shows the signed-in user's name, balance and avatar, and opens account screens.
 * Each onResume calls loadUserInfo, which requests "self/index" with the stored user id. The
 * "user" object in the reply is parsed with Gson and written into the bound views. A non-empty
 * avatar name is also saved in preferences under "headImg". onCreateView binds the views before
 * any response can arrive and records a true flag under AppConstants.loginBroadcast. onClick
 * starts the matching activity for each menu row.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.gartarex.ksbk.baseprojectlib.util.PreferencesUtil;
import com.google.gson.Gson;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyAddressManagerActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCollectionActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCommonActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyCouponActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyOrderActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.RechargeActivity;
import com.dorranor.basket.gz.JavaBean.User;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Share.ShareActivity;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;

public class MyFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.si_my_headImg)
    ShapeImageView siMyHeadImg;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;


    private void initView() {

    }

    //查询个人信息
    private void loadUserInfo(){
        // showError is empty, so a failed request leaves the name, balance and avatar showing
        // their previous values.
        HttpRequest.request("self/index").addParam("user_id",CommonUtil.getUserId(getContext())).send(new HttpRequest.ResponseCallback() {
            @Override
            public void showError(String errorCode, String errorMsg) {

            }

            @Override
            public void onData(String json) {
                // Only the "user" member is parsed. If it is absent, gson yields null and the
                // views stay unchanged, as they do when the fragment has been detached meanwhile.
                String userJson= JsonHelper.getInstance().getJsonString(json,"user");
                Gson gson=new Gson();
                User user=gson.fromJson(userJson,User.class);
                // The response can arrive after the fragment has detached; a null context skips
                // every view update.
                if (user!=null&&getContext()!=null){
                    tvMyMoney.setText(String.valueOf(user.getBalance()));
                    tvMyName.setText(String.valueOf(user.getUser_nicename()));
                    // A non-empty name is appended to the upload base URL, so "a.jpg" loads from
                    // ".../Upload/a.jpg". An empty or missing name shows the built-in default
                    // avatar instead of a stale one.
                    if(user.getHeadimg()!=null&&!user.getHeadimg().isEmpty()){
                        PreferencesUtil.getInstance(getContext()).put("headImg",user.getHeadimg());
                        Glide.with(getContext()).load("http://images.example/Public/Upload/"+user.getHeadimg()).into(siMyHeadImg);
                    }else {
                        siMyHeadImg.setImageResource(R.drawable.touxiang);
                    }

                }
            }
        });

    }

    /**
     * The head image and money row are bound to this method but have no case in the switch, so
     * tapping them does nothing.
     */
    @Override
    @OnClick({R.id.si_my_headImg, R.id.fl_my_money, R.id.fl_my_share, R.id.fl_my_recharge, R.id.tv_my_order, R.id.tv_my_common, R.id.tv_my_collection, R.id.tv_my_coupon, R.id.tv_my_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_my_share:
                startActivity(new Intent(getContext(), ShareActivity.class));
                break;
            case R.id.fl_my_recharge:
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(getContext(), MyOrderActivity.class));
                break;
            case R.id.tv_my_common:
                startActivity(new Intent(getContext(), MyCommonActivity.class));
                break;
            case R.id.tv_my_collection:
                startActivity(new Intent(getContext(), MyCollectionActivity.class));
                break;
            case R.id.tv_my_coupon:
                startActivity(new Intent(getContext(), MyCouponActivity.class));
                break;
            case R.id.tv_my_address:
                startActivity(new Intent(getContext(), MyAddressManagerActivity.class));
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding here ensures the fields exist before onResume starts loadUserInfo, which writes
        // to them.
        ButterKnife.bind(this, view);
        initView();
        // Written with true every time the view is created; nothing in this class clears it.
        PreferencesUtil.getInstance(getContext()).put(AppConstants.loginBroadcast,true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume re-queries the server whenever the user returns from any
        // screen this fragment opened.
        loadUserInfo();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
