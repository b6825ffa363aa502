/*
 * Binds MoneyActivity's balance text, root layout and deposit row, and sends clicks on the deposit
 * row, the detail entry and the recharge entry to the activity's onClick(View). The deposit row is
 * both a typed field and a click source, so it is looked up once, cast, and given a listener. The
 * other two entries are kept only so their listeners can be removed later. unbind undoes both
 * kinds of binding and throws if it is called a second time.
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
import com.valnoria.ugobikeapp.widgets.SettingsItemView;

public class MoneyActivity_ViewBinding<T extends MoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only to detach its listener in unbind; the activity's typed field points to the same
   * view.
   */
  private View moneyMyDepositView;

  private View moneyDesView;

  private View moneyRechargeView;

  @UiThread
  public MoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMoneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'mMoneyCount'", TextView.class);
    target.mActivityMoeny = Utils.findRequiredViewAsType(source, R.id.activity_moeny, "field 'mActivityMoeny'", LinearLayout.class);
    // The description names both the field and the method, so a missing id reports every use of
    // this view at once.
    view = Utils.findRequiredView(source, R.id.money_my_deposit, "field 'mMoneyMyDeposit' and method 'onClick'");
    // castView gives the field its SettingsItemView type and fails at bind time if the layout uses
    // a different view class for this id.
    target.mMoneyMyDeposit = Utils.castView(view, R.id.money_my_deposit, "field 'mMoneyMyDeposit'", SettingsItemView.class);
    moneyMyDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_des, "method 'onClick'");
    moneyDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_recharge, "method 'onClick'");
    moneyRechargeView = view;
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
    // A repeated call throws here rather than calling methods on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoneyCount = null;
    target.mActivityMoeny = null;
    target.mMoneyMyDeposit = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    moneyMyDepositView.setOnClickListener(null);
    moneyMyDepositView = null;
    moneyDesView.setOnClickListener(null);
    moneyDesView = null;
    moneyRechargeView.setOnClickListener(null);
    moneyRechargeView = null;

    this.target = null;
  }
}
