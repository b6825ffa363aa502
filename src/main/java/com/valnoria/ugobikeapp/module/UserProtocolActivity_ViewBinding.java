/*
 * Builds the view binding for a UserProtocolActivity: the constructor fills the target's web view
 * and root layout fields from the given source view, and unbind sets both fields to null. Because
 * unbind also drops the target reference, a second unbind throws IllegalStateException.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class UserProtocolActivity_ViewBinding<T extends UserProtocolActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserProtocolActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once when the source has no view with this id or the view is not a WebView; the
    // quoted field name is used in that failure message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mActivityUserProtocol = Utils.findRequiredViewAsType(source, R.id.activity_user_protocol, "field 'mActivityUserProtocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mActivityUserProtocol = null;

    this.target = null;
  }
}
