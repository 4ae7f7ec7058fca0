/*
 * Debug logging wrappers; String.valueOf turns a null message into the text "null" before it
 * reaches Log.
 */
package com.lordara.lancelibrary.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
