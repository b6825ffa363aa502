/*
 * Assigns CreditActivity's root layout and arc progress bar from the given view and clears them on
 * unbind. It attaches no click listeners, since the activity registers its guide button itself.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.widgets.ColorArcProgressBar;

public class CreditActivity_ViewBinding<T extends CreditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityCredit = Utils.findRequiredViewAsType(source, R.id.activity_credit, "field 'mActivityCredit'", LinearLayout.class);
    target.mCreditBar = Utils.findRequiredViewAsType(source, R.id.credit_bar, "field 'mCreditBar'", ColorArcProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityCredit = null;
    target.mCreditBar = null;

    this.target = null;
  }
}
