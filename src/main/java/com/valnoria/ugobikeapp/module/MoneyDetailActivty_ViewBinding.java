/*
 * Looks up MoneyDetailActivty's tab strip, pager and root layout and writes them into its fields.
 * The screen has no click bindings, so unbind only clears those three fields and the target. A
 * missing id or a view of the wrong class fails at bind time.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class MoneyDetailActivty_ViewBinding<T extends MoneyDetailActivty> implements Unbinder {
  protected T target;

  @UiThread
  public MoneyDetailActivty_ViewBinding(T target, View source) {
    this.target = target;

    target.mMoneyDetailTab = Utils.findRequiredViewAsType(source, R.id.money_detail_tab, "field 'mMoneyDetailTab'", TabLayout.class);
    target.mMoneyDetailPager = Utils.findRequiredViewAsType(source, R.id.money_detail_pager, "field 'mMoneyDetailPager'", ViewPager.class);
    target.mActivityMoneyDetail = Utils.findRequiredViewAsType(source, R.id.activity_money_detail, "field 'mActivityMoneyDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoneyDetailTab = null;
    target.mMoneyDetailPager = null;
    target.mActivityMoneyDetail = null;

    // Cleared last so the check above can detect a repeated unbind.
    this.target = null;
  }
}
