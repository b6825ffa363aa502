/*
 * Binds SystemMessageActivity's root layout field by id and clears it on unbind, keeping the
 * target so that unbind can reach it.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class SystemMessageActivity_ViewBinding<T extends SystemMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or a view of another type, makes this call throw, so binding fails at once.
    target.mActivitySystemMessage = Utils.findRequiredViewAsType(source, R.id.activity_system_message, "field 'mActivitySystemMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws. After unbind, the activity's getContentRoot returns null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivitySystemMessage = null;

    this.target = null;
  }
}
