/*
 * Robolectric tests that drive the login activity and its password, SMS-code and
 * registration/reset fragments against the stub server. The server's shared state holds the
 * accounts, the SMS codes it sent and each request it received. Each test seeds that state, starts
 * the activity, types and clicks. It then checks the last request the server saw, the latest
 * toast, the fragment in the form container, the next started activity and the stored preferences.
 * All helpers act on the activity field, so start must run first, and click idles the main looper
 * so work posted by a tap has finished before the assertions.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.LoginPsdFragment;
import com.valnoria.ugobikeapp.module.fragment.RegistAndForgetFragment;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRegistActivityTest extends AppTestCase {

    private static final String NEW_MOBILE = "13900001111";

    /**
     * Set by start and read by every helper below; a second start replaces it with a fresh
     * activity.
     */
    private LoginRegistActivity activity;

    private LoginRegistActivity start() {
        activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Casts to whatever view type the caller assigns to, so a wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * The fragment currently in the form container, which is how the tests tell which form a click
     * led to.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.user_fragment_layout);
    }

    /**
     * Consumes the next started intent, so calling it twice after one launch gives the class name
     * and then null.
     */
    private String openedActivity() {
        Intent next = nextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asks for a code on the form shown and types the one the server sent. */
    private void typeSmsCode(int mobileId, int sendId, int codeId, String mobile) {
        type(mobileId, mobile);
        click(sendId);
        // The code is read from the stub's map of sent codes, keyed by number, so it is there only
        // if the send click reached the server; a number never sent gives null.
        type(codeId, StubServer.state().smsCodes.get(mobile));
    }

    @Test
    public void passwordLoginOpensMainAndPrefillsTheNumberNextTime() {
        StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        type(R.id.login_username, MOBILE);
        // The login button stays disabled until both the number and the password are filled in.
        assertFalse(view(R.id.login_btn_login).isEnabled());
        type(R.id.login_password, PASSWORD);
        assertTrue(view(R.id.login_btn_login).isEnabled());

        TextView password = view(R.id.login_password);
        // Each eye tap toggles the password field between shown and masked.
        click(R.id.login_eye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(R.id.login_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(R.id.login_btn_login);
        assertEquals(PASSWORD, StubServer.state().last("login_pwd").get("password"));
        assertEquals(MainActivity.class.getName(), openedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceUtil.getBoolean(app, "is_login", false));

        // A second activity on the same preferences shows the number from the successful login.
        start();
        assertEquals(MOBILE, text(R.id.login_username));
    }

    @Test
    public void passwordLoginRefusesAMissingNumberAndAWrongPassword() {
        StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        type(R.id.login_password, PASSWORD);
        click(R.id.login_btn_login);
        assertEquals("请输入用户名", latestToast());
        // The blank number is refused before any request, so the server has no login_pwd request
        // recorded.
        assertNull(StubServer.state().last("login_pwd"));

        type(R.id.login_username, MOBILE);
        // The server refuses this password because it differs from the seeded one; no other
        // property of it matters.
        type(R.id.login_password, "654321");
        click(R.id.login_btn_login);
        assertEquals(app.getString(R.string.login_fault), latestToast());
        // A refused login starts nothing and leaves the login flag false.
        assertNull(openedActivity());
        assertFalse(PreferenceUtil.getBoolean(app, "is_login", false));
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        click(R.id.login_jump_sms);
        typeSmsCode(R.id.login_psd_mob, R.id.login_psd_btn_auth_code, R.id.login_psd_auth_code, MOBILE);
        TextView send = view(R.id.login_psd_btn_auth_code);
        assertFalse(send.isEnabled());
        // After one second the button reads 59, so the countdown starts from 60; the further 60 s,
        // 61 s in all, take it past zero, back to its first label and enabled again.
        idleFor(1000);
        assertEquals("59秒", send.getText().toString());
        idleFor(60000);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        click(R.id.login_psd_login);
        assertEquals(MainActivity.class.getName(), openedActivity());
        assertTrue(activity.isFinishing());
        // An SMS login stores the number under MOBILE_KEY as well as setting is_login.
        assertEquals(MOBILE, PreferenceUtil.getString(app, "MOBILE_KEY", ""));
        assertTrue(PreferenceUtil.getBoolean(app, "is_login", false));
    }

    @Test
    public void smsLoginRefusesAMissingNumberAndAWrongCodeAndLinksBack() {
        StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        click(R.id.login_jump_sms);
        click(R.id.login_psd_btn_auth_code);
        assertEquals("请输入电话号码", latestToast());
        // Sending without a number is refused in the app, so no sendsms request reaches the
        // server.
        assertNull(StubServer.state().last("sendsms"));

        typeSmsCode(R.id.login_psd_mob, R.id.login_psd_btn_auth_code, R.id.login_psd_auth_code, MOBILE);
        // Appending a digit to the code the server sent makes it wrong while the number stays
        // valid.
        type(R.id.login_psd_auth_code, text(R.id.login_psd_auth_code) + "0");
        click(R.id.login_psd_login);
        assertEquals(app.getString(R.string.login_fault), latestToast());
        assertNull(openedActivity());

        // From the SMS form this link returns to the password form.
        click(R.id.login_psd_jump_psd);
        assertTrue(shown() instanceof LoginPsdFragment);
    }

    @Test
    public void registrationCreatesTheAccountAndReturnsToLogin() {
        start();
        click(R.id.login_jump_regist);
        typeSmsCode(R.id.regist_mob, R.id.regist_btn_auth_code, R.id.regist_et_auth_code, NEW_MOBILE);
        type(R.id.regist_et_password, "secret1");
        click(R.id.regist_btn_register);

        assertEquals("注册成功", latestToast());
        // The server's account for the new number carries the password typed on the form.
        assertEquals("secret1", StubServer.state().accounts.get(NEW_MOBILE).password);
        assertTrue(shown() instanceof LoginPsdFragment);
    }

    @Test
    public void registrationRefusalsComeInTheOrderTheFormChecks() {
        StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        click(R.id.login_jump_regist);
        // Each click fills only the field the previous toast asked for, so the toasts follow the
        // form's check order: number, code, password, agreement.
        click(R.id.regist_btn_register);
        assertEquals("请输入手机号码", latestToast());
        type(R.id.regist_mob, NEW_MOBILE);
        click(R.id.regist_btn_register);
        assertEquals("请输入验证码", latestToast());
        type(R.id.regist_et_auth_code, "123456");
        click(R.id.regist_btn_register);
        assertEquals("请输入密码", latestToast());
        type(R.id.regist_et_password, "secret1");
        // The agreement box starts ticked, so this click unticks it; the later click ticks it
        // again.
        click(R.id.regist_cb);
        click(R.id.regist_btn_register);
        assertEquals("请同意用户协议", latestToast());
        // None of the refusals so far sent a register request.
        assertNull(StubServer.state().last("register"));

        click(R.id.regist_cb);
        // With the box ticked again the form passes its own checks, but the hand-typed code was
        // never sent by the server, so the server refuses it.
        click(R.id.regist_btn_register);
        assertEquals("验证码错误", latestToast());
        // A real code for the already seeded number passes the code check and is refused as
        // already registered.
        typeSmsCode(R.id.regist_mob, R.id.regist_btn_auth_code, R.id.regist_et_auth_code, MOBILE);
        click(R.id.regist_btn_register);
        assertEquals("该手机号已注册", latestToast());
        // The refused attempts leave the existing password as it was, create no account for the
        // new number and keep the form on screen.
        assertEquals(PASSWORD, StubServer.state().accounts.get(MOBILE).password);
        assertFalse(StubServer.state().accounts.containsKey(NEW_MOBILE));
        assertTrue(shown() instanceof RegistAndForgetFragment);
    }

    @Test
    public void passwordResetTakesTheRightCodeOnlyAndReturnsToLogin() {
        State.Account account = StubServer.state().addAccount(MOBILE, PASSWORD);
        start();
        click(R.id.login_forget_psd);
        // The reset reuses the registration form with the agreement row hidden and the button
        // relabelled.
        assertEquals(View.GONE, view(R.id.regist_btn_protocol_layout).getVisibility());
        assertEquals("提交", text(R.id.regist_btn_register));
        typeSmsCode(R.id.regist_mob, R.id.regist_btn_auth_code, R.id.regist_et_auth_code, MOBILE);
        String code = text(R.id.regist_et_auth_code);
        type(R.id.regist_et_password, "newpass");

        // The wrong code is tried first, with the same number and new password, and must leave the
        // seeded password unchanged.
        type(R.id.regist_et_auth_code, code + "0");
        click(R.id.regist_btn_register);
        assertEquals("验证码错误", latestToast());
        assertEquals(PASSWORD, account.password);

        // Only the code the server sent changes the password.
        type(R.id.regist_et_auth_code, code);
        click(R.id.regist_btn_register);
        assertEquals("修改密码成功！", latestToast());
        assertEquals("newpass", account.password);
        assertTrue(shown() instanceof LoginPsdFragment);
    }

    @Test
    public void theAgreementOpensFromTheRegistrationFormAndLoadsItsAddress() {
        start();
        click(R.id.login_jump_regist);
        click(R.id.regist_btn_protocol);
        Intent next = nextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());

        // The agreement screen is built from the captured intent so the extras it carries reach
        // it, and its WebView's last load is read through the Robolectric shadow.
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        WebView web = protocol.findViewById(R.id.web_view);
        assertEquals("http://www.rideshare.example/home/protocol/register", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theCloseIconStepsBackThroughTheFormsThenCloses() {
        start();
        click(R.id.login_jump_regist);
        // The first close only steps from the registration form back to the login form; the second
        // finishes the activity.
        click(R.id.login_close);
        assertTrue(shown() instanceof LoginPsdFragment);
        assertFalse(activity.isFinishing());
        click(R.id.login_close);
        assertTrue(activity.isFinishing());
    }
}
