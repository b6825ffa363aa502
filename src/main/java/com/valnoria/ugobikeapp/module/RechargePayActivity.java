/*
 * Lets the user top up a balance by picking a preset or typed amount and one of two payment
 * channels, then fetching an order from the server and handing it to that channel's payment SDK.
 * The submit click validates the channel and amount, shows a loading dialog and calls
 * requestWeixinOrder or requestAlipayOrder. Each Rx chain dismisses the dialog and, on success,
 * passes the server string to payWithWeixin or payWithAlipay. The Alipay path runs payV2 on a new
 * thread and posts the result map to payHandler, which opens WXPayEntryActivity with a pay_result
 * code and finishes. mobileKey and apiService are set in onCreate and used by both order requests.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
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
import com.valnoria.ugobikeapp.widgets.FaultBikeItemView;
import com.valnoria.ugobikeapp.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * 充值支付
 */
public class RechargePayActivity extends RxBaseActivity {

    @BindView(R.id.remaining_balance)
    TextView mRemainingBalance;//剩余额度
    @BindView(R.id.pay_money_num)
    EditText mPayMoneyNum;//自定义金额
    @BindView(R.id.pay_money_type)
    RadioGroup mPayMoneyType;
    @BindView(R.id.pay_type_weixin)
    FaultBikeItemView mPayTypeWeixin;
    @BindView(R.id.pay_type_ali)
    FaultBikeItemView mPayTypeAli;
    @BindView(R.id.pay_submit)
    Button mPaySubmit;
    @BindView(R.id.activity_alipay)
    LinearLayout mActivityAlipay;

    /**
     * Last view passed to onClick(View); a second click in a row on the same preset RadioButton
     * clears the amount group.
     */
    private View lastClickedView;
    /**
     * Read once in onCreate from preferences, defaulting to an empty string, and sent with every
     * order request.
     */
    private String mobileKey;
    private PaymentApi apiService;

    /**
     * 支付宝支付后返回结果的handler
     */
    private Handler payHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs on the UI thread and may call startActivity and finish.
        @Override
        public void handleMessage(Message msg) {
            // Built before the switch but used only for SDK_PAY_FLAG; any other what value does
            // nothing.
            Intent intent = new Intent(RechargePayActivity.this, WXPayEntryActivity.class);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStr = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Logger.log(resultStr);

                    // Only the status string "9000" gives pay_result 3; any other status,
                    // including null, gives 4.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("pay_result", 3);
                    } else {
                        intent.putExtra("pay_result", 4);
                    }
                    // The result screen is started before finish, so Back does not return to this
                    // form.
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");

        // Both values are set here, before any click handler can run, and both order requests
        // depend on them.
        apiService = RetrofitClient.create(PaymentApi.class, "https://www.app-server.example/api/pay/");
        mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");

        Intent intent = getIntent();
        if (intent != null) {
            // The balance text is shown as passed; if the extra is missing, getStringExtra returns
            // null and the TextView shows nothing.
            String money = intent.getStringExtra("money");
            mRemainingBalance.setText(money);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_pay;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityAlipay;
    }

    private IWXAPI wxApi;

