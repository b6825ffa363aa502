/*
 * Shows the stored phone number and decides where the change-number button leads. On creation it
 * reads the number saved under MOBILE_KEY, shows it, and asks the account service for that user's
 * account, keeping the deposit flag from the answer in depositStatus. A tap on the commit button
 * reads that flag. "1" opens a confirm dialog whose yes button goes to PayActivity and closes this
 * screen; any other value opens ReplacePhoneEditActivity. The no-argument onClick serves the
 * commit button, and onClick(View) serves the two dialog buttons.
 */
package com.valnoria.ugobikeapp.module;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.bean.Account;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import rx.android.schedulers.AndroidSchedulers;

public class ReplacePhoneActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.replace_phone_num)
    TextView mReplacePhoneNum;
    @BindView(R.id.replace_phone_commit)
    Button mReplacePhoneCommit;
    @BindView(R.id.activity_replace_phone)
    LinearLayout mActivityReplacePhone;
    /**
     * Deposit flag from the account request. It is null until a code-200 answer arrives and stays
     * null if the request fails.
     */
    private String depositStatus;
    /**
     * Latest confirm dialog; each showConfirmDialog call replaces it with a new one.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forward transition on entry; finish plays the matching reverse pair.
        overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
        setTitle("手机号");
        loadPhoneNumber();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }

    private void loadPhoneNumber() {
        // An empty default leaves only the label on screen and sends an empty number to the
        // account request.
        String mobile = PreferenceUtil.getString(this, "MOBILE_KEY", "");
        mReplacePhoneNum.setText("您当前的手机号为   " + mobile);

        //检查账户的押金状态
        AccountApi accountService = RetrofitClient.create(AccountApi.class,
                "https://www.service.example/api/user/");
        // The request runs on an IO thread and its callbacks come back on the main thread, so they
        // may set fields and touch views. Since it is subscribed during onCreate, bindToLifecycle
        // ends the subscription at onDestroy.
        accountService.getUserAccount("YOUR_APP_KEY", mobile)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        // Only code 200 updates depositStatus; any other code leaves it unchanged
                        // and shows nothing.
                        if (loginResult.getCode() == 200) {
                            Account account = loginResult.getData().getAccount();
                            depositStatus = account.getIsDeposited();
                            Logger.log(account.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(getApplicationContext(), "加载失败");
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_phone;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityReplacePhone;
    }

    @OnClick(R.id.replace_phone_commit)
    public void onClick() {
        // The empty check covers a null flag, from a tap before the account answer arrives or
        // after the request failed. Such a tap goes straight to the edit screen, like any flag
        // other than "1". Example: "1" shows the dialog, while "0" or null opens
        // ReplacePhoneEditActivity.
        if (!TextUtils.isEmpty(depositStatus) && depositStatus.equals("1")) {
            showConfirmDialog();
        } else {
            startActivity(new Intent(this, ReplacePhoneEditActivity.class));
        }
    }

    private void showConfirmDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(getApplicationContext(), R.layout.dialog_replace_phone, null);
        // Zero spacing on all four sides, so the custom layout fills the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        Button btYes = view.findViewById(R.id.dialog_yes);
        Button btNo = view.findViewById(R.id.dialog_no);

        // Both buttons report to onClick(View) below, which tells them apart by id.
        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_yes:
                startActivity(new Intent(this, PayActivity.class));
                dialog.dismiss();
                // Finishing here means going back from PayActivity skips this screen.
                finish();
                break;
            case R.id.dialog_no:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
