/*
 * Checks what happens when a request gets the 302 answer: the app shows a toast, clears the login
 * state and opens LoginActivity.
 */
package com.dorranor.basket.gz.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dorranor.basket.gz.R;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoggedInElsewhereTest extends AccountTestCase {

    @Test
    public void error302ClearsTheUserAndOpensLogin() {
        // A user the server no longer takes: it answers 302 to requests with this id.
        signIn("77", "13800138000");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        click(forget, R.id.btn_forget_getCode);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        type(forget, R.id.edit_forget_code, server.lastCode("13800138000"));
        type(forget, R.id.edit_forget_pwd, "654321");
        click(forget, R.id.btn_forget_submit);

        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("账号在异地登录，请重新登录", lastToast());
        // Both keys read as unsaved: getBoolean falls back to false and getString to "", the
        // defaults PreferenceHelper.get uses.
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("loginStats"));
        assertEquals("", PreferenceHelper.getInstance(app).getString("user_id"));
        LoginActivity login = next(forget);
        // The login screen that was opened is running, not finishing.
        assertFalse(login.isFinishing());
    }
}
