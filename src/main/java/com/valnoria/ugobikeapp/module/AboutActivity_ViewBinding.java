/*
 * Connects an AboutActivity to its layout. The constructor looks up the root layout and the
 * version label into the activity's fields, and routes clicks on the web and phone views to its
 * onClick. unbind undoes this, and BaseActivity calls it from onDestroy.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View viewOpenWeb;

  private View viewCallPhone;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActivityAbout = Utils.findRequiredViewAsType(source, R.id.activity_about, "field 'mActivityAbout'", LinearLayout.class);
    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'mVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_web, "method 'onClick'");
    viewOpenWeb = view;
    // The debouncing listener drops further clicks until the current one is handled, so a quick
    // double tap opens one viewer, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'onClick'");
    viewCallPhone = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityAbout = null;
    target.mVersionCode = null;

    // Removing the listeners drops the references that the anonymous listeners hold from these
    // views to the activity.
    viewOpenWeb.setOnClickListener(null);
    viewOpenWeb = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;

    this.target = null;
  }
}
