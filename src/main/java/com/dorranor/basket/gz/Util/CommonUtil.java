/*
 * Static helpers used across the app for pixel conversion, price and date text, simple string
 * checks, stored login state, and a permission-gated launch of a multi-image picker. The class
 * holds no state: dpToPx reads the application context, and pickImages goes through
 * PermissionManager, whose callback posts onAllGranted to the main thread before the picker
 * starts.
 */
package com.dorranor.basket.gz.Util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.util.MessageUtil;
import com.gartarex.ksbk.baseprojectlib.util.SharedPrefsHelper;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.permission.PermissionCallback;
import com.dorranor.basket.gz.permission.PermissionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CommonUtil {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, so with density 1.5, 3dp gives
     * 4.5 + 0.5 = 5.0, which is 5.
     */
    public static int dpToPx(float dpValue) {
        final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }

    public static Dialog createLoadingDialog(Context context) {

        ProgressBar progressBar = new ProgressBar(context);
        return new android.support.v7.app.AlertDialog.Builder(context, R.style.loading_dialog)
                .setView(progressBar)
                .setCancelable(true)
                .create();
    }

    /**
     * originalPrice must contain a '.', because otherwise indexOf returns -1 and setSpan throws.
     * For "12.50", indices 0-2 get bigColor at 16dp and indices 2-5, including the point, get
     * smallColor at 12dp; an unparseable color string makes Color.parseColor throw.
     */
    public static SpannableString colorizePrice(String originalPrice, String bigColor, String smallColor) {

        SpannableString sp = new SpannableString(originalPrice);
        // part before the decimal point
        sp.setSpan(
                new ForegroundColorSpan(Color.parseColor(bigColor)),
                0,
                sp.toString().indexOf("."),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true),
                0,
                sp.toString().indexOf("."),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // decimal point and the rest
        sp.setSpan(
                new ForegroundColorSpan(Color.parseColor(smallColor)),
                sp.toString().indexOf("."),
                sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(
                new AbsoluteSizeSpan(12, true),
                sp.toString().indexOf("."),
                sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * The cast truncates toward zero, so 9.99 gives "9" and -1.5 gives "-1".
     */
    public static String toIntString(double price) {
        return String.valueOf((int) price);
    }

    /**
     * time is in seconds, and 1000L keeps the multiplication in long arithmetic. The result uses
     * the default time zone and locale, and each call builds its own SimpleDateFormat.
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simple.format(new Date(1000L * time));
    }

    public static String formatMoney(Context context, double money) {
        return String.format(context.getString(R.string.money_format), money);
    }

    /**
     * The picker starts with request code 1, so the chosen images come back in the activity's
     * onActivityResult. On Android M and later, the activity must pass its permission results to
     * PermissionManager.onRequestPermissionsResult, or this callback never fires.
     */
    public static void pickImages(final Activity activity, final int maxCount) {

        PermissionManager.getInstance().requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new PermissionCallback() {
            @Override
            public void onAllGranted() {

                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // max select image amount
                intent.putExtra("max_select_count", maxCount);
                // select mode: 1 for multiple images, 0 for a single image
                if (maxCount > 1) {
                    // A maxCount above 1 selects multiple mode, and 1 or less selects single mode.
                    intent.putExtra("select_count_mode", 1);
                } else {
                    intent.putExtra("select_count_mode", 0);
                }
                activity.startActivityForResult(intent, 1);
            }

            @Override
            public void onDenied(String permission) {
                MessageUtil.showToast(activity, "请在应用信息->权限中获取对应权限");
            }
        });
    }

    public static void underlineText(TextView tv) {
        // setFlags replaces all of the paint's flags with UNDERLINE_TEXT_FLAG, so any earlier
        // flags are cleared and anti-aliasing has to be set again on the next line.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

    public static boolean isBlank(String text) {
        // Only null and "" count as blank, so "  " does not.
        return text == null || text.length() == 0;
    }

    /**
     * Returns true at the first empty argument and false when there are no arguments. Unlike
     * isBlank, a null element throws NullPointerException.
     */
    public static boolean anyBlank(String... texts) {

        boolean res = false;

        for (String text : texts) {
            if (text.isEmpty()) {
                res = true;
                break;
            }
        }

        return res;
    }

    public static String formatDate(long time) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy.MM.dd");
        return simple.format(new Date(1000L * time));
    }

    public static String getUserId(Context context) {
        return SharedPrefsHelper.getInstance(context).get("user_id", String.class);
    }

    /**
     * An 11-character input keeps its first three and last four characters around four asterisks,
     * so "12345678901" becomes "123****8901". Any other length is returned unchanged, and null
     * throws.
     */
    public static String maskPhone(String phone) {

        String res = phone;

        if (phone.length() == 11) {
            res = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }

        return res;
    }

    public static boolean isLoggedIn(Context context) {
        // The Boolean from the helper is unboxed on return, so a null result would throw
        // NullPointerException.
        return SharedPrefsHelper.getInstance(context).get("loginStats", Boolean.class);
    }


}
