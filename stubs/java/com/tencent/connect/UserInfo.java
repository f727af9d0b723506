// Stand-in for the QQ connect SDK (com.tencent.connect), which is not served here.
// QQ can't be reached, so asking for the user's profile reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available", "no QQ user info on this device"));
    }
}
