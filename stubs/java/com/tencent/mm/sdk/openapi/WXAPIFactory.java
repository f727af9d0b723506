// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which is not served here.
// There is no WeChat app here: registering and sending requests fail, so no WeChat sign-in starts.
// A WeChat auth response in an intent's extras (as WeChat sends it back to the app's
// wxapi.WXEntryActivity) is still read and handed to the handler, as the real SDK does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }
        };
    }
}
