/*
 * Runs one form for either account registration or password reset, chosen by whether a "type"
 * argument was passed. Typing a mobile number enables the SMS code button. Pressing it locks the
 * button, starts a one-second Handler countdown and asks the server for a code; a failed request
 * stops the countdown and frees the button. Submitting checks the fields and the agreement box,
 * then calls the register or reset endpoint on an IO thread and handles the reply on the main
 * thread. A "200" reply pops the back stack and removes the fragment.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.module.UserProtocolActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistAndForgetFragment extends RxFragment implements TextWatcher {

    /**
     * Seconds left before a new code may be requested. It goes back to 60 when the countdown ends
     * or the send fails, and is set to 0 on destroy.
     */
    private int countdownSeconds = 60;
    // Ticks the SMS code countdown once per second
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each countdown message lowers the counter and shows the remaining seconds. At zero
            // it restores the label, makes the button clickable and resets to 60; otherwise it
            // posts the next tick, so the chain ends on its own. Starting from 60, the sixtieth
            // message reaches 0 about one minute after the tap.
            if (msg.what == 998) {
                countdownSeconds--;
                mRegistBtnAuthCode.setText(countdownSeconds + "秒");
                if (countdownSeconds == 0) {
                    mRegistBtnAuthCode.setText("获取验证码");
                    mRegistBtnAuthCode.setClickable(true);
                    countdownSeconds = 60;
                } else {
                    startCountdown();
                }
            }

        }
    };
    /**
     * Any non-null value selects reset mode, whatever its text; null selects registration.
     */
    private String formType;
    private AccountApi userApi;
    @BindView(R.id.regist_mob)
    EditText mRegistMob;
    @BindView(R.id.regist_btn_auth_code)
    Button mRegistBtnAuthCode;
    @BindView(R.id.regist_et_auth_code)
    EditText mRegistEtAuthCode;
    @BindView(R.id.regist_et_password)
    EditText mRegistEtPassword;
    @BindView(R.id.regist_btn_register)
    Button mRegistBtnRegister;
    @BindView(R.id.regist_cb)
    CheckBox mRegistCb;
    @BindView(R.id.regist_btn_protocol_layout)
    LinearLayout mRegistBtnProtocolLayout;
    @BindView(R.id.regist_btn_protocol)
    TextView mRegistBtnProtocol;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments bundle, formType stays null and the form registers a new account.
        Bundle args = getArguments();
        if (args != null) {
            formType = args.getString("type");
        }
        super.onCreate(savedInstanceState);
        // Each fragment instance builds its own client for the account endpoints.
        userApi = RetrofitClient.create(AccountApi.class, "https://www.cyclehire.example/api/user/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist, container, false);
        ButterKnife.bind(this, view);
        // In reset mode the agreement row is hidden and the main button is relabelled.
        if (formType != null) {
            mRegistBtnProtocolLayout.setVisibility(View.GONE);
            mRegistBtnRegister.setText("提交");
        }
        // Disabled until onTextChanged sees text in the mobile field.
        mRegistBtnAuthCode.setEnabled(false);
        // The fragment itself is the watcher, so its three TextWatcher methods below receive the
        // mobile field's edits.
        mRegistMob.addTextChangedListener(this);
        return view;
    }


    @OnClick({R.id.regist_btn_auth_code, R.id.regist_btn_register, R.id.regist_btn_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_btn_auth_code:
                requestAuthCode();
                break;
            case R.id.regist_btn_register:
                submit();
                break;
            case R.id.regist_btn_protocol:
                //用户协议
                startActivity(new Intent(getContext(), UserProtocolActivity.class));
                break;
        }
    }

    private void submit() {
        // Values are trimmed, so input made only of spaces counts as empty and fails the checks
        // below.
        String mobile = mRegistMob.getText().toString().trim();
        String authCode = mRegistEtAuthCode.getText().toString().trim();
        String password = mRegistEtPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one message is shown per tap.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getContext(), "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show(getContext(), "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getContext(), "请输入密码");
            return;
        }
        if (!mRegistCb.isChecked()) {
            ToastUtils.show(getContext(), "请同意用户协议");
            return;
        }

        // The same four inputs go to either endpoint; only formType decides which.
        if (formType != null) {
            resetPassword(mobile, authCode, password);
        } else {
            register(mobile, authCode, password);
        }

    }

    private void resetPassword(String mobile, String authCode, String password) {
        // bindToLifecycle ends the subscription when the fragment's lifecycle ends, so callbacks
        // do not run on a torn-down view. subscribeOn puts the request on the IO scheduler, and
        // observeOn delivers the result on the main thread for the toasts.
        userApi.resetPassword("YOUR_APP_TOKEN", mobile, authCode, password).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        handleResult(commonResult);
                    }

                    public void handleResult(CommonResult commonResult) {
                        // Success is judged only by the code string "200"; any other code shows
                        // the server's own message.
                        if (commonResult.getCode().equals("200")) {
                            ToastUtils.show(getContext(), "修改密码成功！");
                            // The back stack is popped and then this fragment is also removed in
                            // its own transaction.
                            FragmentManager fm = getFragmentManager();
                            fm.popBackStack();
                            fm.beginTransaction().remove(RegistAndForgetFragment.this).commit();
                        } else {
                            ToastUtils.show(getContext(), commonResult.getMessage());
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // The log line carries the error text, while the user sees only a generic
                        // failure toast.
                        Logger.log(throwable.getMessage() + "忘记密码出错");
                        ToastUtils.show(getContext(), "修改密码失败");
                    }
                });
    }

    private void register(String mobile, String authCode, String password) {
        // Same pipeline as resetPassword, but calls the register endpoint and uses different
        // toasts.
        userApi.register("YOUR_APP_TOKEN", mobile, authCode, password)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        handleResult(commonResult);
                    }

                    public void handleResult(CommonResult commonResult) {
                        if (commonResult.getCode().equals("200")) {
                            ToastUtils.show(getContext(), "注册成功");
                            FragmentManager fm = getFragmentManager();
                            fm.popBackStack();
                            fm.beginTransaction().remove(RegistAndForgetFragment.this).commit();
                        } else {
                            ToastUtils.show(getContext(), commonResult.getMessage());
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        Logger.log(throwable.getMessage());
                        ToastUtils.show(getContext(), "注册失败");
                    }
                });
    }

    /**
     * An empty mobile number returns before the button is locked, so no countdown starts.
     */
    public void requestAuthCode() {
        String mobile = mRegistMob.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getContext(), "请输入电话号码");
            return;
        }
        // The button is made unclickable and the countdown starts before the reply arrives, so
        // fast repeat taps cannot start a second request or a second tick chain.
        mRegistBtnAuthCode.setClickable(false);
        startCountdown();
        userApi.sendSms("YOUR_APP_TOKEN", mobile).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        handleSendResult(s);
                    }

                    public void handleSendResult(String s) {
                        // A successful send is only logged; the countdown keeps running until it
                        // reaches zero.
                        Logger.log(s);
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        Logger.log(throwable.getMessage());
                        // The code was not sent: the countdown stops and the button is free again.
                        countdownHandler.removeMessages(998);
                        // Resetting to 60 makes the next request count down a full minute again.
                        countdownSeconds = 60;
                        mRegistBtnAuthCode.setText("获取验证码");
                        mRegistBtnAuthCode.setClickable(true);
                        ToastUtils.show(getContext(), "验证码发送失败");
                    }
                });

    }

    public void startCountdown() {
        // Posts one delayed tick; handleMessage posts each following tick itself.
        countdownHandler.sendEmptyMessageDelayed(998, 1000);
    }


    @Override
    public void onDestroy() {
        // Pending ticks are removed before the handler reference is dropped, so no tick runs
        // against a destroyed view.
        countdownHandler.removeMessages(998);
        countdownHandler = null;
        countdownSeconds = 0;
        super.onDestroy();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text, even spaces, enables the button; requestAuthCode trims the input and rejects
        // empty numbers.
        mRegistBtnAuthCode.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
