/*
 * Reads and writes strings and booleans in one private preferences file named "config", and can
 * wipe it. Each method opens the file on first use and caches it in a static field, so later calls
 * share that instance whatever context they pass.
 */
package com.valnoria.ugobikeapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences preferences;
    private static final String APP_NAME = "config";

    public static void putString(Context context, String key, String value) {
        // The same lazy open appears in every method here; the context is only used when nothing
        // is cached yet.
        if (preferences == null) {
            preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and blocks the caller. clear uses apply, which writes
        // asynchronously.
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        }
        // A missing key returns defValue.
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void clear(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        }
        // Removes every key in the file, not only those written through this class.
        preferences.edit().clear().apply();
    }
}
