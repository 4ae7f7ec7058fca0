/*
 * Static helper that fills one int into a pattern via String.format, using the default locale.
 */
package com.lordara.lancelibrary.view.xrefresh.utils;

/**
 * 下拉刷新工具类
 */
public class Utils {

    /*格式化带一个整数的文字，如"%d分钟前"*/
    public static String format(String format, int num) {
        return String.format(format, num);
    }
}
