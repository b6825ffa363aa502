/*
 * Reports whether the device has an active network that is marked available, asking the system
 * connectivity service on each call.
 */
package com.valnoria.ugobikeapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static ConnectivityManager sConnectivityManager;

    /**
     * 检查是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isAvailable()) {
            return false;
        }

        return true;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The manager is looked up again on every call through the application context,
        // overwriting the static field.
        sConnectivityManager = (ConnectivityManager) context.
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return sConnectivityManager.getActiveNetworkInfo();
    }
}
