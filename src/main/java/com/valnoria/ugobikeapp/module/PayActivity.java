/*
 * Shows the user's deposit state and lets them either pay a deposit through WeChat or Alipay or
 * ask for it back. Every onResume reloads the account, which sets depositedFlag, the submit label
 * and whether the pay types are enabled. A submit tap then reads that flag to choose between the
 * refund dialog and submitPayment. Payment first asks the server for order data and then hands it
 * to the matching SDK. The WeChat reply is parsed into a PayReq, while the Alipay order runs on a
 * worker thread whose result comes back through payHandler on the main thread. A refund runs a
 * usage check first, and the refund request itself follows only on code "200".
 */
package com.valnoria.ugobikeapp.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.AccountApi;
import com.valnoria.ugobikeapp.network.api.BikeApi;
import com.valnoria.ugobikeapp.network.api.PaymentApi;
import com.valnoria.ugobikeapp.bean.Account;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PayResult;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.widgets.FaultBikeItemView;
import com.valnoria.ugobikeapp.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayActivity extends RxBaseActivity {

  @BindView(R.id.remaining_balance)
  TextView mRemainingBalance;
  @BindView(R.id.pay_submit)
  Button mPaySubmit;
  @BindView(R.id.activity_alipay)
  LinearLayout mActivityAlipay;
  @BindView(R.id.pay_type_weixin)
  FaultBikeItemView mPayTypeWeixin;
  @BindView(R.id.pay_type_ali)
  FaultBikeItemView mPayTypeAli;

  /**
   * Built once in onCreate and shared by requestWeixinPay and requestAlipayPay; the refund path
   * builds its own client.
   */
  private PaymentApi payService;
  /**
   * Read from preferences once in onCreate and sent with every account, payment and refund call;
   * with nothing stored it is the empty string.
   */
  private String mobileKey;

  //微信支付
  private IWXAPI wxApi;
  /**
   * Null until the first successful account load; onClick treats any value but "1", null included,
   * as not deposited.
   */
  private String depositedFlag;

  /**
   * Only prepares the payment client and the stored key; the first account load happens in
   * onResume, which follows onCreate.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("我的押金");
   payService = RetrofitClient.create(PaymentApi.class, "https://api.service.example/api/pay/");
    mobileKey = PreferenceUtil.getString(PayActivity.this, "MOBILE_KEY", "");
  }

  /**
   * Loading here rather than in onCreate refreshes the deposit state every time the screen comes
   * back to the foreground.
   */
  @Override protected void onResume() {
    super.onResume();
    loadAccount();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_alipay;
  }

  @Override public ViewGroup getContentRoot() {
    return mActivityAlipay;
  }

  /**
   * 从服务器获取用户账户信息
   */
  private void loadAccount() {
    // Both callbacks dismiss this dialog, so it closes on a 200 reply, on any other code and on an
    // error.
    LoadingDialog.showProgressDialog(this,getString(R.string.load));
    // The request runs on the io scheduler while observeOn delivers the callbacks on the main
    // thread, where they may touch the views.
    RetrofitClient.create(AccountApi.class, "https://api.service.example/api/user/")
        .getUserAccount("YOUR_API_KEY", mobileKey)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<LoginResult>() {
          @Override public void call(LoginResult loginResult) {
            // Any other code leaves the views and depositedFlag as they were, but the dialog still
            // closes below.
            if (loginResult.getCode() == 200) {
              Account account = loginResult.getData().getAccount();
              //保存当前的押金状态,在点击支付触发事件时使用
              depositedFlag = account.getIsDeposited();
              // When deposited, the balance shows the deposited number and both pay types are
              // disabled. Otherwise the balance shows 0.00 and the pay types are enabled.
              if (account.getIsDeposited().equals("1")) {
                String depositedNumber = account.getDepositedNumber();
                mPaySubmit.setText("退押金");
                mRemainingBalance.setText(depositedNumber);
                mPayTypeAli.setEnabled(false);
                mPayTypeWeixin.setEnabled(false);
              } else {
                mPaySubmit.setText("充押金");
                mRemainingBalance.setText("0.00");
                mPayTypeAli.setEnabled(true);
                mPayTypeWeixin.setEnabled(true);
              }
              Logger.log(account.toString());
            }
            LoadingDialog.dismissProgressDialog();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            LoadingDialog.dismissProgressDialog();
          }
        });
  }

  /**
   * Expects prepayId to be JSON text with appid, partnerid, prepayid, noncestr, timestamp, package
   * and sign. A missing key or non-JSON text is caught and reported, and the screen stays open.
   * The screen finishes only when sendReq returns true.
   */
  private void payWithWeixin(String prepayId){
    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    wxApi = WXAPIFactory.createWXAPI(PayActivity.this,"YOUR_WX_APP_ID");
    //将应用的appId注册到微信
    wxApi.registerApp("YOUR_WX_APP_ID");
    //组装支付请求信息
    try {
      PayReq req = new PayReq();
      // prepayId holds the whole reply body from requestWeixinPay, not a bare id, so it is parsed
      // as a JSON object.
      JSONObject object = new JSONObject(prepayId);
      req.appId = object.getString("appid");
      req.partnerId = object.getString("partnerid");
      req.prepayId = object.getString("prepayid");
      req.nonceStr = object.getString("noncestr");
      req.timeStamp = object.getString("timestamp");
      req.packageValue = object.getString("package");
      req.sign = object.getString("sign");
      req.extData	= "app data";
      //调起微信支付
      boolean res = wxApi.sendReq(req);
      if (!res) {
        //打开微信支付失败
        ToastUtils.showToast(PayActivity.this, "打开微信支付失败!");
      }else {
        //支付请求成功、关闭当前页面
        finish();
      }
    } catch (Exception e) {
      //支付请求失败
      ToastUtils.showToast(PayActivity.this, "打开微信支付失败!");
      Log.e("PAY_GET", "异常："+e.getMessage());
    }
  }

  /**
   * payV2 is called on a new thread rather than the main thread. Its result map is posted to
   * payHandler as an SDK_PAY_FLAG message, and the screen stays open until that message is
   * handled.
   */
  private void payWithAlipay(final String orderInfo){
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(PayActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.i("msp", result.toString());

        // The map travels as obj; handleMessage casts it back to Map<String, String>.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        payHandler.sendMessage(msg);
      }
    };

    // 在子线程中调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();

  }

  /**
   * Uses depositedFlag from the last successful loadAccount: "1" opens the refund dialog, while
   * null, empty or any other value goes to payment. A tap before the first load finishes therefore
   * starts payment.
   */
  @OnClick(R.id.pay_submit) public void onClick() {
    if (!TextUtils.isEmpty(depositedFlag) && depositedFlag.equals("1")) {
      showRefundDialog();
    } else {
      submitPayment();
    }
  }

  /**
   * A refund starts only from the dialog's refund button, which calls requestRefund and then
   * dismisses; cancel only dismisses.
   */
  private void showRefundDialog() {
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    View dialogView = View.inflate(this, R.layout.dialog_refund, null);
    // Zero spacing on all four sides lets the inflated layout fill the dialog.
    dialog.setView(dialogView, 0, 0, 0, 0);
    dialog.show();
    TextView dialogContent = dialogView.findViewById(R.id.dialog_content);
    Button refund = dialogView.findViewById(R.id.refund);
    Button cancel = dialogView.findViewById(R.id.cancel);
    dialogContent.setText(R.string.refund_dialog_content);
    refund.setText("押金退款");
    cancel.setText("取消");
    refund.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requestRefund();
        dialog.dismiss();
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * First of two refund steps: isUsing must reply code "200" before sendRefundRequest runs. The
   * loading dialog stays open across both calls, and sendRefundRequest closes it.
   */
  private void requestRefund() {
    LoadingDialog.showProgressDialog(PayActivity.this, getString(R.string.dialog_content_refund));
    RetrofitClient.create(BikeApi.class, "https://api.service.example/api/")
        .isUsing("YOUR_API_KEY", mobileKey)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<CommonResult>() {
          @Override public void call(CommonResult commonResult) {
            String code = commonResult.getCode();
            // The code is a string here and may be null; any other value shows the server message
            // and ends the flow.
            if (code!=null && code.equals("200")){
              sendRefundRequest();
            }else {
              LoadingDialog.dismissProgressDialog();
              ToastUtils.showToast(PayActivity.this, commonResult.getMessage());
            }

          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            LoadingDialog.dismissProgressDialog();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.refund_faild));
            Logger.log(throwable.getMessage()+"押金退款");
          }
        });
  }

  /**
   * Both "SUCCESS" and "FAIL" reload the account so the screen matches the server. Any other reply
   * only closes the dialog and is logged.
   */
  private void sendRefundRequest(){
    RetrofitClient.create(PaymentApi.class, "https://api.service.example/api/pay/")
        .requestRefund(mobileKey)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<String>() {
          @Override public void call(String reply) {
            LoadingDialog.dismissProgressDialog();
            if (reply.equals("SUCCESS")) {
              loadAccount();
              ToastUtils.showToast(getApplicationContext(), getString(R.string.refund_succeed));
            } else if (reply.equals("FAIL")) {
              loadAccount();
              ToastUtils.showToast(getApplicationContext(), getString(R.string.refund_faild));
            }
            Logger.log(reply);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            LoadingDialog.dismissProgressDialog();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.refund_faild));
            Logger.log(throwable.getMessage()+"押金退款");
          }
        });
  }

  /**
   * The pay-type click handler keeps at most one type checked, so a single request runs here. With
   * neither checked the user is prompted and no dialog opens.
   */
  private void submitPayment() {
    boolean isWxChecked = mPayTypeWeixin.isChecked();
    boolean isAliPayChecked = mPayTypeAli.isChecked();
    if (!isWxChecked&& !isAliPayChecked){
      ToastUtils.showToast(PayActivity.this, "请选择支付方式");
    }else {
      LoadingDialog.showProgressDialog(PayActivity.this, getString(R.string.load));
      // Both methods send the same fixed price string.
      if (isWxChecked) {
        //请求微信支付
        requestWeixinPay("199");
      }
      if (isAliPayChecked) {
        //请求支付宝支付
        requestAlipayPay("199");
      }
    }
  }

  /**
   * The reply is the JSON text that payWithWeixin parses. On error the dialog closes and the
   * failure is reported.
   */
  private void requestWeixinPay(String price){
    payService.payByWechat(mobileKey,price).compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
          .subscribe(new Action1<String>() {
            @Override public void call(String orderInfo) {
              LoadingDialog.dismissProgressDialog();
              //调用微信支付接口、打开微信支付页面
              payWithWeixin(orderInfo);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              LoadingDialog.dismissProgressDialog();
              ToastUtils.showToast(getApplicationContext(), "支付失败");
              Logger.log(throwable.getMessage());
            }
          });
  }

  /**
   * The reply string is passed unchanged to payWithAlipay as the order info. On error the dialog
   * closes and a failure toast is shown.
   */
  private void requestAlipayPay(String price){
    payService.payByAlipay(mobileKey,price).compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
          .subscribe(new Action1<String>() {
            @Override public void call(String aliPayMsg) {
              LoadingDialog.dismissProgressDialog();
              Logger.log(aliPayMsg);
              payWithAlipay(aliPayMsg);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              LoadingDialog.dismissProgressDialog();
              ToastUtils.showToast(getApplicationContext(), "支付失败");
              Logger.log(throwable.getMessage());
            }
          });
  }

  //支付宝消息
  private static final int SDK_PAY_FLAG = 1;
  /**
   * Created during activity construction on the main thread, so it uses the main looper, and
   * handleMessage may start an activity and finish the screen.
   */
  @SuppressLint("HandlerLeak")
  private Handler payHandler = new Handler(){
    @Override public void handleMessage(Message msg) {
      switch (msg.what){
        case SDK_PAY_FLAG:
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResult();
          String resultCode = payResult.getResultStatus();
          Logger.log(resultInfo);
          Intent intent = new Intent(PayActivity.this, WXPayEntryActivity.class);
          // TextUtils.equals accepts null. A status of "9000" puts pay_result 3 for
          // WXPayEntryActivity, and any other status, null included, puts 4; the screen finishes
          // either way.
          if (TextUtils.equals(resultCode, "9000")) {
            intent.putExtra("pay_result", 3);
          } else {
            intent.putExtra("pay_result", 4);
          }
          startActivity(intent);
          finish();
          break;
        default:
          break;
      }
    }
  };


  /**
   * Unchecks the other method and toggles the tapped one, so at most one is checked. For example,
   * with Alipay checked, a WeChat tap unchecks Alipay and checks WeChat, while tapping a checked
   * method leaves none.
   */
  @OnClick({R.id.pay_type_weixin, R.id.pay_type_ali}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pay_type_weixin:
        if (mPayTypeAli.isChecked()) {
          //如果当前支付宝支付为选中状态,取消选中
          mPayTypeAli.setChecked(false);
        }
        //修改当前微信支付状态
        mPayTypeWeixin.setChecked(!mPayTypeWeixin.isChecked());
        break;
      case R.id.pay_type_ali:
        if (mPayTypeWeixin.isChecked()) {
          //如果当前微信支付为已选中,取消选中
          mPayTypeWeixin.setChecked(false);
        }
        //修改当前支付宝支付状态
        mPayTypeAli.setChecked(!mPayTypeAli.isChecked());
        break;
    }
  }
}
