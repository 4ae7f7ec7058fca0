/*
 * Keeps an error log in shared preferences and turns network error messages into display text.
 * saveLastErrorInfo reads the stored log under the key errorLog, adds one record built in a shared
 * static buffer, and writes the whole string back, so records build up across calls.
 * showEnglishToCn checks the message against string resources in a fixed order and returns the
 * replacement for the first match.
 */
package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.lancelibrary.R;

public class NetInfoUtils {
    /**
     * One buffer is shared by every call and emptied at the start of each, so it never carries
     * text from a previous call.
     */
    private static StringBuffer stringBuffer = new StringBuffer();
    private static String strOld;
    private static String strNew;
    private static String strTime;

    public static void saveLastErrorInfo(Context context, String msg, String INX) {
        stringBuffer.setLength(0);
        strTime = DateUtils.formatterDate1(System.currentTimeMillis());
        // getStringData returns "" for a missing key, so the first save takes the branch without a
        // separator.
        strOld = SharedPreferenceUtils.getStringData(context, "errorLog");
        if (TextUtils.isEmpty(strOld)) {
            // Each record has the form INX|msg|time.
            stringBuffer.append(INX).append("|").append(msg).append("|").append(strTime);
            strNew = stringBuffer.toString();
        } else {
            // Records are joined by '&'. For example, a stored "A|x|t1" plus a new record becomes
            // "A|x|t1&B|y|t2".
            stringBuffer.append(strOld).append("&").append(INX).append("|").append(msg).append("|").append(strTime);
            strNew = stringBuffer.toString();
        }
        SharedPreferenceUtils.putStringData(context, "errorLog", strNew);
    }

    /*
    * 服务器返回的错误提示信息中的英文转为中文显示
    * */
    public static String showEnglishToCn(Context context, String msg, String Inx) {
        LogUtils.d("wang", "msg：" + msg);
        // Null or empty input gives "" before any resource lookup.
        if (TextUtils.isEmpty(msg)) return "";
        // The matches use contains and are tried in order, so a message holding several known
        // phrases gets the text of the first one.
        if (msg.contains(context.getString(R.string.socket_failed))) {
            return context.getString(R.string.socket_failed_cn);
        } else if (msg.contains(context.getString(R.string.socket_closed))) {
            // A closed socket and a cancelled request both give "", the same result as empty
            // input.
            return "";
        } else if (msg.contains(context.getString(R.string.canceled))) {
            return "";
        } else if (msg.contains(context.getString(R.string.request_failed))) {
            // Request failure, connect failure and timeout all map to the same failed_cn text.
            return context.getString(R.string.failed_cn);
        } else if (msg.contains(context.getString(R.string.connect_failed))) {
            return context.getString(R.string.failed_cn);
        } else if (msg.contains(context.getString(R.string.timeout))) {
            return context.getString(R.string.failed_cn);
        } else {
            // A message that matches nothing is returned unchanged.
            return msg;
        }
    }
}
