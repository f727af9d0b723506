/*
 * Shows the account-binding layout under a toolbar with a back arrow and a localized title, and
 * adds no behavior of its own.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.os.Bundle;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.dorranor.basket.gz.R;

public class BindAccountActivity extends ToolbarActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        setToolbarTitle(getString(R.string.Personal_bind_account));

    }
}
