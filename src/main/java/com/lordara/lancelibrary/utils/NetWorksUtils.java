/*
 * Checks whether the device has a usable active network. Both methods look up the connectivity
 * service and report isAvailable on the active NetworkInfo, and give false when the service or the
 * active network is null. netWorkIsOk also shows a net_work_error dialog in every false case,
 * while netWorkIsOkNoTishi stays silent. Both build the dialog helper with the context cast to
 * Activity, so each needs an Activity.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordara.lancelibrary.R;

public class NetWorksUtils {
    /**
     * Replaced with a new instance on every call to either method.
     */
    private static ToastUtils toastUtils;

    public static boolean netWorkIsOk(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//判断是否有网络
        boolean isOk = false;
        //提示用的Dialog，context需为Activity
        toastUtils = new ToastUtils((Activity) context, R.layout.msg_ycl_dialog);
        // With no connectivity service, isOk stays false.
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection at all, which is treated the same
            // as an unavailable one.
            if (networkInfo != null) {
                isOk = networkInfo.isAvailable();
                if (!isOk) {//当前网络不可用
                    toastUtils.show(context.getString(R.string.net_work_error), true);
                }
            } else {
                toastUtils.show(context.getString(R.string.net_work_error), true);
            }
        } else {
            toastUtils.show(context.getString(R.string.net_work_error), true);
        }
        return isOk;
    }

    /**
     * Same test as netWorkIsOk with no dialog. It still builds the dialog helper, so the context
     * must still be an Activity.
     */
    public static boolean netWorkIsOkNoTishi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//判断是否有网络
        boolean isOk = false;
        //提示用的Dialog，context需为Activity
        toastUtils = new ToastUtils((Activity) context, R.layout.msg_ycl_dialog);
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isOk = networkInfo.isAvailable();
            }
        }
        return isOk;
    }

}
