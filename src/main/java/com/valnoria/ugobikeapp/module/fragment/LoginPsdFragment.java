/*
 * Lets a user sign in with a mobile number and a password, and links to registration, password
 * recovery and SMS sign-in. onCreateView binds the layout, fills the mobile field with the number
 * saved after the last successful login, and keeps the login button disabled until the password
 * field has text. Clicking login checks both fields, shows a progress dialog and sends the
 * request. On success the callback stores the mobile number and a login flag in preferences, opens
 * MainActivity and finishes the host activity. The other links replace this fragment in the
 * container and push that change onto the back stack, so Back returns here.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.bean.Member;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.module.MainActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * The fragment is the TextWatcher for the password field only, so the login button's state follows
 * that field alone.
 */
public class LoginPsdFragment extends BaseFragment implements TextWatcher {
    /**
     * Built once per fragment instance in onCreate and reused for every login attempt, including
     * after the view is recreated.
     */
    private AccountApi userApi;
    @BindView(R.id.login_username)
    EditText mLoginUsername;
    @BindView(R.id.login_password)
    EditText mLoginPassword;
    @BindView(R.id.login_jump_regist)
    TextView mLoginJumpRegist;
    @BindView(R.id.login_forget_psd)
    TextView mForgetPsd;
    @BindView(R.id.login_btn_login)
    Button mLoginBtnLogin;
    @BindView(R.id.login_eye)
    CheckBox mLoginEye;
    @BindView(R.id.login_jump_sms)
    TextView mLoginJumpSms;
    @Override
    public String getTitle() {
        return "登录";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userApi = RetrofitClient.create(AccountApi.class,"https://www.rental.example/api/user/");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        // The button starts disabled and onTextChanged enables it once the password has at least
        // one character. The username field is not watched, so an empty username is caught in
        // login() instead.
        mLoginBtnLogin.setEnabled(false);
        mLoginPassword.addTextChangedListener(this);
        // Reads the key that a successful login writes in onLoginSuccess. The empty default means
        // nothing is filled in on a first run.
        String mobile = PreferenceUtil.getString(getContext(),"MOBILE_KEY","");
        if (!TextUtils.isEmpty(mobile)){
            mLoginUsername.setText(mobile);
        }
        return view;
    }

    /**
     * One handler serves four views and branches on the view id. The eye checkbox has its own
     * no-argument onClick.
     */
    @OnClick({R.id.login_jump_regist, R.id.login_forget_psd, R.id.login_btn_login, R.id.login_jump_sms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_jump_regist:
                showFragment(new RegistAndForgetFragment());
                break;
            case R.id.login_forget_psd:
                // Opens the same fragment as the registration link and differs only by a "type"
                // argument of "forget".
                Fragment forgetFragment = new RegistAndForgetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "forget");
                forgetFragment.setArguments(bundle);
                showFragment(forgetFragment);
                break;
            case R.id.login_jump_sms:
                showFragment(new LoginSmsFragment());
                break;
            case R.id.login_btn_login:
                login();
                break;
        }
    }

    /**
     * 跳转fragment
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        // Replaces whatever is in user_fragment_layout, so the host activity's layout must contain
        // that container. addToBackStack(null) lets Back undo the replace and show this screen
        // again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.user_fragment_layout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 开始登录
     */
    private void login() {
        // Only the mobile number is trimmed. The password is sent as typed, so leading or trailing
        // spaces stay part of it.
        String mobile = mLoginUsername.getText().toString().trim();
        String password = mLoginPassword.getText().toString();
        //进行判空处理
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getContext(),"请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getContext(),"请输入密码");
        } else {
            // Both the success and error callbacks dismiss this dialog, so every finished request
            // clears it.
            LoadingDialog.showProgressDialog(getContext(), getString(R.string.login_ing));
            // The first callback receives the parsed LoginResult and the second receives any
            // failure.
            userApi.loginWithPassword("YOUR_APP_KEY",mobile,password)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<LoginResult>() {
                @Override
                public void call(LoginResult result) {
                    onLoginSuccess(result);
                }

                /**
                 * 处理登录结果
                 * @param result
                 */
                public void onLoginSuccess(LoginResult result) {
                    // Only code 200 counts as success. Any other code shows the same failure toast
                    // as a network error.
                    if (result.getCode() == 200) {
                        Logger.log(result.toString());
                        LoadingDialog.dismissProgressDialog();
                        Member member = result.getData().getMember();
                        // Saves the mobile number from the server's member record rather than the
                        // typed text, and onCreateView fills this in next time.
                        PreferenceUtil.putString(getContext(), "MOBILE_KEY",member.getMobile());
                        PreferenceUtil.putBoolean(getContext(),"is_login",true);
                        startActivity(new Intent(getContext(), MainActivity.class));
                        // Finishing the host activity means Back from MainActivity does not return
                        // to the login screens.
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

                // Network and conversion failures land here. The user sees the generic failure
                // message, and the message is only logged.
                public void onLoginError(Throwable throwable) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtils.showToast(getContext(),getString(R.string.login_fault));
                    Logger.log(throwable.getMessage() + "密码登录出错");
                }
            });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty password enables the button, including one made only of spaces.
        mLoginBtnLogin.setEnabled(charSequence.length()>0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    /**
     * The click is delivered after the CheckBox has toggled, so isChecked is the new state.
     * Checked shows the password as plain text, and unchecked masks it again.
     */
    @OnClick(R.id.login_eye)
    public void onClick() {
        if (mLoginEye.isChecked()){
            mLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }
}
