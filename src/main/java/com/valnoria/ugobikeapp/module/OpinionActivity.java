/*
 * Collects feedback text and submits it together with the stored mobile key; a reply code of "200"
 * shows a toast and closes the screen. The API client is created once in onCreate, and every
 * submit reuses it. finish is overridden so that every close, including the one after a successful
 * submit, plays the reverse of the transition set at open.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.functions.Action1;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpinionActivity extends RxBaseActivity {

    @BindView(R.id.opinion_et)
    EditText mOpinionEt;
    @BindView(R.id.opinion_activity)
    LinearLayout mOpinionActivity;
    /**
     * Set in onCreate; onClick relies on it already being set.
     */
    private AccountApi apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        // Paired with the reverse animation applied in finish.
        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
        apiService = RetrofitClient.create(AccountApi.class,"https://api.rental.example/api/user/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_opinion;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mOpinionActivity;
    }

    @OnClick(R.id.opinion_bt)
    public void onClick() {
        // Trimmed so that input made only of whitespace counts as empty and shows the prompt
        // instead of being sent.
        String content = mOpinionEt.getText().toString().trim();
        if(content.equals("")){
            ToastUtils.showToast(this,"请输入反馈意见");
        }else{
            // An empty key is sent if none has been stored.
            String mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");
            apiService.submitSuggestion("YOUR_APP_KEY",mobileKey,content)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CommonResult>() {
                        @Override
                        public void call(CommonResult result) {
                            handleResult(result);
                        }

                        public void handleResult(CommonResult result) {
                            // Unlike the account fetch in the wallet screen, this result's code is
                            // compared as a string. Any other code leaves the screen open with no
                            // message.
                            if(result.getCode().equals("200")){
                                ToastUtils.showToast(getApplicationContext(),"提交成功！");
                                finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network or server error leaves the screen open with the text.
                            ToastUtils.showToast(getApplicationContext(),"提交失败");
                        }
                    });
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing animation applies to this exit.
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }

}
