/*
 * Lets the user type a message and share it to one of four social platforms through ShareSDK,
 * along with a fixed title, link and image. onCreate builds a single Platform.ShareParams object
 * once. Each button click goes from onClick to shareTo, which checks the text length, writes the
 * text into those shared params and starts the share with this activity as the result listener.
 * The three listener callbacks only log the outcome.
 */
package com.dorranor.basket.gz.Share;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.CommonUtil;
import com.gartarex.ksbk.baseprojectlib.util.PreferencesUtil;
import com.dorranor.basket.gz.R;

import java.util.HashMap;

public class ShareActivity extends ToolbarActivity implements PlatformActionListener {

    @BindView(R.id.edit_share_content)
    EditText editShareContent;

    /**
     * The image path comes from the "headImg" preference value, read when the activity object is
     * constructed, so it stays the same for every share from this instance.
     */
    private String imageUrl = "http://shop.example/Public/Upload/" + PreferencesUtil.getInstance(context).getValue("headImg", String.class);


    /**
     * Built once in onCreate and reused by every share. shareTo replaces only its text, so the
     * other fields carry over from one share to the next.
     */
    private Platform.ShareParams shareParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        setToolbarTitle("分享");
        initToolbar();
        setNavIcon(R.drawable.arrow_back_top);

        shareParams = new Platform.ShareParams();
        shareParams.setShareType(1);
        shareParams.setTitle(getString(R.string.app_name));
        shareParams.setTitleUrl("https://www.baidu.com/");
        shareParams.setUrl("https://www.baidu.com/");
        shareParams.setImageUrl(imageUrl);
        shareParams.setComment("");
        shareParams.setSite(context.getString(R.string.app_name));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Log.i("Log", "---complete--" + result.toString());
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.i("Log", "---error--" + throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i("Log", "---cancel--" + action);
    }

    private void shareTo(String platformName) {

        String content = editShareContent.getText().toString().trim();
        // The text is trimmed before the check, so it must have 5 to 150 characters after
        // trimming. Otherwise a toast is shown and nothing is shared.
        if (content.length() < 5 || content.length() > 150) {
            CommonUtil.showToast(context, "您分享的文本长度有误");
            return;
        }

        shareParams.setText(content);
        // The string passed in must be a platform name that ShareSDK knows, and onClick supplies
        // one per button.
        Platform platform = ShareSDK.getPlatform(context, platformName);
        // Registering this activity sends the share's outcome to onComplete, onError or onCancel.
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
    }

    /**
     * Every id in the annotation needs a matching case in the switch, or a click on that button
     * does nothing.
     */
    @OnClick({R.id.tv_share_friend, R.id.tv_share_wx, R.id.tv_share_qqZone, R.id.tv_share_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wx:
                shareTo("Wechat");
                break;

            case R.id.tv_share_friend:
                shareTo("WechatMoments");
                break;

            case R.id.tv_share_qq:
                shareTo("QQ");
                break;

            case R.id.tv_share_qqZone:
                shareTo("QZone");
                break;
        }
    }
}
