/*
 * Binds LoginSmsFragment's five annotated fields to views in its inflated layout. It also routes
 * clicks on the code button, the login button and the switch-to-password link to the fragment's
 * onClick. The clickable views are kept so unbind can detach their listeners. unbind nulls
 * everything and may run only once.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

/**
 * The generic T lets a subclass of LoginSmsFragment reuse these bindings.
 */
public class LoginSmsFragment_ViewBinding<T extends LoginSmsFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * These view references are kept only so unbind can remove the click listeners set below.
     */
    private View authCodeView;
    private View loginView;
    private View psdJumpView;

    /**
     * Runs on the UI thread because it touches views. source is the root view that onCreateView
     * inflated.
     */
    @UiThread
    public LoginSmsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing or is not an EditText. The description string names the
        // field in that error.
        target.mLoginPsdMob = Utils.findRequiredViewAsType(source, R.id.login_psd_mob, "field 'mLoginPsdMob'", EditText.class);
        target.mLoginPsdAuthCode = Utils.findRequiredViewAsType(source, R.id.login_psd_auth_code, "field 'mLoginPsdAuthCode'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.login_psd_btn_auth_code, "field 'mLoginPsdBtnAuthCode' and method 'onClick'");
        target.mLoginPsdBtnAuthCode = Utils.castView(view, R.id.login_psd_btn_auth_code, "field 'mLoginPsdBtnAuthCode'", Button.class);
        authCodeView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not send two
        // code requests before the button is disabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the clicked view so the fragment's switch can branch on its id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_psd_login, "field 'mLoginPsdLogin' and method 'onClick'");
        target.mLoginPsdLogin = Utils.castView(view, R.id.login_psd_login, "field 'mLoginPsdLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_psd_jump_psd, "field 'mLoginPsdJumpPsd' and method 'onClick'");
        target.mLoginPsdJumpPsd = Utils.castView(view, R.id.login_psd_jump_psd, "field 'mLoginPsdJumpPsd'", TextView.class);
        psdJumpView = view;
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

        target.mLoginPsdMob = null;
        target.mLoginPsdAuthCode = null;
        target.mLoginPsdBtnAuthCode = null;
        target.mLoginPsdLogin = null;
        target.mLoginPsdJumpPsd = null;

        // Removing each listener drops the anonymous listener that refers back to target.
        authCodeView.setOnClickListener(null);
        authCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        psdJumpView.setOnClickListener(null);
        psdJumpView = null;

        this.target = null;
    }
}
