/*
 * Keeps activities in the order they were added so the newest one can be fetched as the current
 * activity, with one shared instance holding the list.
 */
package com.gartarex.ksbk.baseprojectlib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 已创建、未销毁的 Activity，最后加入的是当前的。 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Gives null when the list is empty, otherwise the last element: after adding A and then B
        // it returns B, and after removing B it returns A.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
