// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served here.
// No push service: init does nothing and the device has no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
