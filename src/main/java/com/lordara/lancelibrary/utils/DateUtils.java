/*
 * Formats epoch-millisecond timestamps as text in the device's default time zone. A new
 * SimpleDateFormat is made per call, since that class is not thread-safe.
 */
package com.lordara.lancelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /*如2018-05-01 12:30:00*/
    public static String formatterDate1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /*如20180501123000，可作文件名*/
    public static String formatterDate5(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time));
    }
}
