/*
 * Resolves a color resource id to its packed ARGB int through ContextCompat.getColor for the given
 * context.
 */
package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色工具
 */
public class ColorCommonUtils {

    /*颜色资源转为ARGB值*/
    public static int getColorFromStrings(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
