/*
 * Tests of the edit screen in its two modes, chosen by the type extra: a nickname in one field,
 * and a password as old, new and confirm in three. commit() fills the fields in order and presses
 * the button. Each test then checks the toast, whether the screen finished, and the account the
 * stub server holds; input the screen itself rejects never reaches the server.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.widget.EditText;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserEditActivityTest extends AppTestCase {

    private UserEditActivity start(String type) {
        return Robolectric.buildActivity(UserEditActivity.class, new Intent(app, UserEditActivity.class)
                .putExtra("type", type)).setup().get();
    }

    private static void commit(UserEditActivity activity, String... texts) {
        // Texts go to edit_1, edit_2 and edit_3 in order; fields past the given texts keep what
        // they had, and a fourth text would run past the array.
        int[] ids = {R.id.edit_1, R.id.edit_2, R.id.edit_3};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
        activity.findViewById(R.id.user_edit_commit).performClick();
        idle();
    }

    @Test
    public void nicknameIsChanged() {
        State.Account account = signedIn();
        UserEditActivity activity = start("nick_name");
        commit(activity, "骑行者");
        assertEquals("修改成功", latestToast());
        assertTrue(activity.isFinishing());
        assertEquals("骑行者", account.nickName);
    }

    @Test
    public void emptyOrRefusedNicknameStaysOpen() {
        logIn(); // a number the server does not know
        UserEditActivity activity = start("nick_name");
        // Two spaces count as empty, so the nickname is checked after trimming and before any
        // request.
        commit(activity, "  ");
        assertEquals("请输入昵称", latestToast());
        assertNull(StubServer.state().last("changenickname"));

        // The same screen tries again; the server refuses the unknown number and the screen stays
        // open.
        commit(activity, "骑行者");
        assertEquals("修改失败", latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordIsChanged() {
        State.Account account = signedIn();
        UserEditActivity activity = start("password");
        commit(activity, PASSWORD, "654321", "654321");
        assertEquals("密码修改成功", latestToast());
        assertTrue(activity.isFinishing());
        assertEquals("654321", account.password);
    }

    @Test
    public void newPasswordsMustMatchAndAllThreeBeFilled() {
        signedIn();
        UserEditActivity activity = start("password");
        commit(activity, PASSWORD, "654321", "654320");
        assertEquals("确认密码不正确！", latestToast());
        // An empty old password is caught as well; as the last check shows, neither this case nor
        // the mismatch sent a request.
        commit(activity, "", "654321", "654321");
        assertEquals("请输入", latestToast());
        assertNull(StubServer.state().last("changepassword"));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheFieldsCleared() {
        State.Account account = signedIn();
        UserEditActivity activity = start("password");
        commit(activity, "000000", "654321", "654321");
        assertEquals("密码修改失败，请检查原密码", latestToast());
        assertFalse(activity.isFinishing());
        assertEquals(PASSWORD, account.password);
        // After a refusal all three fields are emptied for the next attempt.
        for (int id : new int[]{R.id.edit_1, R.id.edit_2, R.id.edit_3}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }
}
