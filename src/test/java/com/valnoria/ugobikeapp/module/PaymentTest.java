/*
 * Drives the deposit, recharge and payment-result screens under Robolectric against the stub
 * server. The tests check what each screen shows and which pay or refund request reaches the
 * server, with which amount. Each test signs in, opens a screen through start, taps views through
 * click and reads labels through text, so posted work has run before anything is asserted. The
 * Alipay path answers on another thread, so awaitStarted polls for the result intent the pay
 * screen hands over, and that intent is then used to build WXPayEntryActivity and read its text.
 * WeChat answers are replayed by building the SDK's own pay response and sending it back to the
 * app.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.widgets.FaultBikeItemView;
import com.valnoria.ugobikeapp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The deposit (PayActivity), the recharge (RechargePayActivity) and the payment result (WXPayEntryActivity). */
public class PaymentTest extends AppTestCase {

    /** Alipay's cashier, paid: the one paid answer, here among the tests. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Shadows PayTask.payV2 so the cashier answers at once with a map holding only
         * resultStatus "9000", which the recharge test expects the app to show as a success.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Each click is followed by idle() so work the tap posted has run before the test reads the
     * screen or the stub server.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the app starts once the payment thread has answered. */
    private Intent awaitStarted() throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds in all, letting posted work
        // run after each nap so the pay thread's outcome can start the next screen; it returns
        // null if nothing started in that time, and the caller's next call on the result then
        // throws.
        Intent started = nextStartedActivity();
        for (int tries = 0; started == null && tries < 500; tries++) {
            Thread.sleep(10);
            idle();
            started = nextStartedActivity();
        }
        return started;
    }

    /**
     * Only meaningful while the screen shows a deposit: the submit button then opens the refund
     * dialog instead of paying, and tapping its refund view confirms.
     */
    private static void refund(PayActivity activity) {
        click(activity, R.id.pay_submit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.refund_dialog_content),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.refund).performClick();
        idle();
    }

    @Test
    public void depositPayRowsAreOneAtATimeAndOneIsNeeded() {
        // With no deposit the submit button offers to pay one over a zero balance; submitting
        // before a pay row is chosen only shows a toast asking for a method and sends no WeChat
        // request.
        signedIn();
        PayActivity activity = start(PayActivity.class, null);
        assertEquals("充押金", text(activity, R.id.pay_submit));
        assertEquals("0.00", text(activity, R.id.remaining_balance));
        click(activity, R.id.pay_submit);
        assertEquals("请选择支付方式", latestToast());
        assertNull(StubServer.state().last("wechatpay"));

        // The pay rows act as one choice: ticking Alipay after WeChat unticks WeChat.
        click(activity, R.id.pay_type_weixin);
        click(activity, R.id.pay_type_ali);
        assertFalse(((FaultBikeItemView) activity.findViewById(R.id.pay_type_weixin)).isChecked());
        assertTrue(((FaultBikeItemView) activity.findViewById(R.id.pay_type_ali)).isChecked());
    }

    @Test
    public void depositByWechatSaysWechatCannotBeOpened() {
        signedIn();
        PayActivity activity = start(PayActivity.class, null);
        click(activity, R.id.pay_type_weixin);
        click(activity, R.id.pay_submit);
        // The deposit amount is fixed at 199; the request reaches the server, and the failure to
        // open WeChat leaves the pay screen open.
        assertEquals("199", StubServer.state().last("wechatpay").get("paymoney"));
        assertEquals("打开微信支付失败!", latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void depositByAlipayUnpaidShowsTheFailure() throws Exception {
        signedIn();
        PayActivity activity = start(PayActivity.class, null);
        click(activity, R.id.pay_type_ali);
        click(activity, R.id.pay_submit);
        // Without the PayTask shadow the cashier does not report success, so the pay screen hands
        // pay_result 4 to the result screen and finishes; the default 0 given to getIntExtra makes
        // the check fail if the extra is missing.
        assertEquals(MOBILE, StubServer.state().last("alipay").get("mobile"));
        assertEquals("199", StubServer.state().last("alipay").get("paymoney"));
        Intent result = awaitStarted();
        assertEquals(4, result.getIntExtra("pay_result", 0));
        assertTrue(activity.isFinishing());
        assertEquals("充值失败", text(start(WXPayEntryActivity.class, result), R.id.pay_result_text));
    }

    @Test
    public void refundReturnsTheDepositAndReloads() {
        State.Account account = signedIn();
        // Marking the stub account as deposited before the screen starts puts it in refund mode:
        // the button offers a refund, the balance shows the 199.00 held, and both pay rows are
        // disabled.
        account.deposited = true;
        PayActivity activity = start(PayActivity.class, null);
        assertEquals("退押金", text(activity, R.id.pay_submit));
        assertEquals("199.00", text(activity, R.id.remaining_balance));
        assertFalse(activity.findViewById(R.id.pay_type_weixin).isEnabled());
        assertFalse(activity.findViewById(R.id.pay_type_ali).isEnabled());

        refund(activity);
        assertEquals(MOBILE, StubServer.state().last("apprefund").get("mobile"));
        assertEquals(activity.getString(R.string.refund_succeed), latestToast());
        // After a successful refund the screen reloads: the account no longer holds a deposit, the
        // button goes back to paying one, and the pay rows are enabled again.
        assertFalse(account.deposited);
        assertEquals("充押金", text(activity, R.id.pay_submit));
        assertTrue(activity.findViewById(R.id.pay_type_ali).isEnabled());
    }

    @Test
    public void refundIsRefusedWhileRidingAndFailsWithNoDepositLeft() {
        State.Account account = signedIn();
        account.deposited = true;
        // While riding, the refund is refused with an unfinished-trip toast before any apprefund
        // request is sent, and the deposit stays.
        account.riding = true;
        PayActivity activity = start(PayActivity.class, null);
        refund(activity);
        assertEquals("您有未结束的行程", latestToast());
        assertNull(StubServer.state().last("apprefund"));
        assertTrue(account.deposited);

        // Clearing the deposit on the server alone, while the screen still shows one, makes the
        // next refund fail with refund_faild, and the screen then switches back to deposit mode.
        account.riding = false;
        account.deposited = false;
        refund(activity);
        assertEquals(activity.getString(R.string.refund_faild), latestToast());
        assertEquals("充押金", text(activity, R.id.pay_submit));
    }

    /**
     * The "money" extra is the balance the recharge screen shows, passed as the string "12.50" and
     * expected unchanged.
     */
    private RechargePayActivity recharge() {
        signedIn();
        return start(RechargePayActivity.class, new Intent(app, RechargePayActivity.class).putExtra("money", "12.50"));
    }

    @Test
    public void rechargeAsksForWhatIsMissingThenPaysThePresetByWechat() {
        RechargePayActivity activity = recharge();
        assertEquals("12.50", text(activity, R.id.remaining_balance));
        // Picking the 50 preset before any pay row still only asks for a method.
        click(activity, R.id.pay_money_50);
        click(activity, R.id.pay_submit);
        assertEquals("请选择支付方式", latestToast());
        click(activity, R.id.pay_type_weixin);
        // A second tap on the selected 30 preset clears the amount, so submitting asks for one to
        // be chosen or typed and sends nothing; a third tap selects 30 again and it is sent as
        // paymoney "30".
        click(activity, R.id.pay_money_30);
        click(activity, R.id.pay_money_30);
        click(activity, R.id.pay_submit);
        assertEquals("请选择或输入充值金额", latestToast());
        assertNull(StubServer.state().last("wechatpay"));

        click(activity, R.id.pay_money_30);
        click(activity, R.id.pay_submit);
        assertEquals("30", StubServer.state().last("wechatpay").get("paymoney"));
        assertEquals("打开微信支付失败!", latestToast());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void rechargePaidByAlipayWithATypedAmountShowsTheSuccess() throws Exception {
        RechargePayActivity activity = recharge();
        // The 20.5 typed after tapping the 100 preset wins and is sent unchanged as paymoney
        // "20.5"; with the shadow the cashier reports paid and the result screen shows success.
        click(activity, R.id.pay_money_100);
        ((TextView) activity.findViewById(R.id.pay_money_num)).setText("20.5");
        click(activity, R.id.pay_type_ali);
        click(activity, R.id.pay_submit);
        assertEquals("20.5", StubServer.state().last("alipay").get("paymoney"));
        Intent result = awaitStarted();
        assertTrue(activity.isFinishing());
        assertEquals("充值成功", text(start(WXPayEntryActivity.class, result), R.id.pay_result_text));
    }

    /** WXPayEntryActivity as WeChat starts it with its pay response. */
    private WXPayEntryActivity wechatAnswers(int errCode) {
        // MMessageActV2.send starts the app's WXPayEntryActivity with this response bundle plus
        // the token key and target set here; the screen is then built from the intent the send
        // queued.
        PayResp response = new PayResp();
        response.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        response.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        MMessageActV2.send(app, args);
        return start(WXPayEntryActivity.class, nextStartedActivity());
    }

    @Test
    public void wechatPayResponseShowsTheResultByItsCode() {
        // ERR_OK shows success and a user cancel shows failure, so the result text follows the
        // response's error code.
        assertEquals("充值成功", text(wechatAnswers(BaseResp.ErrCode.ERR_OK), R.id.pay_result_text));
        assertEquals("充值失败", text(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL), R.id.pay_result_text));
    }

    @Test
    public void resultOpensTheMapOrTheWallet() {
        // Built without an intent, the result screen still works its buttons: using a bike
        // restarts MainActivity as the root of a new, cleared task and closes the result screen.
        WXPayEntryActivity activity = start(WXPayEntryActivity.class, null);
        click(activity, R.id.btn_use_bike);
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());

        // The balance button opens the wallet screen.
        click(start(WXPayEntryActivity.class, null), R.id.btn_balance);
        assertEquals(MoneyActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
