/*
 * Binds RegistAndForgetFragment's view fields to an inflated layout and routes taps on the code,
 * register and protocol buttons to its onClick. The constructor looks up each required view by id
 * and casts it to the field's type. It keeps the three clickable views so unbind can detach their
 * listeners. unbind nulls every field, listener and the target, and a second call throws
 * IllegalStateException.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

/**
 * The type parameter lets the same binding serve subclasses of the fragment.
 */
public class RegistAndForgetFragment_ViewBinding<T extends RegistAndForgetFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View authCodeView;

  private View protocolView;

  private View registerView;

  @UiThread
  public RegistAndForgetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRegistMob = Utils.findRequiredViewAsType(source, R.id.regist_mob, "field 'mRegistMob'", EditText.class);
    target.mRegistEtAuthCode = Utils.findRequiredViewAsType(source, R.id.regist_et_auth_code, "field 'mRegistEtAuthCode'", EditText.class);
    // Found first as a plain View, because the same view is stored in a field and also given a
    // click listener; the message names both uses for lookup errors.
    view = Utils.findRequiredView(source, R.id.regist_btn_auth_code, "field 'mRegistBtnAuthCode' and method 'onClick'");
    target.mRegistBtnAuthCode = Utils.castView(view, R.id.regist_btn_auth_code, "field 'mRegistBtnAuthCode'", Button.class);
    authCodeView = view;
    // ButterKnife's debouncing listener ignores further clicks until a reset posted to the main
    // thread runs, then forwards the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegistEtPassword = Utils.findRequiredViewAsType(source, R.id.regist_et_password, "field 'mRegistEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.regist_btn_register, "field 'mRegistBtnRegister' and method 'onClick'");
    target.mRegistBtnRegister = Utils.castView(view, R.id.regist_btn_register, "field 'mRegistBtnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegistCb = Utils.findRequiredViewAsType(source, R.id.regist_cb, "field 'mRegistCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.regist_btn_protocol, "field 'mRegistBtnProtocol' and method 'onClick'");
    target.mRegistBtnProtocol = Utils.castView(view, R.id.regist_btn_protocol, "field 'mRegistBtnProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegistBtnProtocolLayout = Utils.findRequiredViewAsType(source, R.id.regist_btn_protocol_layout, "field 'mRegistBtnProtocolLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Uses a local copy of the target, and a null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegistMob = null;
    target.mRegistEtAuthCode = null;
    target.mRegistBtnAuthCode = null;
    target.mRegistEtPassword = null;
    target.mRegistBtnRegister = null;
    target.mRegistCb = null;
    target.mRegistBtnProtocol = null;
    target.mRegistBtnProtocolLayout = null;

    // Listeners are removed before the stored views are dropped, so the layout no longer calls
    // into the fragment.
    authCodeView.setOnClickListener(null);
    authCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
