/*
 * Shows the user's saved addresses and lets them be set as default, deleted, edited or added, and
 * optionally picked. onCreate starts loadAddresses, which clears the shared addresses list, asks
 * the server for the list and attaches AddressAdapter once rows arrive. Each change (set default,
 * delete, or a RESULT_OK from the add/edit form) ends in a fresh loadAddresses, so the list on
 * screen is refilled from the server's reply rather than patched locally. When launched with a
 * nonzero address_select extra, tapping a row returns that Address to the caller as the activity
 * result.
 */
package com.dorranor.basket.gz.Fragment_My.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Util.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAddressManagerActivity extends ToolbarActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView listView;
    private LinearLayout emptyView;
    private Button addButton;

    private AddressAdapter adapter;

    /**
     * Backing list for AddressAdapter, owned by this activity; the adapter reads it directly by
     * position.
     */
    private List<Address> addresses;
    //用于区分地址列表,是用于选择地址还是作为地址管理页面
    int selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address_manager);

        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle(getString(R.string.address_manager));

        listView = findViewById(R.id.address_listView);
        emptyView = findViewById(R.id.address_empty_img);
        addButton = findViewById(R.id.address_add);

        //加载地址网络请求
        loadAddresses();
        //获取启动选择地址时传递过来的参数
        selectMode = getIntent().getIntExtra("address_select", 0);
        //如果是选择地址模式
        if(selectMode != 0) {
            // Row taps are handled only in select mode; otherwise rows react only to their own
            // buttons.
            listView.setOnItemClickListener(this);
        }

        //适配器
        adapter = new AddressAdapter();
        // The list starts with no adapter; loadAddresses attaches the adapter only when a
        // non-empty reply arrives.
        listView.setAdapter(null);

        addButton.setOnClickListener(this);
    }

    /**
     * Binds each row from addresses by position at draw time, so rows show the list's current
     * contents after each reload.
     */
    class AddressAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView passes one; every view and listener is reset
            // below, so nothing carries over from the row's previous position.
            if(convertView == null){
                convertView = View.inflate(MyAddressManagerActivity.this,R.layout.address_item,null);
            }
            final RadioButton radioButton = convertView.findViewById(R.id.address_radio);
            TextView nameText = convertView.findViewById(R.id.address_name);
            TextView telephoneText = convertView.findViewById(R.id.address_telephone);
            TextView addressText = convertView.findViewById(R.id.address_content);
            TextView defaultTxt = convertView.findViewById(R.id.address_default);
            TextView delText = convertView.findViewById(R.id.address_delete);
            TextView editText = convertView.findViewById(R.id.address_edit);

            // The radio is checked for any is_moren value other than "0".
            if(addresses.get(position).getIs_moren().equals("0")) {
                radioButton.setChecked(false);
            }else {
                radioButton.setChecked(true);
            }
            nameText.setText(addresses.get(position).getConsigee());
            telephoneText.setText(addresses.get(position).getMobile());

            if( addresses.get(position).getProvince().equals(addresses.get(position).getCity())) {
                addressText.setText(addresses.get(position).getAddress());
            } else {
                addressText.setText(addresses.get(position).getAddress());
            }

            // Tapping the radio of the current default sends nothing; otherwise the reload after a
            // successful server call redraws every radio from is_moren.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!addresses.get(position).getIs_moren().equals("1")){
                        setDefaultAddress(addresses.get(position).getId());
                    }
                }
            });

            defaultTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!addresses.get(position).getIs_moren().equals("1")){
                        // Checks the radio at once, before the server confirms; the reload on
                        // success redraws it from the server's data.
                        radioButton.setChecked(true);
                        setDefaultAddress(addresses.get(position).getId());
                    }
                }
            });

            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default address cannot be deleted; others need confirmation, and only a
                    // value of "1" from the dialog triggers the delete.
                    if(addresses.get(position).getIs_moren().equals("1")){
                        ToastUtil.show(context,"不可删除默认地址...");
                    }else {
                        MessageDialog.showConfirmDialog(context, "是否删除此地址", new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(String value) {
                                if (value.equals("1")) {
                                    deleteAddress(addresses.get(position).getId());
                                }
                            }
                        });
                    }
                }
            });

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAddressManagerActivity.this,MyAddAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the whole Address so the form opens in edit mode; the request code is
                    // not checked on return.
                    bundle.putSerializable("address",addresses.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,26464);
                }
            });
            return convertView;
        }
    }

    //加载数据
    private void loadAddresses(){
        if(addresses == null){
            addresses = new ArrayList<>();
        }
        // Cleared before the request so the response is the only content of the list; the list
        // view is told at once, so no old row stays on screen over the emptied list.
        addresses.clear();
        if(adapter != null) adapter.notifyDataSetChanged();
        //发起网路请求
        HttpRequest.request("self/addres_list")
                .addParam("user_id", CommonUtil.getUserId(context))
                .send(new HttpRequest.ResponseCallback() {

                    @Override
                    public void showError(String errorCode, String errorMessage) {
                        super.showError(errorCode, errorMessage);
                        ToastUtil.show(MyAddressManagerActivity.this,errorMessage);
                    }

                    @Override
                    public void onData(String msg) {
                        Type type = new TypeToken<List<Address>>() {}.getType();
                        Gson gson = new Gson();

                        // This local list hides the field of the same name, which is reached
                        // through MyAddressManagerActivity.this.
                        List<Address> addresses = gson.fromJson(JsonHelper.getInstance().getJsonString(msg,"user_address")
                                ,type);
                        // Rows are appended and the adapter attached only when the reply has any;
                        // an empty reply leaves the already cleared list and shows the empty view
                        // instead.
                        if(addresses.size()>0){
                            MyAddressManagerActivity.this.addresses.addAll(addresses);
                            listView.setAdapter(adapter);
                        }
                        if(MyAddressManagerActivity.this.addresses.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //删除地址
    public void deleteAddress(String addressId){
        // Sends only the address id; on success the list is cleared and reloaded.
        HttpRequest.request("self/addres_delete")
                .addParam("addres_id",addressId)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMessage) {
                        super.showError(errorCode, errorMessage);
                        ToastUtil.show(MyAddressManagerActivity.this,errorMessage);
                    }

                    @Override
                    public void onData(String msg) {
                        ToastUtil.show(context,getString(R.string.address_delete_success));
                        addresses.clear();
                        loadAddresses();
                    }
                });
    }

    //设置默认地址
    public void setDefaultAddress(String addressId){
        HttpRequest.request("self/moren")
                .addParam("user_id",CommonUtil.getUserId(context))
                .addParam("addres_id",addressId)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String errorCode, String errorMessage) {
                        super.showError(errorCode, errorMessage);
                        ToastUtil.show(MyAddressManagerActivity.this,errorMessage);
                    }

                    @Override
                    public void onData(String msg) {
                        ToastUtil.show(MyAddressManagerActivity.this,getString(R.string.personal_modify_success));
                        // In select mode the caller gets RESULT_OK with no address attached;
                        // finish only schedules the close, so the reload below still runs.
                        if(selectMode != 0){
                            Intent intent = new Intent();
                            MyAddressManagerActivity.this.setResult(RESULT_OK,intent);
                            MyAddressManagerActivity.this.finish();
                        }
                        addresses.clear();
                        loadAddresses();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addresses.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads, whether it came from the add form or the edit form, since the
        // request code is not checked.
        if(resultCode == RESULT_OK){
            addresses.clear();
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_add:
                // The add form returns RESULT_OK after a successful save, which triggers the
                // reload in onActivityResult.
                startActivityForResult(new Intent(this,MyAddAddressActivity.class),4676);
                break;
        }
    }
}
