/*
 * Assigns DialogActivity's pager and radio group from the given view and nulls them on unbind.
 * unbind throws if the bindings were already cleared.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class DialogActivity_ViewBinding<T extends DialogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These are required lookups: the quoted names identify the fields in the error raised when a
    // view is missing or has another type.
    target.mGuidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'mGuidePager'", ViewPager.class);
    target.mGuideRg = Utils.findRequiredViewAsType(source, R.id.guide_rg, "field 'mGuideRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuidePager = null;
    target.mGuideRg = null;

    this.target = null;
  }
}
