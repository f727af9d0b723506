/*
 * Drives the shop's payment flows: paying an order from the account balance behind a
 * wallet-password dialog, topping up the balance, and paying orders through Alipay. Each flow
 * posts a request through HttpRequest and continues in its callbacks. The Alipay flows fetch a pay
 * string from the server and hand it to startAlipay, which runs the SDK on a worker thread.
 * Balance and Alipay outcomes come back as a "pay_result" broadcast limited to this app, not as a
 * return value, so screens learn the result through a receiver. A shared-preferences flag
 * "payPassword" records whether a wallet password exists, and it decides which dialog
 * showPayDialog opens.
 */
package com.dorranor.basket.shop.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.gartarex.ksbk.baseprojectlib.util.SharedPreferencesUtil;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.PayPasswordDialog;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.Util.JsonHelper;
import com.dorranor.basket.gz.Pay.alipay.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    /**
     * Single shared instance, created lazily by getInstance. The class keeps no other fields.
     */
    private static PayManager instance;

    public static PayManager getInstance(){
        // The outer null check skips locking once the instance exists. The inner one stops two
        // threads that both passed the first check from each creating an instance.
        if (instance==null){
            synchronized (PayManager.class){
                if (instance==null){
                    instance=new PayManager();
                }
            }
        }
        return instance;
    }


    /**
     * Pays the order from the balance with the entered wallet password and sends the chosen
     * address and coupon with it. It is reached only from the password dialog in showPayDialog,
     * and both outcomes are broadcast so the waiting screen hears either way.
     */
    private void payByBalance(final Context context, String userId, String orderSn, Address address, String couponId, String password) {
        HttpRequest.request("order/balance")
                .addParam("user_id",userId)
                .addParam("pay_password",password)
                .addParam("order_sn",orderSn)
                .addParam("consigee",address.getConsigee())
                .addParam("mobile",address.getMobile())
                .addParam("province",address.getProvince())
                .addParam("city",address.getCity())
                .addParam("district",address.getDistrict())
                .addParam("street",address.getStreet())
                .addParam("coupon_id",couponId)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        // Shows the server's message, then broadcasts a failure with fixed text
                        // rather than that message.
                        ToastUtil.show(context,msg);
                        sendPayFailure(context,"支付失败");
                    }

                    @Override
                    public void onData(String data) {
                        sendPaySuccess(context);
                    }
                });
    }


    /**
     * Registers a first wallet password on the server. On success it sets the "payPassword" flag
     * to 1 so the next showPayDialog call asks for payment instead of setup. No broadcast is sent
     * because nothing is paid here.
     */
    private void setPayPassword(final Context context, String password){
        HttpRequest.request("order/pay_password")
                .addParam("user_id", CommonUtil.getUserId(context))
                .addParam("pay_pass",password)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(context,msg);
                    }

                    @Override
                    public void onData(String data) {
                        SharedPreferencesUtil.getInstance(context).put("payPassword", 1);
                        ToastUtil.show(context, "设置成功");
                    }
                });
    }


    /**
     * Tops up the balance. The server creates a recharge order for amount, and its order number is
     * then paid through payOrder and Alipay, so the outcome arrives as the same "pay_result"
     * broadcast.
     */
    public void recharge(final Activity activity, int amount){
        HttpRequest.request("order/add_balance")
                .addParam("user_id", CommonUtil.getUserId(activity))
                .addParam("total_amount",amount)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(activity,msg);
                    }

                    @Override
                    public void onData(String data) {
                        //拿到订单号，去支付
                        try {
                            // If data is not JSON or lacks "order_sn", the exception is only
                            // printed, so no payment starts and no broadcast is sent.
                            String orderSN=new JSONObject(data).getString("order_sn");
                            payOrder(activity,orderSN);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * 支付
     */
    public void payOrder(final Activity activity, String orderNo){
        // Asks the server for an Alipay pay string for an existing order and launches the SDK with
        // it. A server error here only shows a toast and sends no broadcast.
        HttpRequest.request("order/pay")
                .addParam("order_sn",orderNo)
                .addParam("user_id", CommonUtil.getUserId(activity))
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(activity,msg);
                    }

                    @Override
                    public void onData(String data) {
                        Log.i("Log","支付"+data);
                        // The "url" field of the reply is passed to the SDK as its order-info
                        // string.
                        String payUrl=JsonHelper.getInstance().getJsonString(data,"url");
                        startAlipay(activity,payUrl);
                    }
                });
    }


    /**
     * 支付
     */
    public void payOrderWithAddress(final Activity activity, String orderNo, Address address, String couponId){
        // Works like payOrder but also sends the delivery address and coupon with the pay request.
        // The reply is handled the same way.
        HttpRequest.request("order/pay")
                .addParam("order_sn",orderNo)
                .addParam("consigee",address.getConsigee())
                .addParam("mobile",address.getMobile())
                .addParam("province",address.getProvince())
                .addParam("city",address.getCity())
                .addParam("district",address.getDistrict())
                .addParam("street",address.getStreet())
                .addParam("coupon_id",couponId)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(activity,msg);
                    }

                    @Override
                    public void onData(String data) {
                        Log.i("Log","支付"+data);
                        String payUrl=JsonHelper.getInstance().getJsonString(data,"url");
                        startAlipay(activity,payUrl);
                    }
                });
    }


    /**
     * 支付成功失败发送广播
     */
    public void sendPaySuccess(Context context){
        // Uses broadcast action "pay_result" with the boolean extra "result". setPackage limits
        // delivery to receivers inside this app.
        Intent intent=new Intent("pay_result");
        intent.setPackage(context.getPackageName());
        intent.putExtra("result",true);
        context.sendBroadcast(intent);
    }

    public void sendPayFailure(Context context,String failureInfo){
        // A failure also carries the extra "info": fixed text from payByBalance, or the Alipay
        // result memo.
        Intent intent=new Intent("pay_result");
        intent.setPackage(context.getPackageName());
        intent.putExtra("result",false);
        intent.putExtra("info",failureInfo);
        context.sendBroadcast(intent);
    }


    public void showPayDialog(final Context context, final String userId, final String orderSN, final Address address,
                              double totalPrice, final String couponId){
            // Flag 0, the default when nothing is stored, means there is no wallet password yet.
            // That dialog only creates one and does not pay the order, so paying needs another
            // showPayDialog call once the flag becomes 1.
            if (SharedPreferencesUtil.getInstance(context).getPreferences().getInt("payPassword", 0)==0){
                PayPasswordDialog dialog= new PayPasswordDialog(context, null, null,
                        SharedPreferencesUtil.getInstance(context).getPreferences().getString("headImg",""), -1.0, context.getString(R.string.please_set_wallet_passwd));
                dialog.setInputListener(new PayPasswordDialog.PasswordInputListener() {
                    @Override
                    public void onResult(boolean sure, String passwd) {
                        // Cancelling (sure is false) does nothing and sends no broadcast.
                        if (sure){
                            setPayPassword(context,passwd);
                        }
                    }
                });
                dialog.show();
            }else {
                // This branch runs once a password is set: the dialog shows totalPrice, and the
                // entered password pays the order from the balance.
                PayPasswordDialog dialog= new PayPasswordDialog(context, context.getString(R.string.order_pay), null,
                        SharedPreferencesUtil.getInstance(context).getPreferences().getString("headImg",""), totalPrice, "");
                dialog.setInputListener(new PayPasswordDialog.PasswordInputListener() {
                    @Override
                    public void onResult(boolean sure, String passwd) {
                        // Cancelling here also sends no broadcast, so the order simply stays
                        // unpaid.
                        if (sure){
                            payByBalance(context,userId, orderSN, address, couponId,passwd);
                        }
                    }
                });
                dialog.show();
            }

    }

    /**
     * 启动支付宝支付
     */
    public void startAlipay(final Activity activity, final String payUrl){
        // PayTask.payV2 blocks until the user finishes or leaves the Alipay screen, so it runs on
        // a new thread. The result broadcasts are sent from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payUrl, true);

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    sendPaySuccess(activity);
                } else {
                    // Any status other than the success code is broadcast as a failure, with the
                    // SDK's memo as info.
                    sendPayFailure(activity,payResult.getResultMemo());
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
