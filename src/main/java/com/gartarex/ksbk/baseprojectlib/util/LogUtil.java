/*
 * Wraps android.util.Log behind one static threshold that every caller shares, and adds short
 * toasts. The overloads without a tag use "Log", and every error overload ends in error(String,
 * Throwable).
 */
package com.gartarex.ksbk.baseprojectlib.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示。level 以下的日志不输出：0 关闭全部，5 输出全部（verbose 以上）。
 */
public class LogUtil {

    private static final String TAG = "Log";

    /**
     * Each method logs only when level is at least its rank: verbose 5, debug 4, info 3, warn 2,
     * error 1.
     */
    private static int level = 5;

    /**
     * For example, setLevel(3) keeps info, warn and error and drops debug and verbose, while
     * setLevel(0) silences everything.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void verbose(String msg) {
        if (level >= 5) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (level >= 4) Log.d(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (level >= 3) Log.i(tag, msg);
    }

    public static void warn(String msg) {
        if (level >= 2) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        error(msg, null);
    }

    public static void error(Throwable e) {
        // The message is the throwable's toString text, and the throwable is passed along so its
        // stack trace is logged too.
        error(String.valueOf(e), e);
    }

    public static void error(String msg, Throwable e) {
        if (level >= 1) Log.e(TAG, msg, e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void toast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }
}
