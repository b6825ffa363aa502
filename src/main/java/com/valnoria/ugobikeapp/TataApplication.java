/*
 * Holds the Application in a static field once onCreate runs; getInstance returns null before
 * that.
 */
package com.valnoria.ugobikeapp;

import android.app.Application;

public class TataApplication extends Application {

    private static TataApplication instance;

    public static TataApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
