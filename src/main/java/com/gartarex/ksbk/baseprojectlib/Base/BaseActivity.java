/*
 * Base activity that registers each instance with ActivityStack from onCreate to onDestroy. For
 * subclasses that implement PageTrackable, it creates a PageHelper that is told a page starts on
 * every resume and ends on every pause.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gartarex.ksbk.baseprojectlib.app.ActivityStack;
import com.gartarex.ksbk.baseprojectlib.app.track.PageHelper;
import com.gartarex.ksbk.baseprojectlib.app.track.PageTrackable;

/**
 * 基类activity
 */

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate, so it is null until super.onCreate has run.
     */
    protected Context context;

    PageState pageState = new PageState();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstance().addActivity(this);
        /**
         * 页面打点
         */
        if (this instanceof PageTrackable) {
            pageHelper = new PageHelper(this);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    PageHelper pageHelper;

    @Override
    protected void onPause() {
        super.onPause();
        if (this instanceof PageTrackable) {
            pageHelper.onPageEnd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof PageTrackable) {
            // The page name is read again on each resume, so it may differ between visits.
            pageHelper.onPageStart(((PageTrackable) this).getPageName());
        }
    }
}
