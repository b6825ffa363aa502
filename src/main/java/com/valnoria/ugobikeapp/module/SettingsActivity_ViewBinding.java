/*
 * Assigns SettingsActivity's root layout field from the view tree and clears it again in unbind;
 * no click handlers are bound.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming the field, if activity_settings is missing or is not a LinearLayout.
        target.mActivitySettings = Utils.findRequiredViewAsType(source, R.id.activity_settings, "field 'mActivitySettings'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a second unbind, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActivitySettings = null;

        this.target = null;
    }
}
