/*
 * Signs a user in with a mobile number and an SMS verification code. Requesting a code disables
 * the code button and starts a 60-second countdown. A handler drives the countdown with one
 * delayed message per second, and each message posts the next until the count reaches zero and the
 * button is enabled again. Login checks both fields and shows a progress dialog. On a 200 response
 * it stores the typed mobile number and a login flag, opens MainActivity and finishes the host
 * activity. The switch-to-password link pops the back stack and removes this fragment, and
 * onDestroy empties the countdown queue.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.module.MainActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * The fragment watches only the code field, so the login button follows that field.
 */
public class LoginSmsFragment extends RxFragment implements TextWatcher {
    @BindView(R.id.login_psd_mob)
    EditText mLoginPsdMob;
    @BindView(R.id.login_psd_auth_code)
    EditText mLoginPsdAuthCode;
    @BindView(R.id.login_psd_btn_auth_code)
    Button mLoginPsdBtnAuthCode;
    @BindView(R.id.login_psd_login)
    Button mLoginPsdLogin;
    @BindView(R.id.login_psd_jump_psd)
    TextView mLoginPsdJumpPsd;

    /**
     * Handles only messages whose what is 998, which startCountdown posts, and it reads and writes
     * the countdown field.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Worked example: starting at 60, the first message arrives one second after the
            // click, sets the label to 59 and posts again. The 60th message brings the count to 0,
            // restores the label, enables the button and resets the count to 60 for the next
            // request.
            if (msg.what == 998) {
                countdown--;
                mLoginPsdBtnAuthCode.setText(countdown + "秒");
                if (countdown == 0) {
                    mLoginPsdBtnAuthCode.setText("获取验证码");
                    mLoginPsdBtnAuthCode.setEnabled(true);
                    countdown = 60;
                } else {
                    // Posting again from inside the handler, instead of using a repeating timer,
                    // keeps one pending message per running countdown.
                    startCountdown();
                }
            }
        }
    };
    private AccountApi userApi;
    /**
     * Seconds left in the countdown, and 60 whenever no countdown is running.
     */
    private int countdown = 60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userApi = RetrofitClient.create(AccountApi.class,"https://www.rental.example/api/user/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_sms, container, false);
        ButterKnife.bind(this, view);
        mLoginPsdLogin.setEnabled(false);
        // The login button starts disabled and onTextChanged enables it once the code field has
        // text.
        mLoginPsdAuthCode.addTextChangedListener(this);
        return view;
    }

    @OnClick({R.id.login_psd_btn_auth_code, R.id.login_psd_login, R.id.login_psd_jump_psd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_psd_btn_auth_code:
                // getCurrentFocus returns null when no view has focus, which is why the null check
                // comes before clearing.
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    //清除EditText聚焦
                    focusedView.clearFocus();
                }
                sendAuthCode();

                break;
            case R.id.login_psd_login:
                login();
                break;
            case R.id.login_psd_jump_psd:
                // popBackStack undoes the transaction that LoginPsdFragment added to the back
                // stack when it showed this fragment. The remove is a separate transaction
                // committed afterwards.
                FragmentManager manager = getFragmentManager();
                manager.popBackStack();
                manager.beginTransaction().remove(this).commit();
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode() {
        // The number is trimmed before the empty check, so a field containing only spaces gets the
        // prompt.
        String mobile = mLoginPsdMob.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getContext(),"请输入电话号码");
        } else {
            // The button is disabled and the countdown started before the request goes out; a
            // failed send stops the countdown and enables the button again.
            mLoginPsdBtnAuthCode.setEnabled(false);
            startCountdown();
            userApi.sendSms("YOUR_APP_KEY",mobile)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    // The response is only logged.
                    onCodeSent(result);
                }

                public void onCodeSent(String reply) {
                    Logger.log(reply);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onSendError(throwable);
                }

                public void onSendError(Throwable throwable) {
                    Logger.log(throwable.getMessage());
                    countdownHandler.removeMessages(998);
                    countdown = 60;
                    mLoginPsdBtnAuthCode.setText("获取验证码");
                    mLoginPsdBtnAuthCode.setEnabled(true);
                    ToastUtils.showToast(getContext(),"验证码发送失败");
                }
            });
        }
    }

    //开始倒计时
    public void startCountdown() {
        // Posts one message with a one-second delay, and countdownHandler handles it. Each message
        // posts the next, so calling this once starts the whole chain.
        countdownHandler.sendEmptyMessageDelayed(998, 1000);
    }

    /**
     * 点击登录之后进行的操作
     */
    private void login() {
        // Declared final because the success callback reads it when saving the mobile number.
        final String mobile = mLoginPsdMob.getText().toString().trim();
        String authCode = mLoginPsdAuthCode.getText().toString();
        // The checks run in order, so when both fields are empty only the phone-number prompt
        // appears.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getContext(),"请输手机号");
        } else if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(getContext(),"请输入验证码");
        } else {
            LoadingDialog.showProgressDialog(getContext(), getString(R.string.login_ing));
            userApi.loginWithSms("YOUR_APP_KEY",mobile,authCode).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<LoginResult>() {
                        @Override
                        public void call(LoginResult result) {
                            onLoginSuccess(result);
                        }

                        public void onLoginSuccess(LoginResult result) {
                                // Only code 200 succeeds. Unlike the password login, the number
                                // saved here is the one the user typed, not a value from the
                                // response.
                                if (result.getCode() == 200) {
                                    Logger.log(result.toString());
                                    LoadingDialog.dismissProgressDialog();
                                    PreferenceUtil.putString(getContext(), "MOBILE_KEY",mobile);
                                    PreferenceUtil.putBoolean(getContext(),"is_login",true);
                                    startActivity(new Intent(getContext(), MainActivity.class));
                                    // Finishing the host activity means Back from MainActivity
                                    // does not return to the login screens.
                                    getActivity().finish();
                                } else {
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtils.showToast(getContext(),getString(R.string.login_fault));
                                }
                        }
            }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onLoginError(throwable);
                        }

                        public void onLoginError(Throwable throwable) {
                            // The dialog is dismissed on failure as well, so it never stays on
                            // screen after an error.
                            LoadingDialog.dismissProgressDialog();
                            ToastUtils.showToast(getContext(),getString(R.string.login_fault));
                            Logger.log(throwable.getMessage());
                        }
            });

        }


    }

    @Override
    public void onDestroy() {
        // 停止仍在排队的倒计时消息
        countdownHandler.removeCallbacksAndMessages(null);
        // Once this runs the handler reference is gone, so startCountdown must not be called after
        // the fragment is destroyed.
        countdownHandler = null;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty code enables login, and clearing the field disables it again.
        mLoginPsdLogin.setEnabled(charSequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
