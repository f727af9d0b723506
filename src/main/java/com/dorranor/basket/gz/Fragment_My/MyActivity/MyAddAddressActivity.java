/*
 * Form for creating a new delivery address or editing an existing one, then saving it to the
 * server. When the launching intent carries a serialized Address, fillForm copies it into the
 * fields and records its id, which switches saveAddress from the add endpoint to the update
 * endpoint. The area row opens AreaPicker and the default row toggles defaultFlag; both feed the
 * request that saveAddress sends after local validation. Save is an options-menu action, and a
 * successful save returns RESULT_OK so the address list screen reloads.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AreaPicker;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

public class MyAddAddressActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private RelativeLayout areaLayout;
    private EditText addressEdit;
    private RelativeLayout defaultLayout;
    private ImageView defaultIcon;

    /**
     * Area parts are kept apart from the displayed text because the request sends them as three
     * params; set by fillForm or by the picker.
     */
    private String province;
    private String city;
    private String district;

    private  Address address;
    /**
     * Empty means add mode; fillForm sets it to the edited address's id.
     */
    private String addressId = "";

    /**
     * 1 when the address is to be saved as default, else 0; starts at 0 and changes only in
     * fillForm and the default-row click.
     */
    private int defaultFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add_address);

        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle(getString(R.string.add_address));

        // Null when the screen is opened to add an address, so the form starts blank.
        address = (Address)getIntent().getSerializableExtra("address");

        bindViews();

        defaultLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        if(address != null){
            fillForm();
        }

    }

    private void fillForm(){
        addressId = address.getId();

        nameEdit.setText(address.getConsigee());
        phoneEdit.setText(address.getMobile());
        // When province and city are equal the city is left out, e.g. province "X", city "X",
        // district "Y" shows "X Y"; otherwise all three parts show. The picker callback formats
        // the label the same way.
        if(address.getProvince().equals(address.getCity())){
            areaText.setText(address.getProvince() + " " + address.getDistrict());
        }else {
            areaText.setText(address.getProvince() + " " + address.getCity() + " " + address.getDistrict());
        }
        addressEdit.setText(address.getStreet());

        province = address.getProvince();
        city = address.getCity();
        district = address.getDistrict();

        // An address that is already default starts with the flag set, and the click handler then
        // refuses to clear it.
        if(address.getIs_moren().equals("1")){
            defaultIcon.setBackground(getResources().getDrawable(R.drawable.choose_p));
            defaultFlag = 1;
        }else {
            defaultIcon.setBackground(getResources().getDrawable(R.drawable.choose_empty));
        }

    }

    private void bindViews(){
        nameEdit = findViewById(R.id.add_address_name);
        phoneEdit = findViewById(R.id.add_address_telephone);
        areaText = findViewById(R.id.add_address_area);
        areaLayout = findViewById(R.id.add_address_area_lay);
        addressEdit = findViewById(R.id.add_address_address);
        defaultLayout = findViewById(R.id.add_address_default);
        defaultIcon = findViewById(R.id.add_default_icon);
    }

    /**
     * Validates the form in a fixed order and sends at most one request; the first failing check
     * shows its toast and nothing is sent.
     */
    private void saveAddress(){
        //获取输入的名字,和电话
        String nameStr = nameEdit.getText().toString().trim();
        String telephoneStr = phoneEdit.getText().toString().trim();
        String areaStr = areaText.getText().toString().trim();
        String addressStr = addressEdit.getText().toString().trim();
        Integer defaultParam = 0;

        // defaultParam is the flag as 0 or 1, sent as text in is_moren.
        if(defaultFlag == 0) {
            defaultParam = 0;
        } else {
            defaultParam = 1;
        }
        //判断是否输入分全
        if (CommonUtil.anyBlank(nameStr, telephoneStr, areaStr, addressStr)) {
            ToastUtil.show(this, getString(R.string.can_not_empty));
        } else if (nameStr.length() > 8 || nameStr.length() < 2) {
            ToastUtil.show(this, getString(R.string.add_name_toast));
        } else if (!telephoneStr.matches("^1[3-9]\\d{9}$")) {
            ToastUtil.show(this, getString(R.string.add_mobile_toast));
        } else if (addressStr.length() >= 50 || addressStr.length() < 5) {
            ToastUtil.show(this, getString(R.string.add_address_toast));
        }else {
            String path = "self/add_addres";

            // A non-empty id sends the same params to the update path; addres_id is sent in both
            // cases, empty when adding.
            if (!addressId.isEmpty()) {
               path = "self/addres_detail";
            }

            Log.i("Log",path);
            //发起请求添加地址
            HttpRequest.request(path)
                    .addParam("user_id", CommonUtil.getUserId(context))
                    .addParam("consigee", nameStr)
                    .addParam("mobile", telephoneStr)
                    .addParam("province", province)
                    .addParam("city", city)
                    .addParam("district", district)
                    .addParam("street", addressStr)
                    .addParam("is_moren", defaultParam + "")
                    .addParam("addres_id", addressId)
                    .send(new HttpRequest.ResponseCallback() {
                        @Override
                        public void showError(String errorCode, String errorMessage) {
                            super.showError(errorCode, errorMessage);
                            ToastUtil.show(MyAddAddressActivity.this, errorMessage);
                        }

                        @Override
                        public void onData(String msg) {
                            // The same addressId test picks the toast text for add or edit.
                            if(addressId.isEmpty()){
                                ToastUtil.show(MyAddAddressActivity.this, getString(R.string.add_success));
                            }else {
                                ToastUtil.show(MyAddAddressActivity.this, getString(R.string.personal_modify_success));
                            }
                            Intent intent = new Intent();
                            // RESULT_OK makes MyAddressManagerActivity reload its list in
                            // onActivityResult; the empty intent carries no data.
                            MyAddAddressActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_address_area_lay:
                AreaPicker.getInstance().showAreaPicker(this, new AreaPicker.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String province, String city, String district) {
                        MyAddAddressActivity.this.province = province;
                        MyAddAddressActivity.this.city = city;
                        MyAddAddressActivity.this.district = district;
                        if(province.equals(city)) {
                            areaText.setText(province + " " + district);
                        } else {
                            areaText.setText(province + " " +city+ " " + district);
                        }
                    }
                });
                break;
            case R.id.add_address_default:
                // Only an address that was default when the form opened is locked; a new or
                // non-default one toggles freely between the two icons.
                if(address != null && address.getIs_moren().equals("1")){
                    ToastUtil.show(context,"默认地址不可修改");
                }else {
                    if (defaultFlag == 0) {
                        defaultIcon.setBackground(getResources().getDrawable(R.drawable.choose_p));
                        defaultFlag = 1;
                    } else {
                        defaultIcon.setBackground(getResources().getDrawable(R.drawable.choose_empty));
                        defaultFlag = 0;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each prepare, so it holds just the single save item
        // with id 1.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_save).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the save item added above; the toolbar's home button closes without saving.
        switch (item.getItemId()){
            case 1:
                saveAddress();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Makes onPrepareOptionsMenu run again after any item is selected.
        invalidateOptionsMenu();
        return true;
    }
}
