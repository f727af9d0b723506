/*
 * Shows the password reset screen: onCreate inflates its layout and then sets up a toolbar with a
 * back arrow and a title before calling the post-init hook.
 */
package com.dorranor.basket.gz.Account;

import android.os.Bundle;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.dorranor.basket.gz.R;

public class ResetPasswordActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd);
        setupToolbar();
        onPostInit();
    }

    private void setupToolbar() {
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        setTitle(R.string.resetPasswd);
    }

    private void onPostInit() {
    }
}
