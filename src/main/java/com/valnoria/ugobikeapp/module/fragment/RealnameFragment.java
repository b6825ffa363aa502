/*
 * Collects a name and an ID-card number and, on a tap, sends them with the saved mobile number to
 * the real-name API while a loading dialog shows. The request runs on an io thread and its reply
 * comes back on the main thread, tied to the fragment's lifecycle. The server's message is always
 * toasted, and the activity closes only on code "200".
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.RealnameApi;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 实名认证：姓名和身份证号提交到服务器，成功后关闭页面，失败显示服务器的说明
 */
public class RealnameFragment extends BaseFragment implements View.OnClickListener {

    private EditText nameView;
    private EditText idCardView;
    private RealnameApi realnameApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realname, container, false);
        nameView = view.findViewById(R.id.realname_name);
        idCardView = view.findViewById(R.id.realname_idcard);
        view.findViewById(R.id.realname_submit).setOnClickListener(this);
        realnameApi = RetrofitClient.create(RealnameApi.class, "https://www.rental.example/api/");
        return view;
    }

    @Override
    public String getTitle() {
        return "实名认证";
    }

    @Override
    public void onClick(View v) {
        String name = nameView.getText().toString().trim();
        String idCard = idCardView.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show(getContext(), "请输入");
            return;
        }
        LoadingDialog.showProgressDialog(getContext(), getString(R.string.dialog_content_commit));
        // Reads the mobile number saved under MOBILE_KEY; if none was saved, an empty string is
        // sent.
        String mobile = PreferenceUtil.getString(getContext(), "MOBILE_KEY", "");
        // The call runs on an io thread and its callbacks on the main thread. bindToLifecycle
        // drops them once the fragment's lifecycle ends, so a late reply does not reach a fragment
        // that is gone.
        realnameApi.verifyRealname("YOUR_APP_KEY", mobile, name, idCard)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.show(getContext(), commonResult.getMessage());
                        // Every reply closes the dialog and toasts the message; only "200" also
                        // finishes the host activity.
                        if (commonResult.getCode().equals("200")) {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        // A network or parse failure only closes the dialog and logs the error;
                        // the user sees no toast.
                        Logger.log(throwable.getMessage());
                    }
                });
    }
}
