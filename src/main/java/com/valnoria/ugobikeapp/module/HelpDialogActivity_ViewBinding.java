/*
 * Routes clicks on HelpDialogActivity's four menu entries to its onClick, which switches on the
 * clicked view's id. Each view is kept in a field only so unbind can detach its listener. No
 * fields on the activity are assigned, so unbind only removes listeners and drops the target.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class HelpDialogActivity_ViewBinding<T extends HelpDialogActivity> implements Unbinder {
  protected T target;

  private View viewUnlockFault;

  private View viewBikeFault;

  private View viewOpinionFeedback;

  private View viewContactMe;

  @UiThread
  public HelpDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.unlock_fault, "method 'onClick'");
    viewUnlockFault = view;
    // Debouncing drops a rapid second tap until the first has been handled, so one tap cannot
    // start two screens before the menu finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bike_fault, "method 'onClick'");
    viewBikeFault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinion_feedback, "method 'onClick'");
    viewOpinionFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_me, "method 'onClick'");
    viewContactMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each listener releases the reference that each anonymous listener holds to the
    // activity.
    viewUnlockFault.setOnClickListener(null);
    viewUnlockFault = null;
    viewBikeFault.setOnClickListener(null);
    viewBikeFault = null;
    viewOpinionFeedback.setOnClickListener(null);
    viewOpinionFeedback = null;
    viewContactMe.setOnClickListener(null);
    viewContactMe = null;

    this.target = null;
  }
}
