/*
 * Registers this app's WeChat app ID, taken from WXEntryActivity, with the WeChat SDK so that
 * later WeChat calls from the app can use it.
 */
package com.dorranor.basket.shop.Pay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorranor.basket.gz.wxapi.WXEntryActivity;

/**
 * 向微信注册
 */
public class WechatRegister {

    /**
     * Wechat注册
     */
    public static void registerWechat(Context context) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.appId);

        api.registerApp(WXEntryActivity.appId);

    }

}
