/*
 * Drives the forgotten-pay-password screen against the test server. It requests a code, submits
 * empty and then wrong input, requests a fresh code and submits it, then checks both the stored
 * flag and the server's new password.
 */
package com.dorranor.basket.gz.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.dorranor.basket.gz.R;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPayPasswordTest extends AccountTestCase {

    @Test
    public void resetsThePayPasswordWithAnSmsCode() throws Exception {
        signIn("2", "13900139000");
        // The flag starts at 0, so a final value of 1 can only come from the reset.
        PreferenceHelper.getInstance(app).put("payPassword", 0);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        assertTrue(visibleTexts(forget.getWindow().getDecorView()).contains("找回密码"));

        click(forget, R.id.btn_forget_getCode);
        Button getCode = forget.findViewById(R.id.btn_forget_getCode);
        // The get-code button is disabled right after it is tapped.
        assertFalse(getCode.isEnabled());
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        String code = server.lastCode("13900139000");

        click(forget, R.id.btn_forget_submit);
        assertEquals("请完整输入信息", lastToast());
        // Picks a code that is sure to differ from the sent one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(forget, R.id.edit_forget_code, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.edit_forget_pwd, "654321");
        click(forget, R.id.btn_forget_submit);
        waitUntil(() -> "验证码错误".equals(lastToast()));

        click(forget, R.id.btn_forget_getCode);
        // Waits for a code other than the first, so the field gets the new one.
        waitUntil(() -> !code.equals(server.lastCode("13900139000")));
        ((android.widget.EditText) forget.findViewById(R.id.edit_forget_code)).setText(server.lastCode("13900139000"));
        click(forget, R.id.btn_forget_submit);
        waitUntil(forget::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals(Integer.valueOf(1), PreferenceHelper.getInstance(app).get("payPassword", Integer.class));
        // The server now takes 654321 as the old pay password.
        assertEquals("0", api("重置密码", "userId", "2", "oldPwd", "654321", "newPwd", "654321").get("error").getAsString());
    }

    @Test
    public void resetPasswordScreenOpensWithItsTitle() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The title is the first visible text on the reset screen.
        assertEquals("重置密码", visibleTexts(reset.getWindow().getDecorView()).get(0));
    }
}
