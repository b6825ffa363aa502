/*
 * Shows short toasts from text, a string resource or a map error code. Every overload ends in
 * show, so the duration is set in one place.
 */
package com.valnoria.ugobikeapp.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        // Looks up the resource through the given context before showing it.
        show(context, context.getString(resId));
    }

    /**
     * 显示地图服务返回的错误码
     */
    public static void showErrorToast(Context context, int errorCode) {
        show(context, "错误码：" + errorCode);
    }
}
