/*
 * Binds six views of the user centre layout onto a UserCenterUploadFragment and sends their clicks
 * to its onClick. The constructor looks up each view by id, casts it into the matching target
 * field, and keeps its own reference so that unbind can detach the listener later. unbind may run
 * once per instance; a second call throws. All six listeners call the same onClick, so the
 * fragment tells them apart by the view it is given.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valnoria.ugobikeapp.widgets.SettingsItemView;

public class UserCenterUploadFragment_ViewBinding<T extends UserCenterUploadFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared to null at the end of unbind; unbind checks for null to
   * detect a repeated call.
   */
  protected T target;

  /**
   * Kept apart from target.mCenterAvator because unbind nulls the target field first and still
   * needs this view to remove its listener; the other five view fields work the same way.
   */
  private View viewCenterAvator;

  private View viewCenterNickname;

  private View viewCenterName;

  private View viewCenterRealName;

  private View viewCenterPhoneNumber;

  private View viewCenterEditPsd;

  @UiThread
  public UserCenterUploadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in this
    // description, when the layout has no such id. castView throws if the view is not a
    // CircleImageView. Either way, a layout change breaks binding here at construction rather than
    // at some later use.
    view = Utils.findRequiredView(source, R.id.center_avator, "field 'mCenterAvator' and method 'onClick'");
    target.mCenterAvator = Utils.castView(view, R.id.center_avator, "field 'mCenterAvator'", CircleImageView.class);
    viewCenterAvator = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so quick repeated taps on these rows fire onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_nickname, "field 'mCenterNickname' and method 'onClick'");
    target.mCenterNickname = Utils.castView(view, R.id.center_nickname, "field 'mCenterNickname'", SettingsItemView.class);
    viewCenterNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_name, "field 'mCenterName' and method 'onClick'");
    target.mCenterName = Utils.castView(view, R.id.center_name, "field 'mCenterName'", SettingsItemView.class);
    viewCenterName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_real_name, "field 'mCenterRealName' and method 'onClick'");
    target.mCenterRealName = Utils.castView(view, R.id.center_real_name, "field 'mCenterRealName'", SettingsItemView.class);
    viewCenterRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_phone_number, "field 'mCenterPhoneNumber' and method 'onClick'");
    target.mCenterPhoneNumber = Utils.castView(view, R.id.center_phone_number, "field 'mCenterPhoneNumber'", SettingsItemView.class);
    viewCenterPhoneNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_edit_psd, "field 'mCenterEditPsd' and method 'onClick'");
    target.mCenterEditPsd = Utils.castView(view, R.id.center_edit_psd, "field 'mCenterEditPsd'", SettingsItemView.class);
    viewCenterEditPsd = view;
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
    // Guards against a second unbind, because the first call sets this.target to null as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCenterAvator = null;
    target.mCenterNickname = null;
    target.mCenterName = null;
    target.mCenterRealName = null;
    target.mCenterPhoneNumber = null;
    target.mCenterEditPsd = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the fragment reachable.
    viewCenterAvator.setOnClickListener(null);
    viewCenterAvator = null;
    viewCenterNickname.setOnClickListener(null);
    viewCenterNickname = null;
    viewCenterName.setOnClickListener(null);
    viewCenterName = null;
    viewCenterRealName.setOnClickListener(null);
    viewCenterRealName = null;
    viewCenterPhoneNumber.setOnClickListener(null);
    viewCenterPhoneNumber = null;
    viewCenterEditPsd.setOnClickListener(null);
    viewCenterEditPsd = null;

    this.target = null;
  }
}
