/*
 * Binds OtherActivity's root layout into its field and clears it again on unbind; there are no
 * click bindings. It fails at bind time if the id is missing, and it throws on a second unbind.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class OtherActivity_ViewBinding<T extends OtherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OtherActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityOther = Utils.findRequiredViewAsType(source, R.id.activity_other, "field 'mActivityOther'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityOther = null;

    this.target = null;
  }
}
