// Stand-in for the QQ connect SDK (com.tencent.connect.auth), which is not served here.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }
}
