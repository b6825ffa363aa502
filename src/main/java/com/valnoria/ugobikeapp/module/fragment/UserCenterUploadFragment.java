/*
 * Runs the personal center screen: avatar, nickname, phone number and real-name rows, each opening
 * its own editing screen. On every resume it reloads the avatar from the stored path and the
 * member info fetched by the stored mobile number. Tapping the avatar opens the inherited photo
 * popup. When an image is ready, onImageReady compresses it to PNG and uploads it as a multipart
 * form. On success it stores the returned path and reloads the avatar.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.squareup.picasso.Picasso;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AvatarUploadApi;
import com.valnoria.ugobikeapp.network.api.BikeApi;
import com.valnoria.ugobikeapp.bean.AvatorBean;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.bean.Member;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.module.RealnameActivity;
import com.valnoria.ugobikeapp.module.ReplacePhoneActivity;
import com.valnoria.ugobikeapp.module.UserEditActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valnoria.ugobikeapp.widgets.SettingsItemView;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

public class UserCenterUploadFragment extends BaseUploadFragment {

    /**
     * Read once in onCreate, with an empty string when nothing is stored; used both to look up
     * member info and in the upload form.
     */
    private String mobile;
    @BindView(R.id.center_avator)
    CircleImageView mCenterAvator;
    @BindView(R.id.center_phone_number)
    SettingsItemView mCenterPhoneNumber;
    @BindView(R.id.center_edit_psd)
    SettingsItemView mCenterEditPsd;
    @BindView(R.id.center_nickname)
    SettingsItemView mCenterNickname;
    @BindView(R.id.center_name)
    SettingsItemView mCenterName;
    @BindView(R.id.center_real_name)
    SettingsItemView mCenterRealName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = PreferenceUtil.getString(getContext(), "MOBILE_KEY", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);

        ButterKnife.bind(this, view);
        // Hands the root view and the avatar view to the inherited upload fields.
        anchorView = view.findViewById(R.id.root);
        imageView = mCenterAvator;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes edits made in the opened screens appear on return.
        loadUserInfo();
    }

    private void loadUserInfo() {
        loadAvatar();
        RetrofitClient.create(BikeApi.class, "https://www.cyclehire.example/api/")
                .getMemberInfo("YOUR_APP_TOKEN", mobile)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        handleResult(loginResult);
                    }
                    public void handleResult(LoginResult loginResult) {
                        LoginResult.DataBean data = loginResult.getData();
                        // A null data block leaves all rows as they were.
                        if (data != null) {
                            Member member = data.getMember();
                            // This local mobile shadows the field, so the row shows the number the
                            // server returned.
                            String mobile = member.getMobile();
                            String realName = member.getRealName();
                            String authInfo = member.getAuthInfo();
                            String isAuth = member.getIsAuth();
                            String nickName = member.getNickName();
                            mCenterNickname.setBeforeContent(nickName);
                            mCenterPhoneNumber.setBeforeContent(mobile);
                            // Real name and auth info are shown only when isAuth is "1"; otherwise
                            // those rows keep their current content.
                            if (isAuth.equals("1")) {
                                mCenterName.setAfterContent(realName);
                                mCenterRealName.setAfterContent(authInfo);
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                    public void handleError(Throwable throwable) {
                        // Failures are only logged; the rows keep whatever they showed before.
                        Logger.log(throwable.getMessage());

                    }

                });

    }

    private void loadAvatar() {
        // The stored relative path is appended to the site root. The default avatar shows while
        // loading and again if the load fails.
        String savepath = PreferenceUtil.getString(getContext(), "avator_key", "");
        Picasso.with(getContext())
                .load("https://www.cyclehire.example/" + savepath)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .into(mCenterAvator);
    }

    @OnClick({R.id.center_avator, R.id.center_nickname, R.id.center_name, R.id.center_real_name, R.id.center_phone_number, R.id.center_edit_psd})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.center_avator:
                // The popup gets the file name to use for the chosen photo.
                showPhotoPopup("avator.jpg");
                break;
            case R.id.center_nickname:
                intent = new Intent(getContext(), UserEditActivity.class);
                intent.putExtra("type","nick_name");
                // Nickname editing starts for a result with request code 0, while password editing
                // below is started plainly; both rows refresh through onResume.
                startActivityForResult(intent,0);
                break;
            case R.id.center_real_name:
                startActivity(new Intent(getContext(), RealnameActivity.class));
                break;
            case R.id.center_phone_number:
                startActivity(new Intent(getContext(), ReplacePhoneActivity.class));
                break;
            case R.id.center_edit_psd:
                intent = new Intent(getContext(), UserEditActivity.class);
                intent.putExtra("type","password");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onImageReady(Bitmap bitmap) {
        // The progress dialog is dismissed in each of the three outcomes below.
        LoadingDialog.showProgressDialog(getContext(), getString(R.string.dialog_content_avator_upload));

        AvatarUploadApi uploadApi = RetrofitClient.create(AvatarUploadApi.class, "https://www.cyclehire.example/api/");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // A null bitmap leaves the stream empty, so an empty byte array is uploaded.
        if (bitmap != null) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();

        // Form fields carry the app token, the stored mobile number and type "headimg"; the image
        // travels as file part "smeta" with the fixed name "abc.jpg".
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appToken", "YOUR_APP_TOKEN")
                .addFormDataPart("mobile", mobile)
                .addFormDataPart("type", "headimg")
                .addFormDataPart("smeta", "abc.jpg", RequestBody.create(MediaType.parse("image/*"), bytes))
                .build();
        uploadApi.uploadAvatar(requestBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AvatorBean>() {

                    @Override
                    public void call(AvatorBean avatar) {
                        handleUploadResult(avatar);
                    }

                    public void handleUploadResult(AvatorBean avatorBean) {
                        // Only code "200" counts as success. The returned path is saved under
                        // avator_key, which loadAvatar then reads to show the new picture.
                        if (avatorBean.getCode().equals("200")) {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtils.show(getContext(), getString(R.string.upload_succeed));
                            String savepath = avatorBean.getData().getSavepath();
                            Logger.log(savepath);
                            PreferenceUtil.putString(getContext(), "avator_key", savepath);
                            loadAvatar();
                        } else {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtils.show(getContext(), getString(R.string.upload_faild));
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUploadError(throwable);
                    }
                    // The dialog is closed first so it does not stay on screen after a network
                    // error.
                    public void handleUploadError(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.show(getContext(), getString(R.string.upload_faild));
                        Logger.log(throwable.getMessage());
                    }

                });
    }

    @Override
    public String getTitle() {
        return "个人中心";
    }
}
