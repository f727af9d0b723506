/*
 * Started by the WeChat SDK with a response intent; onCreate hands that intent to handleIntent,
 * which calls onResp on this activity. A successful SendAuth response is broadcast under
 * AppConstants.loginBroadcast, and the activity finishes after every response.
 */
package com.dorranor.basket.gz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorranor.basket.gz.Util.AppConstants;

/**
 * 微信回调页面：微信授权登录后回到这里，把授权码当作 openid 通知登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            // 通知微信登录成功
            Intent intent = new Intent(AppConstants.loginBroadcast);
            // The receiver tells the login type from "wx"; failed responses and responses other
            // than SendAuth send no broadcast.
            intent.putExtra("type", "wx");
            intent.putExtra("openid", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        // Runs whether or not the response succeeded, so no empty screen is left behind.
        finish();
    }
}
