/*
 * Third registration step: lets the new user pick an avatar, shows it and uploads it, or move on
 * without one. Picking opens an image chooser with request code 1. onActivityResult takes the
 * first returned path, displays it and calls uploadAvatar. The server response from that upload
 * feeds saveHeadImage, so the two requests run in that order. The skip text and the next text both
 * open RegisterActivity4, and the screen finishes on "activity_finish_broadcast" and sends that
 * action when destroyed.
 */
package com.dorranor.basket.gz.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.UI.ShapeImageView;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.BitmapUtil;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;
import com.dorranor.basket.gz.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity3 extends ToolbarActivity{
    @BindView(R.id.iv_register3_icon)
    ShapeImageView ivRegister3Icon;
    @BindView(R.id.tv_register3_jump)
    TextView tvRegister3Jump;
     @BindView(R.id.iv_register3_default)
     ImageView ivRegister3Default;


    //选择的图片列表
    private List<String> selectedImages;

    /**
     * 上传头像
     * @param path
     */
     private void uploadAvatar(String path){
         // The file is decoded to a bitmap and sent as a data URL: "data:image/jpg;base64,"
         // followed by the encoded bytes.
         String imgBase = "data:image/jpg;base64,"+BitmapUtil.encodeToBase64(BitmapFactory.decodeFile(path));
         HttpRequest.request("self/thumb")
                .addParam("headimg",imgBase)
                .enqueue(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String error_code, String error_desc) {
                        ToastUtil.show(context,error_desc);
                    }
                    @Override
                    public void onData(String data) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            // The server returns the stored image location in "src"; saveHeadImage
                            // attaches that value, not the picture, to the user.
                            String src = obj.getString("src");
                            saveHeadImage(src);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

     }


    /**
     * Second request of the upload: records headimg for the current user id. Success only shows a
     * toast and leaves the screen unchanged.
     */
    private void saveHeadImage(String headimg){
        HttpRequest.request("self/headimg")
                .addParam("headimg",headimg)
                .addParam("user_id", CommonUtil.getUserId(context))
                .enqueue(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String error_code, String error_desc) {
                        ToastUtil.show(context,error_desc);
                    }

                    @Override
                    public void onData(String data) {
                        ToastUtil.show(context,"上传成功");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to CommonUtil.pickImages in onClick; a cancelled
        // pick skips straight to super.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 获取返回的图片列表
            if (selectedImages==null){
                selectedImages = new ArrayList<String>();
            }
            selectedImages.clear();
            selectedImages.addAll(data.getStringArrayListExtra("select_result"));
            // An empty selection keeps the default image and uploads nothing; otherwise only the
            // first path is used.
            if(selectedImages.size()>0){
                Glide.with(context).load(selectedImages.get(0)).into(ivRegister3Icon);
                // The picked image replaces the default placeholder view.
                ivRegister3Icon.setVisibility(View.VISIBLE);
                ivRegister3Default.setVisibility(View.GONE);
                uploadAvatar(selectedImages.get(0));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_register3_icon, R.id.tv_register3_jump, R.id.iv_register3_default,R.id.tv_register3_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the placeholder and the shown avatar reopen the chooser, so the user can change
            // the picture.
            case R.id.iv_register3_icon:
                CommonUtil.pickImages(this,1);
                break;
            // Skipping and continuing do the same thing; neither waits for an upload still in
            // progress.
            case R.id.tv_register3_jump:
                startActivity(new Intent(context,RegisterActivity4.class));
                break;
            case R.id.iv_register3_default:
                CommonUtil.pickImages(this,1);
                break;
            case R.id.tv_register3_next:
                startActivity(new Intent(context,RegisterActivity4.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        ButterKnife.bind(this);
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);
        setToolbarTitle("欢迎新用户");
        CommonUtil.underlineText(tvRegister3Jump);
    }


    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        // The receiver is removed before sending, so this broadcast closes only the other
        // registration screens still registered.
        Intent intent = new Intent();
        intent.setAction("activity_finish_broadcast");
        this.context.sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("activity_finish_broadcast");//动态注册广播接收器
        registerReceiver(finishReceiver, intentFilter);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionManager without the request code.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }
}
