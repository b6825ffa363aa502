/*
 * Collects a name, ID card number, new phone number and SMS code, and submits them to change the
 * account's phone number. The code button sends an SMS request for the typed number and starts a
 * 60-second countdown driven by countdownHandler. Submit checks that all four fields are filled
 * and calls changeMobile. On success it wipes the saved preferences, opens the login screen in a
 * fresh task and stores the new number under MOBILE_KEY.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.functions.Action1;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplacePhoneEditActivity extends RxBaseActivity {

    @BindView(R.id.phone_edit_name)
    EditText mPhoneEditName;
    @BindView(R.id.cancel_1)
    ImageView mCancel1;
    @BindView(R.id.phone_edit_idcard)
    EditText mPhoneEditIdcard;
    @BindView(R.id.cancel_2)
    ImageView mCancel2;
    @BindView(R.id.phone_edit_phone_number)
    EditText mPhoneEditPhoneNumber;
    @BindView(R.id.cancel_3)
    ImageView mCancel3;
    @BindView(R.id.phone_edit_auth_code)
    EditText mPhoneEditAuthCode;
    @BindView(R.id.phone_get_auth_code)
    Button mPhoneGetAuthCode;
    @BindView(R.id.replace_phone_submit)
    Button mReplacePhoneSubmit;
    @BindView(R.id.activity_replace_phone_edit)
    LinearLayout mActivityReplacePhoneEdit;

    private AccountApi apiService;

    /**
     * Seconds left on the code button. It is 60 while idle and is reset to 60 when the countdown
     * ends or the send fails.
     */
    private int countdownSeconds = 60;

    /**
     * Created with the activity on the main thread, so it can update the button directly. Each 998
     * message takes one second off and either shows the new count or, at zero, restores the
     * button. Example: from 60, the first message after one second shows "59秒", and the sixtieth,
     * 60 seconds in, reaches 0 and re-enables the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 998) {
                countdownSeconds--;
                mPhoneGetAuthCode.setText(countdownSeconds + "秒");
                if (countdownSeconds == 0) {
                    //恢复按钮
                    mPhoneGetAuthCode.setText("获取验证码");
                    mPhoneGetAuthCode.setEnabled(true);
                    countdownSeconds = 60;
                } else {
                    // Posts the next tick; the chain goes on only while the count is above zero.
                    startCountdown();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改手机号");
        apiService = RetrofitClient.create(AccountApi.class, "https://www.service.example/api/user/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_phone_edit;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityReplacePhoneEdit;
    }

    @OnClick({R.id.cancel_1, R.id.cancel_2, R.id.cancel_3, R.id.phone_get_auth_code, R.id.replace_phone_submit})
    public void onClick(View view) {
        // Dispatch by view id. The auth code field has no clear icon, so only three fields can be
        // cleared this way.
        switch (view.getId()) {
            case R.id.cancel_1:
                mPhoneEditName.setText("");
                break;
            case R.id.cancel_2:
                mPhoneEditIdcard.setText("");
                break;
            case R.id.cancel_3:
                mPhoneEditPhoneNumber.setText("");
                break;
            case R.id.phone_get_auth_code:
                //请求验证码
                requestAuthCode();
                break;
            case R.id.replace_phone_submit:
                //提交修改手机号请求
                submitPhoneChange();
                break;
        }
    }

    private void submitPhoneChange() {

        final String name = mPhoneEditName.getText().toString().trim();
        final String mobile = mPhoneEditPhoneNumber.getText().toString().trim();
        String idCard = mPhoneEditIdcard.getText().toString().trim();
        String authCode = mPhoneEditAuthCode.getText().toString().trim();

        // All four values are trimmed first, so a field holding only spaces counts as empty and
        // nothing is sent.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(idCard)
                || TextUtils.isEmpty(authCode)) {
            ToastUtils.show(this, "请输入");
            return;
        }

        // The request runs on an IO thread with callbacks on the main thread. bindToLifecycle ends
        // the subscription at the lifecycle event mirroring the one current at the click, so an
        // answer arriving after the screen is paused is not handled.
        apiService.changeMobile("YOUR_APP_KEY", mobile, name, idCard, authCode)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        // This answer's code is a string, unlike the account request's numeric
                        // code. Only "200" counts as success; every other value shows the failure
                        // toast.
                        if (commonResult.getCode().equals("200")) {
                            ToastUtils.show(getApplicationContext(), "手机号更换已成功，请重新登录");
                            //清空所有记录
                            PreferenceUtil.clear(getApplicationContext());
                            //跳转到登录页面
                            Intent intent = new Intent(getApplicationContext(), LoginRegistActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // NEW_TASK with CLEAR_TASK starts the login screen as the only
                            // activity of a new task, removing this screen and those under it. The
                            // new number is written after the clear so that the clear does not
                            // erase it.
                            startActivity(intent);

                            //重新保存手机号
                            PreferenceUtil.putString(getApplicationContext(), "MOBILE_KEY", mobile);
                        } else {
                            ToastUtils.show(getApplicationContext(), "更换失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(getApplicationContext(), "更换失败");
                    }
                });
    }


    /**
     * Needs a non-empty number; otherwise it toasts and leaves the button alone. The button is
     * disabled before the request is sent, so taps during the countdown send nothing more. The
     * first tick comes one second later, so the button keeps its old text for that second.
     */
    public void requestAuthCode() {
        String mobile = mPhoneEditPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入电话号码");
            return;
        }

        //禁止按钮点击
        mPhoneGetAuthCode.setEnabled(false);
        //开始倒计时
        startCountdown();

        apiService.sendSms("YOUR_APP_KEY", mobile)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Success only logs the answer; the countdown keeps running and the button
                        // stays disabled until it ends.
                        Logger.log(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.log(throwable.getMessage());
                        // The code was not sent: the countdown stops and the button is free again.
                        countdownHandler.removeMessages(998);
                        countdownSeconds = 60;
                        mPhoneGetAuthCode.setText("获取验证码");
                        mPhoneGetAuthCode.setEnabled(true);
                        ToastUtils.show(getApplicationContext(), "验证码发送失败");
                    }
                });
    }

    public void startCountdown() {
        // The 998 tag marks countdown messages, so removeMessages can cancel exactly these.
        countdownHandler.sendEmptyMessageDelayed(998, 1000);
    }


    @Override
    protected void onDestroy() {
        // super.onDestroy unbinds the views in RxBaseActivity. Removing pending ticks in the same
        // call keeps handleMessage from running against the cleared button field.
        super.onDestroy();
        //停止倒计时
        countdownHandler.removeMessages(998);
        countdownHandler = null;
    }
}
