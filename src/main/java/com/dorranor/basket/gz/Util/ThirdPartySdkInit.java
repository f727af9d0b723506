/*
 * Two static setup calls: one registers the app with the WeChat SDK using WXEntryActivity's app
 * id, and the other starts JPush push messaging with its debug logging off.
 */
package com.dorranor.basket.gz.Util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorranor.basket.gz.wxapi.WXEntryActivity;

public class ThirdPartySdkInit {

    public static void registerWechat(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.appId);
        // Registration must happen before the WeChat API is used for login or sharing.
        api.registerApp(WXEntryActivity.appId);
    }

    public static void initJPush(Context context){

        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        LogUtil.info("JPush", "finish");

    }
}
