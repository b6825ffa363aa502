/*
 * Tests changing the account's phone number. The first screen sends members with a deposit to the
 * deposit screen and others on to the edit screen, which asks for name, ID number, new number and
 * a texted code. A successful change must move the same stub-server account to the new number, log
 * the app out and open the login screen filled in with that number. Helpers fill the edit fields
 * and submit a code, and certified gives the account the name and ID number the tests type.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ReplacePhoneActivityTest extends AppTestCase {

    /**
     * NAME and ID_CARD match what certified stores on the account, so the typed details agree with
     * the server's record unless a test blanks one.
     */
    private static final String NEW_MOBILE = "13900001111", NAME = "张三", ID_CARD = "11010519491231002X";

    private ReplacePhoneActivity replacePhone() {
        ReplacePhoneActivity activity = Robolectric.buildActivity(ReplacePhoneActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void withoutADepositTheNumberIsChangedOnTheEditScreen() {
        signedIn();
        ReplacePhoneActivity activity = replacePhone();
        assertEquals("您当前的手机号为   " + MOBILE,
                ((TextView) activity.findViewById(R.id.replace_phone_num)).getText().toString());
        // With no deposit, the commit button goes straight to the edit screen.
        click(activity, R.id.replace_phone_commit);
        assertEquals(ReplacePhoneEditActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withADepositTheDialogLeadsToPay() {
        signedIn().deposited = true;
        ReplacePhoneActivity activity = replacePhone();
        click(activity, R.id.replace_phone_commit);
        // With a deposit, the dialog's confirm view sends the user to the deposit screen and
        // closes this one.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals(PayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private ReplacePhoneEditActivity edit(String name, String idCard, String mobile) {
        // Unlike replacePhone, no idle() follows setup here; the fields are filled as soon as the
        // screen is created.
        ReplacePhoneEditActivity activity = Robolectric.buildActivity(ReplacePhoneEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.phone_edit_idcard)).setText(idCard);
        ((EditText) activity.findViewById(R.id.phone_edit_phone_number)).setText(mobile);
        return activity;
    }

    private static void submit(ReplacePhoneEditActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.phone_edit_auth_code)).setText(code);
        click(activity, R.id.replace_phone_submit);
    }

    private State.Account certified() {
        State.Account account = signedIn();
        account.realName = NAME;
        account.idCard = ID_CARD;
        return account;
    }

    @Test
    public void numberChangedWithTheTextedCodeLogsOutToTheNewNumber() {
        State.Account account = certified();
        ReplacePhoneEditActivity activity = edit(NAME, ID_CARD, NEW_MOBILE);
        Button getCode = activity.findViewById(R.id.phone_get_auth_code);
        // Requesting a code disables the button and starts a countdown: one second in it reads 59
        // seconds, and sixty seconds later it is back to its label and enabled.
        click(activity, R.id.phone_get_auth_code);
        assertFalse(getCode.isEnabled());
        idleFor(1000);
        assertEquals("59秒", getCode.getText().toString());
        idleFor(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code is read from what the stub server texted to the new number.
        submit(activity, StubServer.state().smsCodes.get(NEW_MOBILE));
        assertEquals("手机号更换已成功，请重新登录", latestToast());
        // assertSame shows the stub server re-keyed the same account object under the new number
        // rather than creating another account.
        assertSame(account, StubServer.state().accounts.get(NEW_MOBILE));
        // The app's is_login preference is cleared, and the login screen it opens has the new
        // number filled in.
        assertFalse(PreferenceUtil.getBoolean(app, "is_login", false));
        Intent login = nextStartedActivity();
        assertEquals(LoginRegistActivity.class.getName(), login.getComponent().getClassName());
        LoginRegistActivity loginScreen = Robolectric.buildActivity(LoginRegistActivity.class, login).setup().get();
        assertEquals(NEW_MOBILE, ((EditText) loginScreen.findViewById(R.id.login_username)).getText().toString());
    }

    @Test
    public void everyFieldIsRequiredAndAWrongCodeIsRefused() {
        State.Account account = certified();
        // A blank ID number stops the submit with a toast and sends no changemobile request.
        ReplacePhoneEditActivity activity = edit(NAME, "", NEW_MOBILE);
        submit(activity, "123456");
        assertEquals("请输入", latestToast());
        assertNull(StubServer.state().last("changemobile"));

        activity = edit(NAME, ID_CARD, NEW_MOBILE);
        click(activity, R.id.phone_get_auth_code);
        submit(activity, "0"); // never a code sent, which has six digits
        // A code that was never sent is refused, and the account stays under the old number.
        assertEquals("更换失败", latestToast());
        assertSame(account, StubServer.state().accounts.get(MOBILE));
    }
}
