/*
 * Finishes an activity only when it is non-null and not already finishing, so repeated calls are
 * harmless.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;

/**
 * Activity工具
 */
public class ActivityUtils {

    /*结束一个仍在运行的Activity，可传null*/
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
