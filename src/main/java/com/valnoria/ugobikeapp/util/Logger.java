/*
 * Gates all logging on one static flag that starts on. log and logMessage both forward to
 * logError, so every message goes out at error level with the tag "LogUtil".
 */
package com.valnoria.ugobikeapp.util;

import android.util.Log;

public class Logger {
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e("LogUtil", message);
        }
    }

    public static void logMessage(String message) {
        logError(message);
    }

    public static void log(String message) {
        logMessage(message);
    }
}
