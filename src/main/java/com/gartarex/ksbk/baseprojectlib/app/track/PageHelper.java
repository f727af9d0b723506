/*
 * Times how long a page stays open. onPageStart saves the name and a start time, and onPageEnd
 * logs the page's activity class, the name and the elapsed time, so onPageStart has to come first.
 */
package com.gartarex.ksbk.baseprojectlib.app.track;

import android.app.Activity;
import android.os.SystemClock;

import com.gartarex.ksbk.baseprojectlib.util.LogUtil;

/** 页面打点：记下页面开始的时间，结束时输出停留时长。 */
public class PageHelper {

    private final Activity activity;
    private String pageName;
    private long startTime;

    public PageHelper(Activity activity) {
        this.activity = activity;
    }

    public void onPageStart(String pageName) {
        this.pageName = pageName;
        startTime = SystemClock.elapsedRealtime();
    }

    public void onPageEnd() {
        // The time comes from elapsedRealtime, which never goes backwards: a start at 1000 and an
        // end at 4500 log "3500ms".
        LogUtil.info("Page", activity.getClass().getSimpleName() + " " + pageName + " "
                + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
