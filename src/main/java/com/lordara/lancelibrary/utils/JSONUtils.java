/*
 * Serializes any object to JSON text through one shared Gson instance, reused across calls.
 */
package com.lordara.lancelibrary.utils;

import com.google.gson.Gson;

/**
 * JSON工具
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
