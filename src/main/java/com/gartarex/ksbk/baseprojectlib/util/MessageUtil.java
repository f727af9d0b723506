/*
 * Every method here forwards unchanged to a LogUtil method: the show and showToast pairs go to
 * toast, log and logDebug go to debug under the default tag, and logError goes to
 * error(Throwable).
 */
package com.gartarex.ksbk.baseprojectlib.util;

import android.content.Context;

/** 提示与日志的另一组名字，做的事与 {@link LogUtil} 相同。 */
public class MessageUtil extends LogUtil {

    public static void showToast(Context context, CharSequence msg) {
        toast(context, msg);
    }

    public static void showToast(Context context, int resId) {
        toast(context, resId);
    }

    public static void show(Context context, CharSequence msg) {
        toast(context, msg);
    }

    public static void show(Context context, int resId) {
        toast(context, resId);
    }

    public static void log(String msg) {
        // This still obeys the level threshold, so below 4 nothing is written.
        debug(msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logError(Throwable e) {
        error(e);
    }
}
