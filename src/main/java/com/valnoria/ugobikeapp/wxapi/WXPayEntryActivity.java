/*
 * Shows the outcome of a top-up made through the WeChat Pay SDK and offers two ways to leave. The
 * result comes from the pay_result extra of the starting intent and from onResp, which receives
 * SDK pay responses at creation or through onNewIntent; both paths write the same image and text
 * views. Each button starts another screen and finishes this one.
 */
package com.valnoria.ugobikeapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.BaseActivity;
import com.valnoria.ugobikeapp.module.MainActivity;
import com.valnoria.ugobikeapp.module.MoneyActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {


	private IWXAPI wxApi;
	@BindView(R.id.pay_result_img)
	ImageView mPayResultImg;
	@BindView(R.id.pay_result_text)
	TextView mPayResultText;
	@BindView(R.id.btn_balance)
	Button mBtnBalance;
	@BindView(R.id.btn_use_bike)
	Button mBtnUseBike;
	@BindView(R.id.pay_result)
	LinearLayout mPayResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent hands any SDK request or response in the intent to onReq or onResp on this
		// object, so the bound views must already be set when it runs.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);

		//获取充值结果
		Intent intent = getIntent();
		//充值结果
		if(intent != null){
			// A missing extra gives 0. A value of 3 shows the success image and text, 4 shows the
			// failure ones, and any other value leaves the views as inflated.
			int payResult = intent.getIntExtra("pay_result", 0);
			switch (payResult){
				case 3:
					mPayResultImg.setImageResource(R.drawable.success);
					mPayResultText.setText("充值成功");
					break;
				case 4:
					mPayResultImg.setImageResource(R.drawable.failed);
					mPayResultText.setText("充值失败");
					break;
			}
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.pay_result;
	}

	@Override
	public ViewGroup getContentRoot() {
		return mPayResult;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that started
		// the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq( BaseReq baseReq ) {
	}

	@Override
	public void onResp( BaseResp baseResp ) {
		// Only pay responses change the display. ERR_COMM falls through to ERR_USER_CANCEL, so
		// both show failure, and other codes leave the display unchanged.
		if ( baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ) {
			switch ( baseResp.errCode ) {
				case BaseResp.ErrCode.ERR_OK:
					//充值成功
					mPayResultImg.setImageResource(R.drawable.success);
					mPayResultText.setText("充值成功");
					break;
				case BaseResp.ErrCode.ERR_COMM:
					//充值失败
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					mPayResultImg.setImageResource(R.drawable.failed);
					mPayResultText.setText("充值失败");

					break;
			}
		}
	}

	@OnClick({R.id.btn_use_bike, R.id.btn_balance})
	public void onClick(View view){
		Intent intent = null;
		switch (view.getId()) {
			case R.id.btn_use_bike:
				intent = new Intent(this, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task before
				// MainActivity starts, so Back cannot return here or to earlier screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				break;
			case R.id.btn_balance:
				intent = new Intent(this, MoneyActivity.class);
				break;
		}
		startActivity(intent);
		finish();
	}
}
