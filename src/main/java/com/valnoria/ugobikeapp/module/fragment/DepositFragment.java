/*
 * Lets the user pay a fixed deposit through WeChat Pay or Alipay. The submit click reads the
 * selected radio button and asks the payment service for an order of amount "99". The string reply
 * goes to startWeixinPay or startAlipay. The WeChat path parses the reply as JSON into a PayReq
 * and finishes the activity once the request is sent. The Alipay path runs the SDK on a worker
 * thread and posts its result map to payHandler, which opens WXPayEntryActivity with a result code
 * and finishes. payApi and mobileKey are set in onCreate, before any click can arrive.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.PaymentApi;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PayResult;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DepositFragment extends BaseFragment {


    @BindView(R.id.pay_type)
    RadioGroup mPayType;
    @BindView(R.id.pay_submit)
    Button mPaySubmit;
    /**
     * Read once in onCreate, so a key stored later is not seen by this fragment instance.
     */
    private String mobileKey;
    private IWXAPI wxApi;
    private PaymentApi payApi;

    @Override
    public String getTitle() {
        return "押金充值";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment; both payment requests reuse it.
        payApi = RetrofitClient.create(PaymentApi.class, "https://www.cycleapp.example/api/pay/");
        mobileKey = PreferenceUtil.getString(getContext(), "MOBILE_KEY","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick(R.id.pay_submit)
    public void onClick() {
        // Shown before the branch; each request callback dismisses it.
        LoadingDialog.showProgressDialog(getContext(),"正在加载...");
        //提交支付的相关数据
        switch (mPayType.getCheckedRadioButtonId()) {
            case R.id.pay_type_weixin:
                // Both payment methods send the same fixed amount string "99".
                requestWeixinPay("99");
                break;
            case R.id.pay_type_ali:
                requestAlipay("99");
                break;
        }
    }

    private void requestWeixinPay(String money){
        // The request runs on the IO scheduler and the callbacks on the main thread. The reply
        // string is the server's payment data and is passed on unchanged.
        payApi.payByWechat(mobileKey,money).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        LoadingDialog.dismissProgressDialog();
                        startWeixinPay(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.show(getContext(),"支付失败");
                        Logger.log(throwable.getMessage());
                    }
                });
    }

    private void requestAlipay(String money){
        payApi.payByAlipay(mobileKey,money).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        LoadingDialog.dismissProgressDialog();
                        Logger.log(s);
                        startAlipay(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.show(getContext(),"支付失败");
                        Logger.log(throwable.getMessage());
                    }
                });
    }

    /**
     * payV2 returns only when the payment flow ends, so it runs on a new thread. Because that
     * thread cannot touch the UI, the result is posted to payHandler as message 1.
     */
    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with no explicit Looper, so it attaches to the looper of the thread that constructs
     * the fragment, and handleMessage runs there.
     */
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The posted object is the raw map from payV2; PayResult reads the status and
                    // the result from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Logger.log(resultInfo);
                    Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                    // The entry activity receives pay_result 3 for status "9000" and 4 for any
                    // other status, null included; the host activity then closes either way.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("pay_result", 3);
                    } else {
                        intent.putExtra("pay_result", 4);
                    }
                    startActivity(intent);
                    getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void startWeixinPay(String data){
        // The same app id is used to create the client and to register it.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        //将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        try{
            PayReq req = new PayReq();
            // getString throws if a key is missing. Any parse failure is reported, and the
            // screen stays open.
            JSONObject json = new JSONObject(data);
            // Each PayReq field is copied from the matching reply key, and extData is a fixed tag.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");

            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
            // If sendReq returns false, the screen stays open with a toast; if it returns true,
            // the host activity finishes.
            if (!wxApi.sendReq(req)){
                ToastUtils.show(getContext(),"打开微信支付失败!");
            }else {
                getActivity().finish();
            }
        }catch(Exception e){
            ToastUtils.show(getContext(),"打开微信支付失败!");
            Log.e("PAY_GET", "异常："+e.getMessage());
        }
    }

}
