/*
 * Posts the runnable to the main looper after delayMillis, using a new Handler on each call, so
 * the post cannot be cancelled through this class.
 */
package com.lordara.lancelibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换
 */
public class ThreadUtils {

    /*延迟delayMillis毫秒后在主线程执行*/
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
