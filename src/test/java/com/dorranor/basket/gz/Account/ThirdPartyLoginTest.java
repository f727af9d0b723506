/*
 * Checks that QQ and WeChat sign-ins reach the login screen and, for an account the server does
 * not know, open RegisterActivity for result with the third-party id as an extra.
 */
package com.dorranor.basket.gz.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.AppConstants;
import com.dorranor.basket.gz.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThirdPartyLoginTest extends AccountTestCase {

    @Test
    public void signInsReachTheServerAndUnknownAccountsGoToRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No QQ or WeChat here: QQ reports the sign-in failed, WeChat never answers.
        click(login, R.id.login_qq);
        // The QQ failure appears as a refused-authorization toast.
        assertEquals("您已拒绝授权", lastToast());
        click(login, R.id.login_weixin);
        assertTrue(shadowOf(login).getNextStartedActivity() == null);

        // WeChat comes back to its callback screen with an auth code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        Bundle extras = new Bundle();
        // The response is written into a Bundle the way the WeChat SDK carries it in an intent.
        resp.toBundle(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
        // The callback screen finishes as soon as it is set up.
        assertTrue(entry.isFinishing());
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The WeChat code arrives as the wxNo extra.
        assertEquals("wx-code-1", register.getStringExtra("wxNo"));

        // QQ's part ends in the same broadcast (QqLoginHelper).
        login.sendBroadcast(new Intent(AppConstants.loginBroadcast).putExtra("type", "qq").putExtra("openid", "qq-open-1"));
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The QQ openid arrives as the qqNo extra, through the same register-for-result path.
        assertEquals("qq-open-1", shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("qqNo"));
    }
}
