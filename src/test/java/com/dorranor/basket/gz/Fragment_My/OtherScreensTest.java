/*
 * Covers the remaining Me-area screens: recharge through Alipay, setting and resetting the pay
 * password, sharing, saving the About picture, the image viewer, account binding and web pages.
 * Each test starts its screen with the base helpers and drives it as a user would. Outcomes are
 * read from toasts, result intents, logs, broadcasts and files. Where Robolectric does not run
 * something itself, the test does it by hand, such as building the bottom sheet from its intent or
 * delivering a web page title.
 */
package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorranor.basket.gz.Fragment_My.MyActivity.RechargeActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Share.ShareActivity;
import com.dorranor.basket.gz.Util.WebActivity;
import com.dorranor.basket.shop.Pay.PayManager;
import com.dorranor.basket.shop.Pay.ResetPayPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OtherScreensTest extends MeTestCase {

    @Test
    public void rechargeGoesToAlipayAndAPaidAnswerRefreshesTheBalance() throws Exception {
        RechargeActivity a = start(RechargeActivity.class, null);
        sees(a, "500.0");
        // The pay options appear only after the balance loads, so the test waits before tapping.
        waitUntil(() -> a.findViewById(R.id.pay_alipay).isShown());
        click(a, R.id.pay_alipay);
        // An empty amount is refused before Alipay is called at all.
        assertEquals("请输入充值金额", lastToast());
        type(a, R.id.edit_recharge, "50");
        click(a, R.id.pay_alipay);
        // With 50 entered and no prepared answer, the Alipay call reports failure.
        waitUntil(() -> "支付失败".equals(lastToast()));

        // The server balance is raised to 600 first, so the refetch that follows a paid answer
        // shows the new figure.
        api("order/balance_add", "user_id", "1", "rechargeable_sn", "CZ10001", "password", "888888");
        PayTask.answerNextWith(Collections.singletonMap("resultStatus", "9000"));
        click(a, R.id.pay_alipay);
        sees(a, "600.0");
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void rechargeLeftAndReturnedToShowsOnePayResult() {
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        // After a stop, restart and resume cycle, a single failure from PayManager must still
        // produce exactly one toast.
        c.pause().stop().restart().start().resume();
        PayManager.getInstance().sendPayFailure(c.get(), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Fills the old, new and repeated password fields in that order, then submits.
     */
    private static void submit(ResetPayPwdActivity a, String old, String pwd, String again) {
        type(a, R.id.edit_modify_old, old);
        type(a, R.id.edit_modify_new, pwd);
        type(a, R.id.edit_modify_reNew, again);
        click(a, R.id.btn_modify_submit);
    }

    @Test
    public void setsThenResetsThePayPasswordRefusingMismatches() throws Exception {
        // pay 0 opens set mode, where the old password field is hidden and left empty.
        ResetPayPwdActivity set = start(ResetPayPwdActivity.class, new Intent().putExtra("pay", 0));
        sees(set, "设置支付密码");
        assertEquals(View.GONE, set.findViewById(R.id.edit_modify_old).getVisibility());
        // Five digits fail the six-digit rule before the two entries are compared.
        submit(set, "", "12345", "12345");
        assertEquals("支付密码须为6位", lastToast());
        submit(set, "", "654321", "654322");
        assertEquals("两次输入的密码不一致", lastToast());
        submit(set, "", "654321", "654321");
        waitUntil(set::isFinishing);
        assertEquals("设置成功", lastToast());

        ResetPayPwdActivity reset = start(ResetPayPwdActivity.class, new Intent().putExtra("pay", 1));
        sees(reset, "重置密码");
        // In reset mode the old password is required, so an empty one is refused.
        submit(reset, "", "111111", "111111");
        assertEquals("输入内容不能为空", lastToast());
        submit(reset, "654321", "111111", "111111");
        waitUntil(reset::isFinishing);
        assertEquals("修改成功", lastToast());
        // The endpoint accepts 111111 as the old password, which shows that the reset stored it.
        assertEquals("0", api("重置密码", "userId", "1", "oldPwd", "111111", "newPwd", "222222").get("error").getAsString());
    }

    @Test
    public void shareNeedsFiveTo150CharactersAndTriesEachPlatform() {
        ShareActivity a = start(ShareActivity.class, null);
        // Two characters are below the five-character minimum, so no platform is tried.
        type(a, R.id.edit_share_content, "太短");
        click(a, R.id.tv_share_qq);
        assertEquals("您分享的文本长度有误", lastToast());
        type(a, R.id.edit_share_content, "这家的水果很新鲜");
        // Every platform fails in the test runtime. The logs under tag Log must hold one error per
        // platform, in click order.
        for (int id : new int[]{R.id.tv_share_wx, R.id.tv_share_friend, R.id.tv_share_qq, R.id.tv_share_qqZone}) {
            click(a, id);
        }
        String log = ShadowLog.getLogsForTag("Log").toString();
        assertTrue(log, log.matches("(?s).*---error--.*Wechat can't.*---error--.*WechatMoments can't.*---error--.*QQ can't.*---error--.*QZone can't.*"));
    }

    @Test
    public void aboutSavesThePictureOnlyWhenAsked() throws Exception {
        AboutActivity a = start(AboutActivity.class, null);
        File dir = new File(AboutActivity.saveDir);
        // Files already in saveDir are counted first so that exactly one new file is expected. A
        // missing directory counts as zero.
        int before = dir.exists() ? dir.list().length : 0;
        // Cancel comes first and save second, so only the second long press may write a file.
        for (int button : new int[]{R.id.save_cancel, R.id.save_pic}) {
            a.findViewById(R.id.about_img).performLongClick();
            // peek leaves the intent queued, unlike getNextStartedActivityForResult.
            Intent sheet = shadowOf(a).peekNextStartedActivityForResult().intent;
            BottomDialogActivity d = start(BottomDialogActivity.class, sheet);
            click(d, button);
            shadowOf(a).receiveResult(sheet, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        }
        File[] saved = dir.listFiles();
        assertEquals(before + 1, saved.length);
        File png = saved[saved.length - 1];
        // The first four bytes must match the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(png.toPath()), 4));
        assertEquals("保存成功", lastToast());
        // The saved file is announced to the media scanner through a broadcast carrying its file
        // URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());
    }

    @Test
    public void imageViewerDeletesWithConfirmAndReturnsTheList() {
        List<String> urls = Arrays.asList("a.png", "b.png", "c.png", "d.png");
        // Position 1 opens the second of four images, shown as 2/4.
        ImageShowActivity a = start(ImageShowActivity.class, new Intent().putExtra("list", new ArrayList<>(urls)).putExtra("position", 1));
        TextView num = a.findViewById(R.id.pic_num);
        assertEquals("2/4", num.getText().toString());
        click(a, R.id.delete_icon);
        // Negative cancels and keeps 2/4. The next OK removes b.png, leaving three images shown as
        // 1/3. A further OK removes a.png, leaving c.png and d.png shown as 1/2.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2/4", num.getText().toString());
        click(a, R.id.delete_icon);
        press(OK);
        assertEquals("1/3", num.getText().toString());
        click(a, R.id.delete_icon);
        press(OK);
        assertEquals("1/2", num.getText().toString());
        assertEquals("c.png", a.imageList.get(a.viewPager.getCurrentItem()));
        click(a, R.id.back_icon);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Back finishes with RESULT_OK and the remaining list, which is elements 2 and 3 of the
        // original, c.png and d.png.
        assertEquals(urls.subList(2, 4), shadowOf(a).getResultIntent().getSerializableExtra("list"));
    }

    @Test
    public void bindAccountAndWebPagesOpenWithTheirTitles() throws Exception {
        sees(start(BindAccountActivity.class, null), "绑定账号");

        // PageType.Regitster loads the bundled register protocol asset.
        WebActivity w = start(WebActivity.class, new Intent().putExtra("type", WebActivity.PageType.Regitster));
        WebView web = w.findViewById(R.id.webview);
        assertEquals("file:///android_asset/register_protocol.html", shadowOf(web).getLastLoadedUrl());
        String html = new String(w.getAssets().open("register_protocol.html").readAllBytes(), "UTF-8");
        // Robolectric's WebView does not parse HTML, so the title is taken from the asset text and
        // handed to the chrome client by hand. The activity then shows it as its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        sees(w, "用户注册协议");

        WebActivity help = start(WebActivity.class, new Intent().putExtra("type", WebActivity.PageType.Help));
        // Help loads a remote page rather than a bundled asset.
        assertEquals("http://basket-api.example/home//appInfo/help.html", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
