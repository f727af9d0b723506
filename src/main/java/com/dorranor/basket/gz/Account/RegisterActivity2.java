/*
 * Second registration step: the user chooses a password for the phone number passed from
 * RegisterActivity as the "mobile" extra. When the password is valid and confirmed, it is posted
 * with the number to Login/password. The returned user id and login flags are then stored in
 * preferences, and RegisterActivity3 opens. ButterKnife.bind in onCreate attaches the views
 * through RegisterActivity2_ViewBinding. Like the other steps, this screen finishes on
 * "activity_finish_broadcast" and sends that same action when destroyed.
 */
package com.dorranor.basket.gz.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.PreferencesUtil;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity2 extends ToolbarActivity{
    @BindView(R.id.register_pwd)
    EditText registerPwd;
    @BindView(R.id.register_pwd2)
    EditText registerPwd2;
    @BindView(R.id.register_next)
    Button register;
    @BindView(R.id.activity_register2)
    LinearLayout activityRegister2;
    /**
     * Set in onCreate from the intent; used both as the request username and as the stored mobile.
     */
    private String mobile;

    @OnClick({R.id.register_next})
    public void onClick() {
        String password = registerPwd.getText().toString().trim();
        String confirmPassword = registerPwd2.getText().toString().trim();
        // The input is trimmed first. The regex alone admits only 8 to 16 ASCII letters or digits:
        // "abc12345" passes, while "abc-1234" or a 17-character string fail.
        if (password.length() > 16 || password.length() < 8 || !password.matches("[a-zA-Z0-9]{8,16}")) {//判断密码长度大于几位，或者小于几位，都会提示密码格式不正确
            ToastUtil.show(context, "您输入的密码格式不正确,请重新输入");//密码格式不正确
        } else if (!password.equals(confirmPassword)) ToastUtil.show(context, "两次密码不一致,请重新输入");//两次密码不一致
        else {
            HttpRequest.request("Login/password")
                    .addParam("username", mobile)
                    .addParam("password", password)
                    .enqueue(new HttpRequest.ResponseCallback() {
                        @Override
                        public void showError(String error_code, String error_desc) {
                            ToastUtil.show(context,error_desc);
                        }

                        @Override
                        public void onData(String data) {
                            try {
                                // user_id is read before anything is stored. If it is missing,
                                // getString throws, nothing is saved and the next screen does not
                                // open.
                                JSONObject obj = new JSONObject(data);
                                String user_id = obj.getString("user_id");
                                PreferencesUtil.getInstance(context).put("user_id",user_id);
                                // The user is marked as logged in under this number, and
                                // payPassword is stored as 0.
                                PreferencesUtil.getInstance(context).put("loginStats",true);
                                PreferencesUtil.getInstance(context).put("mobile",mobile);
                                PreferencesUtil.getInstance(context).put("payPassword",0);
                                startActivity(new Intent(context,RegisterActivity3.class));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // Binding must follow setContentView so the ids resolve. Afterwards both password fields
        // and the click handler are in place.
        ButterKnife.bind(this);
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("新用户注册");
        initToolbar();
        mobile=getIntent().getStringExtra("mobile");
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
        unregisterReceiver(finishReceiver);
        // This screen's own receiver was unregistered just above, so the broadcast reaches only
        // the other screens and closes any of them still registered.
        Intent intent = new Intent();
        intent.setAction("activity_finish_broadcast");
        this.context.sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("activity_finish_broadcast");//动态注册广播接收器
        registerReceiver(finishReceiver, intentFilter);
    }
}
