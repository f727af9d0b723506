/*
 * Runs QQ login for one activity through the Tencent SDK. The constructor creates the SDK clients
 * and the login listener, so login() works straight away. On a response with ret 0, the listener
 * stores the openid and token on tencent, requests the user's profile, and broadcasts the openid.
 */
package com.dorranor.basket.gz.Util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.dorranor.basket.gz.R;

import org.json.JSONObject;

public class QqLoginHelper {
    public String appId = "YOUR_QQ_APP_ID";
    private com.tencent.tauth.IUiListener loginListener;
    Activity             activity;
    private com.tencent.tauth.Tencent tencent;
    private String       scope;

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {

        // Builds UserInfo from tencent's current QQ token, so it must run after setOpenId and
        // setAccessToken; the reply goes to userInfoListener.
        com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(activity, tencent.getQQToken());
        info.getUserInfo(userInfoListener);
    }

    public com.tencent.tauth.IUiListener getLoginListener() {
        return loginListener;
    }

    public QqLoginHelper(Activity activity) {
        this.activity = activity;
        initSdk();
        initLoginListener();
    }

    public void initSdk() {

        connectClient = com.tencent.connect.auth.QQAuth.createInstance(appId, activity.getApplicationContext());
        tencent = com.tencent.tauth.Tencent.createInstance(appId, activity);
    }

    public void initLoginListener() {

        tencent = com.tencent.tauth.Tencent.createInstance(appId, activity);
        scope = "all";
        loginListener = new com.tencent.tauth.IUiListener() {

            @Override
            public void onComplete(Object response) {
                // A null response is dropped silently. A response that is not a JSONObject fails
                // the cast, and the catch below logs it.
                if (null == response) {
                    return;
                }
                try {
                    JSONObject jsonResponse = (JSONObject) response;
                    // A missing ret makes getInt throw, so the response is only logged; a nonzero
                    // ret is ignored without any message.
                    int ret = jsonResponse.getInt("ret");
                    Log.i("Log", jsonResponse.toString());
                    System.out.println("json=" + jsonResponse);
                    if (ret == 0) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
                        // If any of these three fields is missing, getString throws after the
                        // success toast has shown, so nothing is stored or broadcast.
                        String openID = jsonResponse.getString("openid");
                        String accessToken = jsonResponse.getString("access_token");
                        String expires = jsonResponse.getString("expires_in");
                        tencent.setOpenId(openID);
                        tencent.setAccessToken(accessToken, expires);
                        fetchUserInfo();
                        // 通知qq 登录成功

                        Intent intent = new Intent(
                                AppConstants.loginBroadcast);
                        // The type extra "qq" lets receivers tell which login source the openid
                        // came from.
                        intent.putExtra("type", "qq");
                        intent.putExtra("openid", openID);
                        activity.sendBroadcast(intent);

                    }
                } catch (Exception e) {
                    MessageUtil.logError(e);
                }
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {
                MessageUtil.showToast(activity, R.string.disagree_already);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any login
     * can call fetchUserInfo. A reply without either field throws and is only printed.
     */
    private com.tencent.tauth.IUiListener userInfoListener = new com.tencent.tauth.IUiListener() {

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {

        }

        @Override
        public void onComplete(Object response) {
            try {
                JSONObject json = (JSONObject) response;
                Log.i("Log", json.toString());
                String nickname = json.getString("nickname");
                String avatarUrl = json.getString("figureurl_qq_2");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    };


    public void login() {

        // Uses the scope "all" set in initLoginListener and reports the result to loginListener.
        tencent.login(activity, scope, loginListener);

    }

    public com.tencent.connect.auth.QQAuth connectClient;
}
