/*
 * Connects UserEditActivity's eleven view fields and four click targets to the inflated layout,
 * and disconnects them on unbind. The commit view is both a field and a click target, so it is
 * found once, cast, stored and given a listener. The three cancel views are only click targets;
 * they are kept in private fields solely so unbind can remove their listeners. Every listener
 * forwards the clicked view to the single onClick(View), which switches on the view id.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class UserEditActivity_ViewBinding<T extends UserEditActivity> implements Unbinder {
  protected T target;

  /**
   * Held for unbind only; the same view object is also stored in target.mUserEditCommit.
   */
  private View commitView;

  private View cancel1View;

  private View cancel2View;

  private View cancel3View;

  @UiThread
  public UserEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_edit_commit, "field 'mUserEditCommit' and method 'onClick'");
    // castView checks that the view already found is a TextView, without looking it up a second
    // time.
    target.mUserEditCommit = Utils.castView(view, R.id.user_edit_commit, "field 'mUserEditCommit'", TextView.class);
    commitView = view;
    // The debouncing listener ignores a click that follows another before the debounce resets, so
    // a fast double tap on commit triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMyToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mMyToolbar'", Toolbar.class);
    target.mEdit1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'mEdit1'", EditText.class);
    target.mEditItem1 = Utils.findRequiredViewAsType(source, R.id.edit_item_1, "field 'mEditItem1'", RelativeLayout.class);
    target.mEdit2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'mEdit2'", EditText.class);
    target.mEditItem2 = Utils.findRequiredViewAsType(source, R.id.edit_item_2, "field 'mEditItem2'", RelativeLayout.class);
    target.mEdit3 = Utils.findRequiredViewAsType(source, R.id.edit_3, "field 'mEdit3'", EditText.class);
    target.mEditItem3 = Utils.findRequiredViewAsType(source, R.id.edit_item_3, "field 'mEditItem3'", RelativeLayout.class);
    target.mPsdHint = Utils.findRequiredViewAsType(source, R.id.psd_hint, "field 'mPsdHint'", TextView.class);
    target.mActivityUserEdit = Utils.findRequiredViewAsType(source, R.id.activity_user_edit, "field 'mActivityUserEdit'", LinearLayout.class);
    // Each lookup is independent. If one throws partway through, the fields assigned before it
    // stay set on the target.
    view = Utils.findRequiredView(source, R.id.cancel_1, "method 'onClick'");
    cancel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_2, "method 'onClick'");
    cancel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_3, "method 'onClick'");
    cancel3View = view;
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
    // A second unbind throws, because the first unbind nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mUserEditCommit = null;
    target.mMyToolbar = null;
    target.mEdit1 = null;
    target.mEditItem1 = null;
    target.mEdit2 = null;
    target.mEditItem2 = null;
    target.mEdit3 = null;
    target.mEditItem3 = null;
    target.mPsdHint = null;
    target.mActivityUserEdit = null;

    // Removing each listener before dropping the reference stops later clicks on these views from
    // reaching onClick on a cleared activity.
    commitView.setOnClickListener(null);
    commitView = null;
    cancel1View.setOnClickListener(null);
    cancel1View = null;
    cancel2View.setOnClickListener(null);
    cancel2View = null;
    cancel3View.setOnClickListener(null);
    cancel3View = null;

    // Nulling target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
