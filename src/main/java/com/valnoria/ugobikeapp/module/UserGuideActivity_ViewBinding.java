/*
 * Binds UserGuideActivity's root layout field by id and clears it on unbind, keeping the target so
 * that unbind can reach it.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class UserGuideActivity_ViewBinding<T extends UserGuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserGuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a LinearLayout, so a mismatched
    // layout fails when binding rather than on first use.
    target.mActivityUser = Utils.findRequiredViewAsType(source, R.id.activity_user, "field 'mActivityUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws. Afterwards getContentRoot returns null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityUser = null;

    this.target = null;
  }
}
