/*
 * Builds API requests against a fixed base URL and interprets the JSON replies in one shared way.
 * request() creates a RequestBuilder, optionally opens a loading dialog, and attaches userId and
 * an MD5-hashed loginToken when the user has stored credentials. ResponseCallback reads the
 * reply's "error" field. "0" hands the body to onData; "301" and "302" are login problems;
 * anything else goes to showError. The static loadingDialog and dialogListener are shared by all
 * requests, so a request with a dialog must be created before its callback can report into that
 * dialog.
 */
package com.dorranor.basket.gz.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import okhttp3.Call;
import com.gartarex.ksbk.baseprojectlib.util.ActivityStack;
import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.gartarex.ksbk.baseprojectlib.util.http.HttpClient;
import com.gartarex.ksbk.baseprojectlib.util.http.RequestBuilder;
import com.gartarex.ksbk.baseprojectlib.util.http.RequestStateListener;
import com.dorranor.basket.gz.Account.LoginActivity;
import com.dorranor.basket.gz.UI.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Shared across all requests. It is replaced whenever a request asks for a dialog and is
     * otherwise left as is.
     */
    public static LoadingDialog loadingDialog = null;

    public abstract static class ResponseCallback extends HttpClient.Callback {
        /**
         * Hook that sees the raw reply, or the exception message on failure, before any parsing.
         */
        public void onBeforeParse(String data){

        }

        public abstract void onData(String data);

        @Override
        public void onFailure(Call call, Exception e) {
            // Transport failures are reported with the code "66966" and the exception text, the
            // same path used for unparseable JSON.
            onBeforeParse(e.getMessage());
            showError("66966", e.getMessage());

        }

        @Override
        public void onResponse(String response) {
            onBeforeParse(response);

            if (response != null) {
                try{
                    LogUtil.verbose(response);
                    JSONObject jObject = new JSONObject(response);
                    // A missing "error" key throws JSONException, which lands in the "66966" path
                    // below.
                    String error = jObject.getString("error");
                    if (error.equals("0")) {
                        LogUtil.debug("Log", "成功：" + response);
                        dialogListener.onFinish("", "成功");
                        onData(response);
                    }
                    else if (!error.equals("301") && !error.equals("302")) {
                        // Both branches currently behave the same: code "1" and every other
                        // non-login code show the server's "msg".
                        if (error.equals("1")) {
                            showError(error, jObject.getString("msg"));
                        }
                        else
                        {
                            showError(error, jObject.getString("msg"));
                        }
                    }
                    else {
                        dialogListener.onFinish("", "请先登录账号");
                        // 301 only shows a login prompt toast. 302 means the account was signed in
                        // elsewhere: if the stored login flag is true, all preferences are cleared
                        // and LoginActivity is opened from the current activity.
                        if (error.equals("301")) {
                            LogUtil.toast(MyApplication.appContext, "请先登录账号");
                        }
                        else{
                            boolean isLogin = PreferenceHelper.getInstance(MyApplication.appContext).get("loginStats", Boolean.class);
                            if(isLogin == true){
                                LogUtil.toast(MyApplication.appContext, "账号在异地登录，请重新登录");
                                PreferenceHelper.getInstance(MyApplication.appContext).clear();
                                ActivityStack.getInstance().currentActivity().startActivity(new Intent(ActivityStack.getInstance().currentActivity(), LoginActivity.class));
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.error(e);
                    showError("66966", e.getMessage());
                }

            }
        }

        /**
         * Default only pushes the message into the loading dialog; subclasses can override it to
         * react to errors.
         */
        public void showError(String error, String errorMsg) {
            dialogListener.onFinish("", errorMsg);
        }
    }


    public static RequestBuilder request(String url) {
        return request(url, false, null);
    }

    public static RequestBuilder request(String url, boolean showLoadingDialog, Context context) {
        // The dialog is assigned before onStart, because onStart shows whatever loadingDialog
        // currently holds.
        if(showLoadingDialog){
            loadingDialog = new LoadingDialog(context);
            dialogListener.onStart(url);
        }
        Log.i("Log", "http://basket-api.example/home/" + url);
            RequestBuilder request = HttpClient.getInstance().newRequest().url("http://basket-api.example/home/" + url);
            String secretKey = PreferenceHelper.getInstance(context).getPreferences().getString("secretKey", null);
            String userId = CommonUtil.getUserId(context);
        // Auth params are added only when both a secret key and a non-empty userId exist. The
        // token sent is the lowercase hex MD5 of the secret, never the secret itself.
        if(secretKey != null && !userId.isEmpty()) {
            request.addParam("userId", userId);
            request.addParam("loginToken", okio.ByteString.encodeUtf8(secretKey).md5().hex());
        }
        return request;
    }

    /**
     * Both callbacks do nothing without a dialog. onFinish only updates a dialog that is still
     * showing, so a dismissed dialog is not touched.
     */
    private static RequestStateListener dialogListener = new RequestStateListener(){

        @Override
        public void onStart(String id) {
            if(loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onFinish(String id, String state) {
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.showResult(state);
            }
        }
    };
}
