/*
 * Stores and reads string and boolean settings in one private SharedPreferences file shared by
 * every caller; Fun_Jump's login check reads "userid" from it.
 */
package com.dranero.newegou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "newegou_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so later reads see
        // the value before the write ends.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A key stored under another type throws ClassCastException.
     */
    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
