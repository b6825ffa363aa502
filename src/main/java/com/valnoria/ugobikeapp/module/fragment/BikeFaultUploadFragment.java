/*
 * Collects a bike-fault report (bike number, checked fault types, a description and one photo) and
 * posts it as a multipart form. Clicks arrive in onClick. The scan button starts a scanner intent
 * whose result comes back through onActivityResult into the number field. The image button opens
 * the inherited photo popup, and commit runs submitFault. The photo reaches this fragment only
 * through onImageReady, so submitFault stops at its first check until that call has happened. A
 * reply code of "200" closes the host activity, while any other reply or an error leaves the form
 * open for another try.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.bean.AvatorBean;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AvatarUploadApi;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BikeFaultUploadFragment extends BaseUploadFragment implements View.OnClickListener {

    @BindView(R.id.fault_bike_num)
    EditText mFaultBikeNum;
    @BindView(R.id.fault_btn_scan)
    ImageButton mFaultBtnScan;
    @BindView(R.id.fault_et_des)
    EditText mFaultEtDes;
    @BindView(R.id.fault_add_img)
    ImageView mFaultAddImg;
    @BindView(R.id.fault_commit)
    Button mFaultCommit;
    @BindView(R.id.fault_type_layout)
    GridLayout mFaultTypeLayout;
    @BindView(R.id.fault_root)
    RelativeLayout mFaultRoot;
    /**
     * Last photo passed to onImageReady; it stays null until then, which blocks submission.
     */
    private Bitmap image;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_fault,container,false);
        ButterKnife.bind(this,view);
        // Fills the inherited fields with the bound views; they are non-null only after
        // ButterKnife.bind above.
        anchorView = mFaultRoot;
        imageView = mFaultAddImg;
        return view;
    }

    @Override
    protected void onImageReady(Bitmap bitmap) {
        image = bitmap;
    }

    @OnClick({R.id.fault_btn_scan, R.id.fault_add_img, R.id.fault_commit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fault_btn_scan:
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                // Request code 11 is the one onActivityResult checks; results with any other code
                // are ignored there.
                startActivityForResult(intent, 11);
                break;
            case R.id.fault_add_img:
                showPhotoPopup("fault.jpg");
                break;
            case R.id.fault_commit:
                submitFault();
                break;
        }
    }

    private void submitFault(){
        String bikeNum = mFaultBikeNum.getText().toString().trim();
        String faultType;
        String faultDes = mFaultEtDes.getText().toString().trim();

        // 选中的故障类型序号（从1开始），以逗号分隔
        StringBuffer buffer = new StringBuffer();
        // Walks every child of the grid by index and records index+1 for each checked CheckBox.
        // Children that are not CheckBoxes still advance i, so their positions count toward the
        // numbers. Example: checked boxes at indices 0 and 2 give "1,3,".
        for (int i=0;i<mFaultTypeLayout.getChildCount();++i){
            View childAt = mFaultTypeLayout.getChildAt(i);
            if (childAt instanceof CheckBox){
                if (((CheckBox) childAt).isChecked()){
                    int num = i+1;
                    buffer.append(num+",");
                }
            }
        }
        // Drops the single trailing comma, so "1,3," becomes "1,3". With nothing checked the
        // buffer stays empty and the fault-type check below rejects it.
        if (buffer.length()>0){
            int lastComma = buffer.lastIndexOf(",");
            if (lastComma != -1)
                buffer.deleteCharAt(lastComma);
        }
        faultType = buffer.toString();
        Logger.log(faultType);

        // Checks run in this order and only the first failing one is shown: photo, bike number,
        // fault type, description.
        if (image == null){
            ToastUtils.show(getContext(),getString(R.string.toast_add_img));
        }else if (TextUtils.isEmpty(bikeNum)){
            ToastUtils.show(getContext(),getString(R.string.taost_no_bike_num));
        }else if (TextUtils.isEmpty(faultType)){
            ToastUtils.show(getContext(),getString(R.string.toast_no_fault_type));
        }else if (TextUtils.isEmpty(faultDes)){
            ToastUtils.show(getContext(),getString(R.string.toast_no_fault_des));
        }else {
            //开始提交故障
            LoadingDialog.showProgressDialog(getContext(),getString(R.string.dialog_content_commit));
            String mobileKey = PreferenceUtil.getString(getContext(), "MOBILE_KEY","");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes the bitmap as JPEG at quality 100 into memory; the bytes become the "smeta"
            // part with the fixed file name "abc.jpg".
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();

            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("appToken","YOUR_APP_TOKEN")
                    .addFormDataPart("mobile",mobileKey)
                    .addFormDataPart("type","brokecar")
                    .addFormDataPart("quesTypeId",faultType)
                    .addFormDataPart("quesDesc",faultDes)
                    .addFormDataPart("carNumber",bikeNum)
                    .addFormDataPart("smeta", "abc.jpg", RequestBody.create(MediaType.parse("image/*"), bytes))
                    .build();
            // The inherited lifecycle transformer is composed in. The request runs on the IO
            // scheduler and both callbacks run on the main thread, so they may touch views.
            RetrofitClient.create(AvatarUploadApi.class, "https://www.cycleapp.example/api/")
                    .uploadAvatar(body).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<AvatorBean>() {
                        @Override
                        public void call(AvatorBean bean) {
                            // Success is a string match on "200". Every branch, the error callback
                            // included, dismisses the progress dialog shown above.
                            if (bean.getCode().equals("200")){
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.show(getContext(),"提交成功");
                                getActivity().finish();
                            }else {
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.show(getContext(),"提交失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtils.show(getContext(),"提交失败");
                            Logger.log(throwable.getMessage()+"提交失败");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 11 and a non-null intent. resultCode is not checked, so any
        // returned data with a "result" extra is used.
        if (requestCode == 11 && data != null){
            String text = data.getStringExtra("result");
            // 扫码结果中车辆编号位于"="之后
            if (text != null){
                // Takes the second piece of the scan text split on "=": "id=A123" gives "A123" and
                // "a=b=c" gives "b". Text without "=" leaves the field unchanged.
                String[] split = text.split("=");
                if (split.length > 1)
                    mFaultBikeNum.setText(split[1]);
            }
        }
    }

    @Override
    public String getTitle() {
        // Fixed title for this screen.
        return "车辆故障";
    }

}
