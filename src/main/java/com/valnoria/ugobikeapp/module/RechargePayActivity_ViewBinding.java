/*
 * Binds RecordPay's views for RechargePayActivity: the constructor looks up each view in source,
 * stores it in the activity's fields and attaches debounced click listeners. Both payment items
 * and the three preset buttons route to onClick(View), while the submit button routes to
 * onClick(). Views with listeners are also kept in private fields so unbind can detach them.
 * unbind may run once; a second call throws IllegalStateException.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.widgets.FaultBikeItemView;

public class RechargePayActivity_ViewBinding<T extends RechargePayActivity> implements Unbinder {
  protected T target;

  private View viewPayTypeWeixin;

  private View viewPayTypeAli;

  private View viewPaySubmit;

  private View viewPayMoney100;

  private View viewPayMoney50;

  private View viewPayMoney30;

  @UiThread
  public RechargePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type fails here, with the quoted
    // field name in the error.
    target.mRemainingBalance = Utils.findRequiredViewAsType(source, R.id.remaining_balance, "field 'mRemainingBalance'", TextView.class);
    target.mPayMoneyNum = Utils.findRequiredViewAsType(source, R.id.pay_money_num, "field 'mPayMoneyNum'", EditText.class);
    target.mPayMoneyType = Utils.findRequiredViewAsType(source, R.id.pay_money_type, "field 'mPayMoneyType'", RadioGroup.class);
    // The same view serves as the activity's field and as the click target, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.pay_type_weixin, "field 'mPayTypeWeixin' and method 'onClick'");
    target.mPayTypeWeixin = Utils.castView(view, R.id.pay_type_weixin, "field 'mPayTypeWeixin'", FaultBikeItemView.class);
    viewPayTypeWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_type_ali, "field 'mPayTypeAli' and method 'onClick'");
    target.mPayTypeAli = Utils.castView(view, R.id.pay_type_ali, "field 'mPayTypeAli'", FaultBikeItemView.class);
    viewPayTypeAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_submit, "field 'mPaySubmit' and method 'onClick'");
    target.mPaySubmit = Utils.castView(view, R.id.pay_submit, "field 'mPaySubmit'", Button.class);
    viewPaySubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Submit uses the no-argument onClick, which reads the form state instead of the clicked
        // view.
        target.onClick();
      }
    });
    target.mActivityAlipay = Utils.findRequiredViewAsType(source, R.id.activity_alipay, "field 'mActivityAlipay'", LinearLayout.class);
    // The preset buttons get no field on the activity; the binder keeps them only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.pay_money_100, "method 'onClick'");
    viewPayMoney100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_money_50, "method 'onClick'");
    viewPayMoney50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_money_30, "method 'onClick'");
    viewPayMoney30 = view;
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
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRemainingBalance = null;
    target.mPayMoneyNum = null;
    target.mPayMoneyType = null;
    target.mPayTypeWeixin = null;
    target.mPayTypeAli = null;
    target.mPaySubmit = null;
    target.mActivityAlipay = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewPayTypeWeixin.setOnClickListener(null);
    viewPayTypeWeixin = null;
    viewPayTypeAli.setOnClickListener(null);
    viewPayTypeAli = null;
    viewPaySubmit.setOnClickListener(null);
    viewPaySubmit = null;
    viewPayMoney100.setOnClickListener(null);
    viewPayMoney100 = null;
    viewPayMoney50.setOnClickListener(null);
    viewPayMoney50 = null;
    viewPayMoney30.setOnClickListener(null);
    viewPayMoney30 = null;

    // Cleared last; this is the state the guard above checks.
    this.target = null;
  }
}
