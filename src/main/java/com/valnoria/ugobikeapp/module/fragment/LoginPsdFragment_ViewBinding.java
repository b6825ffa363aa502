/*
 * Binds LoginPsdFragment's annotated fields to views in its inflated layout and routes clicks to
 * its onClick handlers. The constructor looks up each view by id and fails if one is missing or
 * has the wrong type. It also keeps every clickable view so unbind can detach its listener later.
 * unbind clears the fragment's fields and listeners and may run only once.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

/**
 * The generic T lets a subclass of LoginPsdFragment reuse these bindings.
 */
public class LoginPsdFragment_ViewBinding<T extends LoginPsdFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * These view references are kept only so unbind can remove the click listeners set below.
     */
    private View registView;
    private View forgetPsdView;
    private View loginButtonView;
    private View eyeView;
    private View smsView;

    /**
     * Runs on the UI thread because it touches views. source is the root view that onCreateView
     * inflated.
     */
    @UiThread
    public LoginPsdFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing or is not an EditText. The description string names the
        // field in that error.
        target.mLoginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mLoginUsername'", EditText.class);
        target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.login_jump_regist, "field 'mLoginJumpRegist' and method 'onClick'");
        target.mLoginJumpRegist = Utils.castView(view, R.id.login_jump_regist, "field 'mLoginJumpRegist'", TextView.class);
        registView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, which
        // keeps a double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the clicked view so the fragment's switch can branch on its id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_forget_psd, "field 'mForgetPsd' and method 'onClick'");
        target.mForgetPsd = Utils.castView(view, R.id.login_forget_psd, "field 'mForgetPsd'", TextView.class);
        forgetPsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtnLogin' and method 'onClick'");
        target.mLoginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLoginBtnLogin'", Button.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_eye, "field 'mLoginEye' and method 'onClick'");
        target.mLoginEye = Utils.castView(view, R.id.login_eye, "field 'mLoginEye'", CheckBox.class);
        eyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The eye checkbox calls the no-argument overload, which reads the checkbox state
                // itself.
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_jump_sms, "field 'mLoginJumpSms' and method 'onClick'");
        target.mLoginJumpSms = Utils.castView(view, R.id.login_jump_sms, "field 'mLoginJumpSms'", TextView.class);
        smsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of failing on a null view further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields releases the fragment's references to the old view hierarchy.
        target.mLoginUsername = null;
        target.mLoginPassword = null;
        target.mLoginJumpRegist = null;
        target.mForgetPsd = null;
        target.mLoginBtnLogin = null;
        target.mLoginEye = null;
        target.mLoginJumpSms = null;

        // Removing each listener drops the anonymous listener that refers back to target.
        registView.setOnClickListener(null);
        registView = null;
        forgetPsdView.setOnClickListener(null);
        forgetPsdView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
        smsView.setOnClickListener(null);
        smsView = null;

        this.target = null;
    }
}
