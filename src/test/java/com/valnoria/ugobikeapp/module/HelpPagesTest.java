/*
 * Robolectric tests that walk through the settings, about, user guide and FAQ, help menu and
 * feedback screens. Robolectric records started activities instead of launching them. The tests
 * therefore read the recorded intent through started or nextStartedActivity, and build the target
 * screen with start when they need to look at it. tapRow, back and start each drain the main
 * looper afterwards, so fragment changes and server replies have landed before a title or toast is
 * read. assertImagePage waits for an image page's bitmap, checks that the server was asked for the
 * named file, and evicts Picasso's copy so a later page fetches it again.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Settings, about, the user guide and its FAQ, the help menu and feedback. */
public class HelpPagesTest extends AppTestCase {

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent becomes an explicit intent for the type itself.
        T activity = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
        idle();
        return activity;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static void tapRow(Activity activity, String label) {
        // Rows are matched by equals against the adapter's items, so this works only where the
        // items are the label strings themselves. The click passes a null view and uses the
        // position as the id. With no match the test fails naming the label.
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no row " + label);
    }

    private static void back(Activity activity) {
        // The idle lets whatever back pressing posts finish before the caller reads the title
        // again.
        activity.onBackPressed();
        idle();
    }

    private String started() {
        return nextStartedActivity().getComponent().getClassName();
    }

