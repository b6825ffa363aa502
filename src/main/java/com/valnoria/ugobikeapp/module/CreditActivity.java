/*
 * Shows a user's credit score. The mobile number saved under MOBILE_KEY keys two requests. One
 * fetches the account, whose value fills the score text and the arc bar. The other fetches the
 * score record list shown in a ListView. The records list is owned here and shared with
 * CreditAdapter, so each response replaces its contents in place and notifies the adapter. The
 * guide button opens CreditGuideActivity, and the arc bar is made visible when the window focus
 * changes.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.adapter.CreditAdapter;
import com.valnoria.ugobikeapp.bean.CreditResult;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.api.CreditApi;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.widgets.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class CreditActivity extends RxBaseActivity implements View.OnClickListener{
    @BindView(R.id.activity_credit)
    LinearLayout mActivityCredit;
    @BindView(R.id.credit_bar)
    ColorArcProgressBar mCreditBar;
    /**
     * The adapter reads this same list, so replace its contents, never the reference, or the
     * adapter keeps showing the old list.
     */
    private List<CreditResult.DataBean.RecordsBean> creditRecords;
    private CreditAdapter creditAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton creditGuide = findViewById(R.id.credit_guide);
        TextView creditNumber = findViewById(R.id.credit_number);
        // An empty string is passed on when no mobile number has been saved.
        String userMobile = PreferenceUtil.getString(this, "MOBILE_KEY", "");
        // This runs after super.onCreate, which bound the mCreditBar that the response callback
        // writes to.
        loadCreditScore(creditNumber, userMobile);
        // credit_guide is wired here rather than through the binding, which is why onClick
        // switches on its id.
        creditGuide.setOnClickListener(this);

        ListView creditList = findViewById(R.id.credit_list);
        creditRecords = new ArrayList<>();
        creditAdapter = new CreditAdapter(CreditActivity.this, R.layout.credit_item, creditRecords);
        creditList.setAdapter(creditAdapter);
        CreditApi creditService = RetrofitClient.create(CreditApi.class, "https://www.rental.example/api/");
        creditService.getCreditScoreList("YOUR_APP_KEY", userMobile, "1", "10")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CreditResult>() {
                    @Override
                    public void call(CreditResult creditResult) {
                        // A response whose data is null leaves the records already on screen
                        // untouched.
                        CreditResult.DataBean data = creditResult.getData();
                        if (data != null){
                            // Clearing before adding makes each response a full replacement rather
                            // than an append.
                            creditRecords.clear();
                            creditRecords.addAll(data.getRecords());
                            creditAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(getApplicationContext(), "加载失败");
                    }
                });
    }

    private void loadCreditScore(final TextView creditNumber, String userMobile) {
        AccountApi userService = RetrofitClient.create(AccountApi.class,
                "https://www.rental.example/api/user/");
        userService.getUserAccount("YOUR_APP_KEY", userMobile)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        // Any code other than 200 leaves the text and the bar unchanged.
                        if (loginResult.getCode() == 200) {
                            String creditScore = loginResult.getData().getAccount().getAuthenAccount();
                            creditNumber.setText(creditScore);
                            // The score text is parsed as a float, so a value of 85 sets the bar
                            // to 85.0.
                            mCreditBar.setCurrentValues(Float.parseFloat(creditScore));
                            Logger.log("height:  " + mCreditBar.getHeight());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(getApplicationContext(), "加载失败");
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityCredit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_guide:
                startActivity(new Intent(CreditActivity.this, CreditGuideActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs both when focus is gained and when it is lost; setting VISIBLE again has no
        // further effect.
        super.onWindowFocusChanged(hasFocus);
        mCreditBar.setVisibility(View.VISIBLE);
    }
}
