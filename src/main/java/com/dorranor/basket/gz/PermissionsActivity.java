/*
 * Acts as the startup screen. It initialises the share, WeChat and JPush SDKs and asks for
 * location and storage permissions. After a one second delay it opens either the login page or the
 * main page and closes itself. The storage request never blocks startup, because the same next
 * step runs whether access is granted or denied.
 */
package com.dorranor.basket.gz;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.gartarex.ksbk.baseprojectlib.Base.BaseActivity;
import com.dorranor.basket.gz.Account.LoginActivity;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.LocationHelper;
import com.dorranor.basket.gz.Util.ThirdPartySdkInit;
import com.dorranor.basket.gz.permission.PermissionCallback;
import com.dorranor.basket.gz.permission.PermissionManager;

/**
 * 欢迎页面
 */
public class PermissionsActivity extends BaseActivity {

    private void requestStoragePermission() {
        // Runtime permissions exist only from API 23. Older versions hold them from install, so
        // startup goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance().requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionCallback() {
                        @Override
                        public void onAllGranted() {
                            enterNextPage();
                        }

                        @Override
                        public void onDenied(String deniedPermission) {
                            // Denial is tolerated, and the app continues without storage access.
                            enterNextPage();
                        }
                    });
        } else {
            enterNextPage();
        }
    }

    // 延时一秒后按登录状态进入登录页或主页
    private void enterNextPage() {
        // The Handler uses the current thread's looper, so the choice between login and main is
        // made one second later, from the login state at that moment.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!CommonUtil.isLoggedIn(context))
                    startActivity(new Intent(context, LoginActivity.class));
                else
                    startActivity(new Intent(context, MainActivity.class));
                // Finishing removes this screen from the back stack, so back from the next page
                // does not return here.
                finish();
                return true;
            }
        }).sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermission();
        ShareSDK.initSDK(context);
        com.dorranor.basket.shop.Pay.WechatRegister.registerWechat(context);
        ThirdPartySdkInit.registerWechat(context);
        ThirdPartySdkInit.initJPush(context);
        LocationHelper.getInstance(context).requestLocationPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionManager instead of super; this is the same object that received
        // the callback in requestStoragePermission. requestCode is not passed on.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

}
