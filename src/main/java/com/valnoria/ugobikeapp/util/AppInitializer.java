/*
 * Makes an activity's status bar translucent by setting the translucent status flag on its window.
 * setTransparentStatusBar does this only below API 23, while forceTransparentStatusBar applies it
 * on every version from API 19. Both do nothing below API 19 and swallow exceptions after printing
 * them.
 */
package com.valnoria.ugobikeapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class AppInitializer {
    /**
     * 设置状态栏透明（仅限6.0以下）
     */
    public static void setTransparentStatusBar(Activity ctx) {
        try {
            Window window = ctx.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }

            // API 21 and up use addFlags; API 19 and 20 OR the flag into the window's current
            // layout attributes, keeping flags already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0及以上设置状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4设置状态栏透明
                window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flag logic as setTransparentStatusBar, without the API 23 cutoff.
     */
    public static void forceTransparentStatusBar(Activity ctx) {
        try {
            Window window = ctx.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0及以上设置状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4设置状态栏透明
                window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
