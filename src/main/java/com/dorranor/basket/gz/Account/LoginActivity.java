/*
 * Signs a user in with a phone number and password, or through QQ or WeChat, and sends every
 * outcome through the shared loginCallback. Third-party sign-ins arrive as a broadcast carrying a
 * type and an open id, and the receiver forwards them to the matching server login. A successful
 * login stores the user in shared preferences and opens MainActivity. A 201 error opens
 * RegisterActivity with request code 9, and onActivityResult then checks the stored login flag.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dorranor.basket.gz.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.utils.MessageUtil;
import com.gartarex.ksbk.baseprojectlib.utils.SharedPrefUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.dorranor.basket.gz.JavaBean.User;
import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.QqLoginHelper;
import com.dorranor.basket.gz.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ToolbarActivity implements View.OnClickListener {
    // 帐号，密码输入框
    private EditText usernameEdit, passwordEdit;
    private Button loginButton, registerButton;
    //QQ,微信登录图标
    private ImageView qqLoginIcon, wechatLoginIcon;
    // 微信登录类
    private IWXAPI wxApi;

    private QqLoginHelper qqLoginHelper;
    /**
     * Receives the QQ login results that the Tencent SDK delivers from onActivityResult.
     */
    private IUiListener qqLoginListener;
    private LinearLayout loginLayout;
    /**
     * Only the "wx" and "qq" types send a request, and any other type is ignored. As with the
     * password login, each request sends the JPush registration id as deviceToken.
     */
    BroadcastReceiver thirdPartyLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String openId = intent.getStringExtra("openid");
            if (type.equals("wx")) {
                HttpRequest.request("/app/user/wxLogin.api")
                        .addParam("wxNo", openId)
                        .addParam("deviceToken", JPushInterface.getRegistrationID(context))
                        .send(loginCallback);
            } else if (type.equals("qq")) {
                HttpRequest.request("/app/user/qqLogin.api")
                        .addParam("qqNo", openId)
                        .addParam("deviceToken", JPushInterface.getRegistrationID(context))
                        .send(loginCallback);
            }
        }
    };

    /**
     * Used by the password login and by both third-party logins, so a change here affects all
     * three.
     */
    HttpRequest.ResponseCallback loginCallback = new HttpRequest.ResponseCallback() {
        @Override
        public void showError(String code, String msg) {
            super.showError(code, msg);
            // 201 时带上第三方账号跳转注册
            if (Integer.valueOf(code) == 201) {
                String wxNo = "", qqNo = "";
                try {
                    JSONObject obj = new JSONObject(msg);
                    if (obj.has("wxNo")) {
                        wxNo = obj.getString("wxNo");
                    } else if (obj.has("qqNo")) {
                        qqNo = obj.getString("qqNo");
                    }
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("wxNo", wxNo);
                    intent.putExtra("qqNo", qqNo);
                    // Uses request code 9, the same one the phone register button uses, so
                    // onActivityResult handles both paths the same way.
                    startActivityForResult(intent, 9);
                } catch (JSONException e) {
                    // A message that is not valid JSON is only logged, and the user sees nothing.
                    MessageUtil.logError(e);
                }
            } else {
                MessageUtil.toast(context, msg);
            }
        }

        @Override
        public void onData(String data) {
            MessageUtil.log("login   " + data);
            MessageUtil.toast(context, "登录成功");
            // Preferences are written before MainActivity starts, so screens that read the login
            // state already see the new user.
            saveUserInfo(data);
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    };

    private void login(String username, String pwd) {
        HttpRequest.request("Login/login").addParam("username", username)
                .addParam("password", pwd)
                .addParam("deviceToken", JPushInterface.getRegistrationID(context))
                .send(loginCallback);
    }

    private void initViews() {
        setTitle(R.string.login);
        // 初始化帐号，密码输入框
        usernameEdit = findViewById(R.id.login_username);
        passwordEdit = findViewById(R.id.login_password);
        // 初始化登录和注册按钮
        loginButton = findViewById(R.id.login);
        loginLayout = findViewById(R.id.loginLay);
        registerButton = findViewById(R.id.login_telephone_register);
        qqLoginIcon = findViewById(R.id.login_qq);
        wechatLoginIcon = findViewById(R.id.login_weixin);

        qqLoginHelper = new QqLoginHelper(this);
        qqLoginListener = qqLoginHelper.getLoginListener();
        // 手机号按 3-4-4 加空格显示
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only for single-character edits, meaning typing or deleting one character.
                // The setText calls below replace the whole text, so the nested call sees a count
                // of at least 3 and stops. For example, typing the fourth digit of 1381 turns the
                // text into "138 1", and eleven digits become "138 1234 5678".
                if (count == 1 || count == 0) {

                    String str = usernameEdit.getText().toString().replace(" ", "");
                    if (str.length() <= 3) {
                        // Deleting the digit after "138 " leaves four characters but only three
                        // digits, so the trailing space is dropped.
                        if (s.toString().length() == 4) {
                            usernameEdit.setText(str);
                        }
                    }
                    if ((str.length() > 3) && (str.length() < 8)) {
                        usernameEdit.setText(str.substring(0, 3) + " " + str.substring(3, str.length()));

                    }
                    if (str.length() > 7) {
                        usernameEdit.setText(str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, str.length()));

                    }
                    // setText resets the cursor, so it is moved back to the end for further
                    // typing.
                    usernameEdit.setSelection(usernameEdit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Reads the "user" object inside the response JSON and copies its fields into shared
     * preferences. "mobile" takes the user's nicename field, and ForgetActivity sends verification
     * codes to that value. A response without a user object only prints a stack trace and stores
     * nothing.
     */
    public void saveUserInfo(String data) {

        try {
            User user = new Gson().fromJson(new JSONObject(data).getString("user"), User.class);
            SharedPrefUtil.getInstance(context).put("user_id", user.getUser_id());
            SharedPrefUtil.getInstance(context).put("loginStats", true);
            SharedPrefUtil.getInstance(context).put("mobile", user.getUser_nicename());
            SharedPrefUtil.getInstance(context).put("headImg", user.getHeadimg());
            SharedPrefUtil.getInstance(context).put("payPassword", user.getPay_password());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Tencent SDK first, whatever the request code, so a QQ login
        // started by qqLoginHelper can complete.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        if (requestCode == 9) {
            // Registration may have logged the user in. Only then does this screen close and open
            // the main page; otherwise the user stays here to log in.
            if (SharedPrefUtil.getInstance(context).getBoolean("loginStats")) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Every registered view runs this check. A click on the username field resets its outline,
        // and any other click colours it by validity. The pattern needs 11 digits starting with 1
        // and a second digit from 3 to 9, tested after spaces are removed: 138 1234 5678 passes,
        // 12812345678 fails.
        if (v.getId() == R.id.login_username) {
            usernameEdit
                    .setBackgroundResource(R.drawable.edit_radius_normal);
        } else {
            if (!usernameEdit.getText().toString().replace(" ", "")
                    .matches("^1[3-9]\\d{9}$")) {
                usernameEdit
                        .setBackgroundResource(R.drawable.edit_radius_error);
            } else {
                usernameEdit
                        .setBackgroundResource(R.drawable.edit_radius_correct);

            }
        }
        switch (v.getId()) {
            case R.id.login_telephone_register:
                startActivityForResult(new Intent(this,RegisterActivity.class),9);
                break;
            case R.id.login:
                // Strips the spaces added by the formatter, so the server gets bare digits.
                String username = usernameEdit.getText().toString().replace(" ", "");
                String password = passwordEdit.getText().toString();

                // An invalid phone number still goes to the server; only empty fields are refused
                // here.
                if (username.isEmpty() || password.isEmpty()) {
                    MessageUtil.toast(context, getResources().getString(R.string.please_input_username_password));
                } else
                    login(username, password);
                break;
            case R.id.login_qq:
                qqLoginHelper.login();
                break;
            case R.id.login_weixin:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "yunge";
                wxApi.sendReq(req);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Created before the click listeners are attached, because the WeChat button sends its
        // request through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId);
        com.dorranor.basket.shop.Pay.WechatRegister.registerWechat(context);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        usernameEdit.setOnClickListener(this);
        wechatLoginIcon.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        // Stays registered for the whole life of the activity, so a third-party result can arrive
        // while another screen is in front; onDestroy removes it.
        registerReceiver(thirdPartyLoginReceiver, new IntentFilter(AppConstants.loginBroadcast));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(thirdPartyLoginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when the user comes back to it after a login has finished elsewhere.
        if (CommonUtil.isLoggedIn(context))
            finish();
    }
}
