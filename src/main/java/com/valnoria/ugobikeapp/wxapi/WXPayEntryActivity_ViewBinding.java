/*
 * Binds five views of the pay result layout onto a WXPayEntryActivity and sends clicks on its two
 * buttons to the activity's shared onClick. Plain views are looked up and type-checked in one
 * call. The buttons are looked up, cast, and also kept here so that unbind can remove their
 * listeners. unbind clears every bound field and throws if it is called a second time.
 */
package com.valnoria.ugobikeapp.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class WXPayEntryActivity_ViewBinding<T extends WXPayEntryActivity> implements Unbinder {
  protected T target;

  private View viewBtnBalance;

  private View viewBtnUseBike;

  @UiThread
  public WXPayEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or when the view
    // has a different type.
    target.mPayResultImg = Utils.findRequiredViewAsType(source, R.id.pay_result_img, "field 'mPayResultImg'", ImageView.class);
    target.mPayResultText = Utils.findRequiredViewAsType(source, R.id.pay_result_text, "field 'mPayResultText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'mBtnBalance' and method 'onClick'");
    target.mBtnBalance = Utils.castView(view, R.id.btn_balance, "field 'mBtnBalance'", Button.class);
    viewBtnBalance = view;
    // Both buttons call the same onClick, which switches on the view id to pick the next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use_bike, "field 'mBtnUseBike' and method 'onClick'");
    target.mBtnUseBike = Utils.castView(view, R.id.btn_use_bike, "field 'mBtnUseBike'", Button.class);
    viewBtnUseBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // getContentRoot returns this field, so it is null before this constructor runs and again
    // after unbind().
    target.mPayResult = Utils.findRequiredViewAsType(source, R.id.pay_result, "field 'mPayResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPayResultImg = null;
    target.mPayResultText = null;
    target.mBtnBalance = null;
    target.mBtnUseBike = null;
    target.mPayResult = null;

    // Detaching the listeners drops their references to target, so the button views no longer keep
    // the activity reachable.
    viewBtnBalance.setOnClickListener(null);
    viewBtnBalance = null;
    viewBtnUseBike.setOnClickListener(null);
    viewBtnUseBike = null;

    this.target = null;
  }
}
