/*
 * Sets RealnameActivity's root layout field from the given source view and clears it again on
 * unbind.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

/**
 * Binds only the root layout, which getContentRoot returns.
 */
public class RealnameActivity_ViewBinding<T extends RealnameActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null to detect a second call
   * and throws.
   */
  protected T target;

  @UiThread
  public RealnameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field in the message, if source has no LinearLayout with this id.
    target.mActivityRealname = Utils.findRequiredViewAsType(source, R.id.activity_realname, "field 'mActivityRealname'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityRealname = null;

    this.target = null;
  }
}