    /**
     * 调用微信支付
     */
    private void payWithWeixin(String data) {
        // The API object is created and registered on each call, before sendReq uses it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            PayReq req = new PayReq();
            // All seven keys must be present in the server JSON; a missing one makes getString
            // throw, which the catch below turns into a log line, so no request is sent and no
            // toast appears.
            JSONObject json = new JSONObject(data);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
            // When sendReq returns false the user gets a toast and stays on this screen; otherwise
            // the activity finishes.
            boolean openStatus = wxApi.sendReq(req);
            if (!openStatus) {
                ToastUtils.showToast(this, "打开微信支付失败!");
            } else {
                finish();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }

    /**
     * The what code shared by the worker thread's message and payHandler's switch.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 调用支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void payWithAlipay(final String orderInfo) {
        // payV2 is called off the main thread and its result map is posted back through payHandler
        // rather than touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Logger.log("msp: " + result.toString());

                // msg.obj carries the raw result map, which payHandler wraps in PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * A typed amount wins over the preset: typing "20" with 50 checked sends "20"; with the field
     * empty and 50 checked, money becomes "50"; with nothing checked it stays empty.
     */
    @OnClick(R.id.pay_submit)
    public void onClick() {
        String money = mPayMoneyNum.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            switch (mPayMoneyType.getCheckedRadioButtonId()) {
                case R.id.pay_money_100:
                    money = "100";
                    break;
                case R.id.pay_money_50:
                    money = "50";
                    break;
                case R.id.pay_money_30:
                    money = "30";
                    break;
            }
        }

        boolean isWeixinChecked = mPayTypeWeixin.isChecked();
        boolean isAliChecked = mPayTypeAli.isChecked();

        // The channel is checked before the amount, so with neither set only the channel toast
        // shows.
        if (!isWeixinChecked && !isAliChecked) {
            ToastUtils.showToast(this, "请选择支付方式");
        } else if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast(this, "请选择或输入充值金额");
        } else {
            // The dialog is dismissed in both callbacks of whichever request runs.
            LoadingDialog.showProgressDialog(this, getString(R.string.load));

            // onClick(View) unchecks one channel whenever the other is clicked, so these two flags
            // are not set together by user clicks.
            if (isWeixinChecked) {
                requestWeixinOrder(money);
            }
            if (isAliChecked) {
                requestAlipayOrder(money);
            }
        }
    }

    /**
     * 向平台请求支付宝的订单信息
     */
    private void requestAlipayOrder(String money) {
        // The chain binds to the lifecycle and sets the threads for the request and its
        // callbacks; the first callback takes the order string, the second the Throwable.
        apiService.payByAlipay(mobileKey, money)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String data) {
                                // The dialog is dismissed first, before the SDK screen opens.
                                LoadingDialog.dismissProgressDialog();
                                Logger.log(data);
                                // The whole response body is the order string handed to the SDK.
                                payWithAlipay(data);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.showToast(getApplicationContext(), "充值失败");
                                Logger.log(e.getMessage());
                            }
                        });

    }

    /**
     * 向平台请求微信支付的订单信息
     */
    private void requestWeixinOrder(String money) {
        // Same chain as the Alipay request; here the success string must be the JSON object that
        // payWithWeixin parses.
        apiService.payByWechat(mobileKey, money)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String data) {
                                LoadingDialog.dismissProgressDialog();
                                payWithWeixin(data);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // On failure the user only sees a toast; the form stays as it was
                                // for another try.
                                LoadingDialog.dismissProgressDialog();
                                ToastUtils.showToast(getApplicationContext(), "充值失败");
                                Logger.log(e.getMessage());
                            }
                        });
    }


    /**
     * Clicking the same preset RadioButton twice in a row clears the group and resets
     * lastClickedView, so a third click selects it again; a repeated click on a channel item only
     * reaches the toggle below.
     */
    @OnClick({R.id.pay_type_weixin, R.id.pay_type_ali, R.id.pay_money_100, R.id.pay_money_50, R.id.pay_money_30})
    public void onClick(View v) {
        // 再次点击同一个按钮时切换其选中状态
        if (lastClickedView == v) {
            if (v instanceof RadioButton) {
                mPayMoneyType.clearCheck();
                lastClickedView = null;
            }
        } else {
            lastClickedView = v;
        }

        switch (v.getId()) {
            // Selecting one channel unchecks the other first; clicking an already checked channel
            // unchecks it, leaving none selected.
            case R.id.pay_type_weixin:
                if (mPayTypeAli.isChecked()) {
                    mPayTypeAli.setChecked(false);
                }
                mPayTypeWeixin.setChecked(!mPayTypeWeixin.isChecked());
                break;
            case R.id.pay_type_ali:
                if (mPayTypeWeixin.isChecked()) {
                    mPayTypeWeixin.setChecked(false);
                }
                mPayTypeAli.setChecked(!mPayTypeAli.isChecked());
                break;
            default:
                break;
        }
    }
}
