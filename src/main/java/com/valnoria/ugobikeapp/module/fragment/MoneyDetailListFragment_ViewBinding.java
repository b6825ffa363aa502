/*
 * Binds MoneyDetailListFragment's back arrow to its onClick handler, and detaches it again on
 * unbind, which may run only once.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

/**
 * Holds the fragment and its back view from construction until unbind, so that unbind can remove
 * the listener later.
 */
public class MoneyDetailListFragment_ViewBinding<T extends MoneyDetailListFragment> implements Unbinder {
  protected T target;

  private View viewTitleLeftBack;

  @UiThread
  public MoneyDetailListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no title_left_back, so a missing view fails at bind time and not on
    // the first tap.
    view = Utils.findRequiredView(source, R.id.title_left_back, "method 'onClick'");
    viewTitleLeftBack = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener stops later taps from reaching a fragment whose views are gone.
    viewTitleLeftBack.setOnClickListener(null);
    viewTitleLeftBack = null;

    this.target = null;
  }
}
