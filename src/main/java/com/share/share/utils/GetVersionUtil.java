/*
 * Looks up the versionName of the calling app's own package through PackageManager.
 */
package com.share.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号工具类
 */
public class GetVersionUtil {

    /*应用的versionName，取不到时返回空串*/
    public static String getVersionName(Context context) {
        try {
            // Flags value 0 asks only for basic package info, which already includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
