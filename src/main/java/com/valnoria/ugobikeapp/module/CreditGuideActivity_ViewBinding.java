/*
 * Binds CreditGuideActivity's rules image and root layout from the source view. It nulls both on
 * unbind so the activity no longer holds views, and it registers no listeners.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class CreditGuideActivity_ViewBinding<T extends CreditGuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreditGuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name identifies the field in the error raised when the view is missing.
    target.mCreditGuideImage = Utils.findRequiredViewAsType(source, R.id.credit_guide_image, "field 'mCreditGuideImage'", ImageView.class);
    target.mActivityCreditGuide = Utils.findRequiredViewAsType(source, R.id.activity_credit_guide, "field 'mActivityCreditGuide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCreditGuideImage = null;
    target.mActivityCreditGuide = null;

    this.target = null;
  }
}
