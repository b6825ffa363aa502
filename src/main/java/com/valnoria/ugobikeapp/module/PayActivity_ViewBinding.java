/*
 * Connects PayActivity's fields to the views in its layout and routes clicks: the submit button
 * calls onClick() and both pay-type views call onClick(View). Each required lookup throws, naming
 * the quoted field, if the id is missing or the view has the wrong type. The three clickable views
 * are kept so that unbind can clear their listeners, and unbind nulls every field.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.widgets.FaultBikeItemView;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View submitView;
  private View weixinView;
  private View aliView;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRemainingBalance = Utils.findRequiredViewAsType(source, R.id.remaining_balance, "field 'mRemainingBalance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_submit, "field 'mPaySubmit' and method 'onClick'");
    target.mPaySubmit = Utils.castView(view, R.id.pay_submit, "field 'mPaySubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mActivityAlipay = Utils.findRequiredViewAsType(source, R.id.activity_alipay, "field 'mActivityAlipay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_type_weixin, "field 'mPayTypeWeixin' and method 'onClick'");
    target.mPayTypeWeixin = Utils.castView(view, R.id.pay_type_weixin, "field 'mPayTypeWeixin'", FaultBikeItemView.class);
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onClick(View) can switch on its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_type_ali, "field 'mPayTypeAli' and method 'onClick'");
    target.mPayTypeAli = Utils.castView(view, R.id.pay_type_ali, "field 'mPayTypeAli'", FaultBikeItemView.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRemainingBalance = null;
    target.mPaySubmit = null;
    target.mActivityAlipay = null;
    target.mPayTypeWeixin = null;
    target.mPayTypeAli = null;

    submitView.setOnClickListener(null);
    submitView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    aliView.setOnClickListener(null);
    aliView = null;

    this.target = null;
  }
}
