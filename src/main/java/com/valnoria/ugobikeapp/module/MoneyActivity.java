/*
 * Runs the wallet screen. On every resume it fetches account info and fills in the balance and the
 * deposit row, and its click handler opens the detail, deposit or recharge screens. The
 * asynchronous fetch writes isDeposited and accountMoney, and the recharge click reads them. Until
 * a successful response arrives, recharge is therefore replaced by the deposit dialog. One dialog
 * helper builds a single layout in two wordings, chosen by an int.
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

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.bean.Account;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.widgets.SettingsItemView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoneyActivity extends RxBaseActivity {
    @BindView(R.id.money_count)
    TextView mMoneyCount;
    @BindView(R.id.activity_moeny)
    LinearLayout mActivityMoeny;
    @BindView(R.id.money_my_deposit)
    SettingsItemView mMoneyMyDeposit;
    /**
     * Deposit flag from the last successful fetch, or null before one. Only the exact value "1"
     * allows recharge.
     */
    private String isDeposited;
    /**
     * Balance text from the last successful fetch, passed to the recharge screen as the "money"
     * extra; it is null if no fetch has succeeded yet.
     */
    private String accountMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的钱包");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moeny;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityMoeny;
    }

    /**
     * These ids must match the ones the view binding sets listeners on; an id with no case in the
     * switch simply does nothing.
     */
    @OnClick({R.id.money_recharge,R.id.money_des, R.id.money_my_deposit})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {

            case R.id.money_des:
                intent = new Intent(MoneyActivity.this, MoneyDetailActivty.class);
                startActivity(intent);
                break;
            case R.id.money_my_deposit://我的押金
                intent = new Intent(MoneyActivity.this, PayActivity.class);
                startActivity(intent);
                break;
            case R.id.money_recharge:
                // Null, empty or any value other than "1" counts as not deposited. For example, a
                // tap on recharge before the first fetch returns shows the dialog in mode 2
                // instead of opening the recharge screen.
                if(TextUtils.isEmpty(isDeposited)|| !isDeposited.equals("1")){
                    showDepositDialog(2);
                }else{
                    intent = new Intent(MoneyActivity.this, RechargePayActivity.class);
                    intent.putExtra("money", accountMoney);
                    startActivity(intent);

                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the balance and deposit row pick up changes made in the
        // pay or recharge screens opened from here.
        loadDepositInfo();
    }

    private void loadDepositInfo(){
        // The stored mobile key identifies the user to the server; an empty string is sent if none
        // has been saved.
        String mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");
        AccountApi apiService = RetrofitClient.create(AccountApi.class, "https://api.rental.example/api/user/");
        apiService.getUserAccount("YOUR_APP_KEY", mobileKey )
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult result) {
                        handleResult(result);
                    }

                    public void handleResult(LoginResult result) {
                        // Any code other than 200 leaves both fields and all views as they were.
                        if(result.getCode() == 200){
                            Account account = result.getData().getAccount();
                            isDeposited = account.getIsDeposited();
                            // When the deposit is paid, the row's leading text is the deposit
                            // amount followed by a refund label. Otherwise it is cleared, so a
                            // refund made elsewhere shows up on the next resume.
                            if (account.getIsDeposited().equals("1")){
                                String depositedNumber = account.getDepositedNumber();
                                mMoneyMyDeposit.setBeforeContent(depositedNumber + "元，押金退款");
                            }else{
                                mMoneyMyDeposit.setBeforeContent("");
                            }
                            // Stored before it is displayed so that a recharge tap after this
                            // point forwards the same value the user sees.
                            accountMoney = account.getAccountMoney();
                            mMoneyCount.setText(accountMoney);
                            Logger.log(account.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        ToastUtils.showToast(getApplicationContext(), "加载失败");
                    }
                });
    }
    /**
     * depositType 1 sets the refund wording and 2 sets the pay-deposit wording; any other value
     * keeps the layout's default texts.
     */
    private void showDepositDialog(final int depositType){

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_refund, null);
        // Zero spacing on all four sides lets the inflated layout fill the dialog frame.
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();
        TextView mContentTv = dialogView.findViewById(R.id.dialog_content);
        Button mRefundBtn = dialogView.findViewById(R.id.refund);
        Button mCancelBtn = dialogView.findViewById(R.id.cancel);

        switch (depositType){
            case 1:
                mContentTv.setText(R.string.refund_dialog_content);
                mRefundBtn.setText("押金退款");
                mCancelBtn.setText("取消");
                break;
            case 2:
                mContentTv.setText(R.string.recharge_dialog_content);
                mRefundBtn.setText("充押金");
                mCancelBtn.setText("取消");
                break;
        }

        mRefundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (depositType){
                    case 1:
                        break;
                    case 2:
                        // Mode 2 opens the deposit payment screen; in every mode the dialog is
                        // dismissed afterwards.
                        Intent payIntent = new Intent(getApplicationContext(), PayActivity.class);
                        startActivity(payIntent);
                        break;
                }

                dialog.dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
}
