/*
 * Last registration step: collects the user's province, city, district and street and posts them
 * with the user id to self/login_addres. When the device location gives a locality, onCreate fills
 * in the region. The area picker, opened from the city text or region button, can replace it. A
 * successful save broadcasts "activity_finish_broadcast", which finishes each registration screen
 * still registered for it, this one included. Destroying this screen sends the same action.
 */
package com.dorranor.basket.gz.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AreaPicker;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.LocationHelper;

//注册的界面
public class RegisterActivity4 extends ToolbarActivity {
    @BindView(R.id.tv_register4_city)
    TextView tvRegister4City;
    @BindView(R.id.btn_register4_region)
    Button btnRegister4Region;
    @BindView(R.id.et_register4_street)
    EditText etRegister4Street;
    @BindView(R.id.activity_register4)
    LinearLayout activityRegister4;

    /**
     * These are filled from the device location in onCreate or from the picker. They are null if
     * neither has run, and submitAddress then asks for the region first.
     */
    private String city;
    private String district;
    private String province;


    /**
     * The street is checked first, then the region. Only province is tested, because the picker
     * sets all three values together.
     */
    private void submitAddress(){
        String streetString = etRegister4Street.getText().toString();
        // The street and the region are required.
        if(streetString.isEmpty()){
            ToastUtil.show(context,"请输入您的街道信息");
        }else if(province == null){
            ToastUtil.show(context,R.string.personal_address_hint);
        }else {
            // The user id is read through CommonUtil.getUserId when the request is built.
            HttpRequest.request("self/login_addres")
                    .addParam("province",province)
                    .addParam("city",city)
                    .addParam("district",district)
                    .addParam("street",streetString)
                    .addParam("user_id",CommonUtil.getUserId(context))
                    .enqueue(new HttpRequest.ResponseCallback() {
                        @Override
                        public void showError(String error_code, String error_desc) {
                             ToastUtil.show(context,error_desc);
                        }

                        @Override
                        public void onData(String data) {
                              ToastUtil.show(context,"注册成功");
                            // This broadcast reaches RegisterActivity and the later steps,
                            // including this screen, so a success closes the whole flow.
                            Intent intent = new Intent();
                            intent.setAction("activity_finish_broadcast");
                            context.sendBroadcast(intent);
                        }
                    });

        }
    }

    /**
     * 选择地址
     */
    private void pickRegion(){
        // The picker reports province, city and district in that order. The labels show city and
        // district, and all three fields are overwritten together, replacing any location prefill.
        AreaPicker.getInstance().showAreaPicker(this, new AreaPicker.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String p, String c, String r) {
                tvRegister4City.setText(c);
                btnRegister4Region.setText(r);
                province = p;
                city  = c;
                district = r;
            }
        });
    }
    @OnClick({R.id.tv_register4_city, R.id.btn_register4_region, R.id.btn_register4_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            // The city text and the region button both open the same picker.
            case R.id.tv_register4_city:
                pickRegion();
                break;
            case R.id.btn_register4_region:
                pickRegion();
                break;
            case R.id.btn_register4_finish:
                submitAddress();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register4);

        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("欢迎新用户注册");
        CommonUtil.underlineText(tvRegister4City);

        //获取定位信息
        if(LocationHelper.getInstance(context).getLocality().isEmpty()){
            ToastUtil.show(context,"获取位置信息失败");
        }else{
            Log.i("Log", LocationHelper.getInstance(context).getAddress().toString());

            // Admin area becomes province, locality becomes city and sub-locality becomes
            // district. The labels show the same values the request will send.
            province = LocationHelper.getInstance(context).getAdminArea();
            city = LocationHelper.getInstance(context).getLocality();
            district =  LocationHelper.getInstance(context).getSubLocality();

            tvRegister4City.setText(LocationHelper.getInstance(context).getLocality());
            btnRegister4Region.setText(LocationHelper.getInstance(context).getSubLocality());
        }
    }


    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own receiver is removed before sending, so the action closes only the
        // other screens.
        unregisterReceiver(finishReceiver);
        Intent intent = new Intent();
        intent.setAction("activity_finish_broadcast");
        context.sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("activity_finish_broadcast");//动态注册广播接收器
        registerReceiver(finishReceiver, intentFilter);

    }
}
