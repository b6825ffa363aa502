/*
 * Binds OpinionActivity's feedback text box and root layout, and sends clicks on the submit button
 * to its onClick, which takes no arguments, so the clicked view is not passed on. unbind clears
 * the fields, removes the button listener and throws if it is called twice.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class OpinionActivity_ViewBinding<T extends OpinionActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listener.
   */
  private View opinionBtView;

  @UiThread
  public OpinionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mOpinionEt = Utils.findRequiredViewAsType(source, R.id.opinion_et, "field 'mOpinionEt'", EditText.class);
    target.mOpinionActivity = Utils.findRequiredViewAsType(source, R.id.opinion_activity, "field 'mOpinionActivity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.opinion_bt, "method 'onClick'");
    opinionBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The call takes no arguments to match the activity's onClick(), so v is dropped.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, before it can touch a button reference that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOpinionEt = null;
    target.mOpinionActivity = null;

    opinionBtView.setOnClickListener(null);
    opinionBtView = null;

    this.target = null;
  }
}
