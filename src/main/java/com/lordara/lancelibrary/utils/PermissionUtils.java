/*
 * Runtime-permission helpers. checkPermissionArray checks a set and requests only the missing
 * ones, verifyPermissions reads the grant results that come back to the activity, and
 * skipToSetting opens the app's system details page.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /*全部已授权返回true；否则向Activity申请缺少的权限并返回false*/
    public static boolean checkPermissionArray(Context context, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The cast requires context to be an Activity. The outcome arrives later in that
        // activity's permission-result callback with the same requestCode, where verifyPermissions
        // can read it.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /*结果非空且全部授权*/
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which Android delivers when a request is interrupted, counts as not
        // granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /*打开本应用的系统设置页*/
    public static void skipToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
