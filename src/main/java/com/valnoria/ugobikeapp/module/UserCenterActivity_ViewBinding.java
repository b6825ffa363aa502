/*
 * Binds the upload screen's root layout into UserCenterActivity and clears it on unbind. The
 * target is held so that unbind can null its field.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view there is not a LinearLayout, so a mismatched layout
    // fails at bind time.
    target.mActivityImageUpload = Utils.findRequiredViewAsType(source, R.id.activity_image_upload, "field 'mActivityImageUpload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws. Afterwards getContentRoot returns null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityImageUpload = null;

    this.target = null;
  }
}
