/*
 * Two more forwarders over MessageUtil: showMessage shows a short toast, and handleException logs
 * at error level with the stack trace.
 */
package com.gartarex.ksbk.baseprojectlib.util;

import android.content.Context;

public class BaseUtil extends MessageUtil {

    public static void showMessage(Context context, String msg) {
        toast(context, msg);
    }

    public static void handleException(Throwable e) {
        logException(e);
    }
}
