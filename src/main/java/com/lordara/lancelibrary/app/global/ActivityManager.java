/*
 * Keeps one process-wide list of activities behind a lazily created singleton so callers can
 * finish them in bulk. Activities join with addActivity and leave with removeActivity, and the two
 * clear methods finish activities as well as dropping them.
 */
package com.lordara.lancelibrary.app.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理栈
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Holds each activity at most once, in the order added; only getInstance is synchronized, and
     * the list itself has no locking.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /*入栈*/
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /*出栈，只移除不结束*/
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /*结束并清空所有Activity*/
    public void clearAllActivity() {
        // The list is copied and emptied before any finish call, so removals made while finishing
        // cannot disturb the loop.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    /*结束除当前外的所有Activity*/
    public void clearAllExceptThis(Activity current) {
        // Iterates over a copy because entries are removed from the live list inside the loop; the
        // check is by identity, so only the exact current instance stays.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
