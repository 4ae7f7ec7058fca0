/*
 * Wraps a single shared preferences file, named sharedpre_config_name and opened in private mode,
 * with typed get and put methods. Each method opens the file on first use through the caller's
 * context and then reuses the cached instance for every later call. Puts use commit, so the write
 * is done on the calling thread before the method returns. Getters fall back to fixed defaults: ""
 * for strings, 0 for longs, false for booleans, and the caller's value for ints.
 */
package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferenceUtils {
    /**
     * Set by whichever method runs first, and kept for the life of the process.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Never assigned here, so it stays null and getStringSetData returns null for a missing key.
     */
    private static Set<String> defaultSetString;

    public static void putStringData(Context context, String key, String value) {
        if (sharedPreferences == null) {
            // Only the first caller's context opens the file, and every later call uses that
            // instance.
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // commit writes the value to storage before returning.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // The "" default lets callers use an emptiness check to detect a missing key.
        return sharedPreferences.getString(key, "");
    }
    //api>=11才可用
    public static void putStringSetData(Context context,String key,Set<String> set){
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // The stored set replaces any earlier set under the same key.
        sharedPreferences.edit().putStringSet(key,set).commit();
    }
    public static Set<String> getStringSetData(Context context,String key){
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // A key with no stored set gives null, because the default set is null.
        return sharedPreferences.getStringSet(key, defaultSetString);
    }

    public static void putLongData(Context context, String key, long value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public static long getLongData(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // A missing key reads as 0, the same as a stored 0.
        return sharedPreferences.getLong(key, 0);
    }

    public static void putBooleanData(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // A missing key reads as false, the same as a stored false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putIntData(Context context, String key, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getIntData(Context context, String key, int defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("sharedpre_config_name", Context.MODE_PRIVATE);
        }
        // Unlike the other getters, the caller chooses the fallback for a missing key.
        return sharedPreferences.getInt(key, defaultValue);
    }
    public static void clearData(){
        // If no other method has run yet, the instance is still null and nothing is cleared, even
        // if the file already holds data.
        if (sharedPreferences != null) {
            // Removes every key in the file, not just ones written by one caller.
            sharedPreferences.edit().clear().commit();
        }
    }
}