    /** The page shows its title and the image the server serves under the name. */
    private static void assertImagePage(Activity activity, String title, String image) throws InterruptedException {
        assertEquals(title, title(activity));
        ImageView view = activity.findViewById(R.id.image_view);
        // Unlike awaitImage in the credit test, any bitmap counts here. Each round sleeps 50 ms
        // and advances the looper 100 ms, for up to 100 rounds.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idleFor(100); // Picasso hands on what it decoded in batches, 200 ms apart
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // last returns null unless the server received a request matching this image name.
        assertNotNull(StubServer.state().last(image));
        // The next page of this image asks the server again.
        Picasso.with(activity).invalidate("https://www.cycleapp.example/uploads/staticInfoImg/" + image);
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndPages() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, null);
        assertEquals("设置", title(settings));
        tapRow(settings, "意见反馈");
        // Each tap records one start, and started takes it off the queue, so every assertion sees
        // only the start that its own row caused.
        assertEquals(OpinionActivity.class.getName(), started());
        tapRow(settings, "用户协议");
        assertEquals(UserProtocolActivity.class.getName(), started());
        tapRow(settings, "关于我们");
        assertEquals(AboutActivity.class.getName(), started());
        tapRow(settings, "清理缓存");
        // Clearing the cache starts nothing. Only the toast shows that it ran.
        assertEquals("缓存已清除", latestToast());
        tapRow(settings, "押金说明");
        // This row swaps the settings screen's own content, so the image page is checked on the
        // settings activity itself.
        assertImagePage(settings, "押金说明", "yajinshuoming.png");
    }

    @Test
    public void logoutAsksThenClearsTheLoginButKeepsTheMobile() {
        logIn();
        SettingsActivity settings = start(SettingsActivity.class, null);
        settings.findViewById(R.id.settings_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling must leave the login flag set and start no screen.
        idle();
        assertTrue(PreferenceUtil.getBoolean(app, "is_login", false));
        assertNull(nextStartedActivity());

        settings.findViewById(R.id.settings_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PreferenceUtil.getBoolean(app, "is_login", false));
        assertEquals(MOBILE, PreferenceUtil.getString(app, "MOBILE_KEY", ""));
        Intent login = nextStartedActivity();
        assertEquals(LoginRegistActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebAndTheDialer() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
        about.findViewById(R.id.open_web).performClick();
        idle();
        Intent web = nextStartedActivity();
        // The website and the phone number leave the app as a view intent and a dial intent.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.rental.example", web.getDataString());
        about.findViewById(R.id.call_phone).performClick();
        Intent dial = nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());
    }

    @Test
    public void guideEntriesOpenTheirPagesAndBackStepsBack() throws Exception {
        UserGuideActivity guide = start(UserGuideActivity.class, null);
        // Each pair is a row title and the image its page loads. After every page, back must
        // return to the guide's list title.
        String[][] pages = {{"使用攻略", "shiyonggonglue.png"}, {"开不了锁", "cannotopen.png"}, {"押金说明", "yajinshuoming.png"}};
        for (String[] page : pages) {
            tapRow(guide, page[0]);
            assertImagePage(guide, page[0], page[1]);
            back(guide);
            assertEquals("用户指南", title(guide));
        }
        // The fault page shows no image, so it is recognised by its title and its fault_commit
        // view.
        tapRow(guide, "车辆故障");
        assertEquals("车辆故障", title(guide));
        assertNotNull(guide.findViewById(R.id.fault_commit));
        back(guide);
        assertEquals("用户指南", title(guide));
    }

    @Test
    public void faqEntriesOpenTheirImagePages() throws Exception {
        UserGuideActivity guide = start(UserGuideActivity.class, null);
        // FAQ rows open a second list titled 常见问题. Back from each page returns there, and one more
        // back returns to the guide.
        tapRow(guide, "常见问题");
        String[][] pages = {{"注册与账户", "zhucezhanghu.png"}, {"关于认证", "renzheng.png"}, {"如何还车", "huanche.png"},
                {"信用分", "jifenguize.png"}, {"开通区域", "kaitongqvyv.png"}};
        for (String[] page : pages) {
            tapRow(guide, page[0]);
            assertImagePage(guide, page[0], page[1]);
            back(guide);
            assertEquals("常见问题", title(guide));
        }
        back(guide);
        assertEquals("用户指南", title(guide));
    }

    @Test
    public void helpMenuEntriesOpenTheirScreensAndCloseTheMenu() throws Exception {
        int[] entries = {R.id.unlock_fault, R.id.bike_fault, R.id.opinion_feedback, R.id.contact_me};
        Intent[] opened = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Every tap finishes the menu, so each entry gets a fresh menu.
            HelpDialogActivity menu = start(HelpDialogActivity.class, null);
            menu.findViewById(entries[i]).performClick();
            idle();
            assertTrue(menu.isFinishing());
            opened[i] = nextStartedActivity();
        }
        assertEquals(OpinionActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), opened[3].getComponent().getClassName());

        // The first two entries open OtherActivity. Building it from each recorded intent shows
        // which page it chose: the cannot-unlock image for the first and the fault page for the
        // second.
        OtherActivity unlock = start(OtherActivity.class, opened[0]);
        assertImagePage(unlock, "开不了锁", "cannotopen.png");
        OtherActivity fault = start(OtherActivity.class, opened[1]);
        assertEquals("车辆故障", title(fault));
        assertNotNull(fault.findViewById(R.id.fault_commit));
    }

    @Test
    public void screensOfOneFragmentShowItOnceWhenMadeAnew() {
        logIn();
        Object[][] screens = {{LoginRegistActivity.class, R.id.user_fragment_layout},
                {SettingsActivity.class, R.id.settings_fragment_layout}, {UserCenterActivity.class, R.id.img_upload_fragment},
                {UserGuideActivity.class, R.id.user_guide_fragment_layout}, {RealnameActivity.class, R.id.realname_fragment_layout},
                {OtherActivity.class, R.id.fragment_layout}};
        for (Object[] screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("type", "bike_fault"))
                    .setup().recreate().get();
            idle();
            assertEquals(type.getSimpleName(), 1, ((ViewGroup) activity.findViewById((int) screen[1])).getChildCount());
        }
    }

    @Test
    public void feedbackAsksForTextThenSendsItAndCloses() {
        signedIn();
        OpinionActivity opinion = start(OpinionActivity.class, null);
        EditText text = opinion.findViewById(R.id.opinion_et);
        // Text of spaces only counts as empty: a toast asks for text and no request is sent.
        text.setText("  ");
        opinion.findViewById(R.id.opinion_bt).performClick();
        idle();
        assertEquals("请输入反馈意见", latestToast());
        assertNull(StubServer.state().last("submitSuggestCont"));

        text.setText("地图上的车太少了");
        // The gateway page stands in for the server's answer, so the app reports failure and keeps
        // the screen open.
        serverFails("/api/user/submitSuggestCont");
        opinion.findViewById(R.id.opinion_bt).performClick();
        idle();
        assertEquals("提交失败", latestToast());
        assertFalse(opinion.isFinishing());

        // Clearing files removes every override, including the failure just set, so the next tap
        // reaches the server.
        StubServer.state().files.clear();
        opinion.findViewById(R.id.opinion_bt).performClick();
        idle();
        StubServer.Request sent = StubServer.state().last("submitSuggestCont");
        // The request carries the logged-in mobile and the typed text. On success the app thanks
        // the user and closes.
        assertEquals(MOBILE, sent.get("mobile"));
        assertEquals("地图上的车太少了", sent.get("content"));
        assertEquals("提交成功！", latestToast());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheScreenOpen() {
        // Logged in only locally, so the server knows no such member. The request still goes out,
        // but no toast appears and the screen stays open.
        logIn();
        OpinionActivity opinion = start(OpinionActivity.class, null);
        ((EditText) opinion.findViewById(R.id.opinion_et)).setText("地图上的车太少了");
        opinion.findViewById(R.id.opinion_bt).performClick();
        idle();
        assertNotNull(StubServer.state().last("submitSuggestCont"));
        assertNull(latestToast());
        assertFalse(opinion.isFinishing());
    }
}
