/*
 * Edits one account setting, chosen by the "type" extra. The nickname uses only the first input
 * row, and the password uses all three rows as old, new and confirmation. onCreate reads the
 * stored mobile key and the extra, configures the form for that mode and creates the API client.
 * The commit button dispatches on the same actionType to submitNickName or submitPassword, which
 * validate the input, show a progress dialog and send the request on an IO thread. Success closes
 * the screen, and each cancel button clears its own row.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class UserEditActivity extends RxBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.user_edit_commit)
    TextView mUserEditCommit;
    @BindView(R.id.my_toolbar)
    Toolbar mMyToolbar;
    @BindView(R.id.edit_1)
    EditText mEdit1;
    @BindView(R.id.edit_item_1)
    RelativeLayout mEditItem1;
    @BindView(R.id.edit_2)
    EditText mEdit2;
    @BindView(R.id.edit_item_2)
    RelativeLayout mEditItem2;
    @BindView(R.id.edit_3)
    EditText mEdit3;
    @BindView(R.id.edit_item_3)
    RelativeLayout mEditItem3;
    @BindView(R.id.psd_hint)
    TextView mPsdHint;
    @BindView(R.id.activity_user_edit)
    LinearLayout mActivityUserEdit;

    /**
     * Read once from the "type" extra. A null, empty or unknown value leaves the layout's default
     * form, and the commit button then does nothing.
     */
    private String actionType;
    /**
     * Read from preferences in onCreate, defaulting to an empty string, and sent with every
     * request.
     */
    private String mobileKey;
    /**
     * Created at the end of onCreate. The submit methods run only from a click, which comes after
     * onCreate, so the client is set by then.
     */
    private AccountApi userApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plays the enter animation for this screen; finish plays the matching exit pair.
        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

        mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");

        actionType = getIntent().getStringExtra("type");

        // Null and empty values skip the switch entirely, since switching on a null String would
        // throw a NullPointerException.
        if (actionType != null && !actionType.equals("")) {
            switch (actionType) {
                case "nick_name":
                    setupNickNameMode();
                    break;
                case "password":
                    setupPasswordMode();
                default:
                    break;
            }
        }

        userApi = RetrofitClient.create(AccountApi.class, "https://www.rideshare.example/api/user/");
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition right after super.finish applies these animations to every close
        // of this screen, whether it comes from Back or from a successful submit.
        overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityUserEdit;
    }


    /**
     * Password mode keeps all three rows and the hint as laid out, and only changes the title.
     */
    private void setupPasswordMode() {

        mToolbarTitle.setText("修改密码");
    }

    private void setupNickNameMode() {
        // Replaces the input type set in the layout, so the first field accepts ordinary text.
        mEdit1.setInputType(InputType.TYPE_CLASS_TEXT);
        mToolbarTitle.setText("修改昵称");
        mEdit1.setHint("请输入昵称");
        // GONE removes rows 2 and 3 and their space from the layout, so a single field remains.
        mEditItem2.setVisibility(View.GONE);
        mEditItem3.setVisibility(View.GONE);
        mPsdHint.setVisibility(View.GONE);
    }

    @OnClick({R.id.user_edit_commit, R.id.cancel_1, R.id.cancel_2, R.id.cancel_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_edit_commit:

                // Repeats the actionType dispatch from onCreate, so the mode that was set up is
                // also the mode that is submitted.
                if (!TextUtils.isEmpty(actionType)) {
                    switch (actionType) {
                        case "nick_name":
                            submitNickName();
                            break;
                        case "password":
                            submitPassword();
                        default:
                            break;
                    }
                }

                break;
            case R.id.cancel_1:
                // Each cancel button clears only its matching field.
                mEdit1.setText("");
                break;
            case R.id.cancel_2:
                mEdit2.setText("");
                break;
            case R.id.cancel_3:
                mEdit3.setText("");
                break;

        }
    }

    private void submitPassword() {

        // All three values are trimmed, so surrounding spaces are never sent and a field of only
        // spaces counts as empty.
        String oldPsd = mEdit1.getText().toString().trim();
        String newPsd = mEdit2.getText().toString().trim();
        String confirmPsd = mEdit3.getText().toString().trim();

        // The match check runs before the empty check. A new value "abc" with confirmation "abd"
        // shows the mismatch toast and sends nothing. Two blank fields are equal, so they pass
        // this check and reach the prompt below.
        if (newPsd.equals(confirmPsd)) {

            if (!TextUtils.isEmpty(oldPsd) && !TextUtils.isEmpty(newPsd) && !TextUtils.isEmpty(confirmPsd)) {
                LoadingDialog.showProgressDialog(this, getString(R.string.dialog_content_commit));

                userApi.changePassword("YOUR_APP_ID", mobileKey, oldPsd, newPsd)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<CommonResult>() {
                            @Override
                            public void call(CommonResult result) {

                                handlePasswordResult(result);
                            }

                            public void handlePasswordResult(CommonResult commonResult) {
                                // Any code other than "200" counts as failure. The dialog closes,
                                // a failure toast shows and all three fields are cleared so the
                                // user enters them again.
                                if (commonResult.getCode().equals("200")) {

                                    LoadingDialog.dismissProgressDialog();
                                    // The toast uses the application context, which keeps it
                                    // independent of this activity; finish closes the activity on
                                    // the next line.
                                    ToastUtils.show(getApplicationContext(), getString(R.string.psd_edit_succeed));
                                    finish();
                                } else {
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtils.show(getApplicationContext(), getString(R.string.psd_edit_faild));
                                    mEdit1.setText("");
                                    mEdit2.setText("");
                                    mEdit3.setText("");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handlePasswordError(throwable);
                            }

                            public void handlePasswordError(Throwable throwable) {
                                // A network error only closes the dialog and logs the message. No
                                // toast is shown, and the fields keep their text.
                                LoadingDialog.dismissProgressDialog();
                                Logger.log(throwable.getMessage());
                            }
                        });
            }else {
                ToastUtils.show(this, "请输入");
            }

        } else {
            ToastUtils.show(this, "确认密码不正确！");
        }
    }

    private void submitNickName() {
        String nickName = mEdit1.getText().toString().trim();

        // A blank or spaces-only nickname is rejected locally, and no request is sent.
        if(TextUtils.isEmpty(nickName)){
            ToastUtils.show(this,"请输入昵称");
        }else{
            LoadingDialog.showProgressDialog(this, getString(R.string.dialog_content_commit));

            userApi.changeNickname("YOUR_APP_ID", mobileKey, nickName)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CommonResult>() {
                        @Override
                        public void call(CommonResult result) {
                            handleNickNameResult(result);
                        }

                        public void handleNickNameResult(CommonResult commonResult) {
                            // Success is judged by the message text matching a fixed string, not
                            // by the code as in the password path. Any other message shows the
                            // failure toast and leaves the screen open with the input kept.
                            if(commonResult.getMessage().equals("成功")){
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.show(getApplicationContext(),getString(R.string.edit_succeed));
                                finish();
                            }else {
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.show(getApplicationContext(),getString(R.string.edit_faild));
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleNickNameError(throwable);
                        }

                        public void handleNickNameError(Throwable throwable) {
                            LoadingDialog.dismissProgressDialog();
                            // Shows the same failure toast as a rejected result, and also logs the
                            // error message.
                            ToastUtils.show(getApplicationContext(), getString(R.string.edit_faild));
                            Logger.log(throwable.getMessage());
                        }
                    });

        }

    }

}
