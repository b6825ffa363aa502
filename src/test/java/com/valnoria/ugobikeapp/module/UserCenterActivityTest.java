/*
 * Robolectric tests of the member's profile screen: the rows it fills from the signed-in account
 * on the stub server, the screens those rows open, real-name certification through a separate
 * screen, and the avatar chain of camera or gallery, then crop, then upload. The activity is built
 * through a controller kept in a field, so a test can later pause and resume it, or recreate it
 * and reach the new instance. The tests play the other apps themselves: choose() taps a popup
 * option and returns the request, picture() writes the file an app was told to write, and
 * receiveResult() hands each result back in the order the activity asked.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterActivityTest extends AppTestCase {

    /**
     * ID_CARD has 18 characters ending in X; the malformed case submits just its first 10.
     */
    private static final String NAME = "张三", ID_CARD = "11010519491231002X";

    /**
     * Each start() sets this field, and recreate() swaps the instance behind it, so it always
     * leads to the newest activity only.
     */
    private ActivityController<UserCenterActivity> controller;

    private UserCenterActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // rows are read only after idle() has run what was posted meanwhile.
        controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        idle();
        return controller.get();
    }

    /** A finger's tap: unlike performClick, nothing on a view that is not clickable. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the view's centre, so for a 200 by 80 row it lands at (100, 40),
        // inside its bounds, and the up event counts as a tap.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Android's View posts the click of an ACTION_UP instead of running it at once, so idle()
        // is what lets the row's listener run.
        idle();
    }

    /**
     * Rows reuse the same inner text ids, so the row's own id is looked up first and the text view
     * inside it second; an id that is not found ends in a NullPointerException.
     */
    private static String row(Activity activity, int row, int text) {
        return ((TextView) activity.findViewById(row).findViewById(text)).getText().toString();
    }

    private Intent tapped(Activity activity, int row) {
        // Gives null when the tap started nothing, which the certified test relies on.
        tap(activity.findViewById(row));
        return nextStartedActivity();
    }

    @Test
    public void profileShowsTheMemberAndItsRowsOpenTheirScreens() {
        // The nickname is set on the server's account before the screen is built, so the row can
        // only show it if the screen reads the profile while it starts.
        signedIn().nickName = "骑行者";
        UserCenterActivity activity = start();
        assertEquals("骑行者", row(activity, R.id.center_nickname, R.id.setting_before_content));
        assertEquals(MOBILE, row(activity, R.id.center_phone_number, R.id.setting_before_content));

        // Both rows put a type extra on the intent they start, nick_name or password, the same
        // values UserEditActivityTest passes to UserEditActivity.
        assertEquals("nick_name", tapped(activity, R.id.center_nickname).getStringExtra("type"));
        assertEquals("password", tapped(activity, R.id.center_edit_psd).getStringExtra("type"));
        assertEquals(ReplacePhoneActivity.class.getName(), tapped(activity, R.id.center_phone_number).getComponent().getClassName());
        assertEquals(RealnameActivity.class.getName(), tapped(activity, R.id.center_real_name).getComponent().getClassName());
    }

    @Test
    public void certifiedProfileShowsTheRealNameAndItsRowOpensNothing() {
        State.Account account = signedIn();
        account.realName = NAME;
        account.idCard = ID_CARD;
        UserCenterActivity activity = start();
        assertEquals(NAME, row(activity, R.id.center_name, R.id.setting_content));
        assertEquals("已实名认证", row(activity, R.id.center_real_name, R.id.setting_content));
        // Because tap() sends real touches, this passes whether the row is made unclickable or its
        // listener starts nothing.
        assertNull(tapped(activity, R.id.center_real_name));
    }

    private RealnameActivity submitRealname(String name, String idCard) {
        // Built apart from the controller, so a profile screen started earlier stays reachable
        // through the controller.
        RealnameActivity activity = Robolectric.buildActivity(RealnameActivity.class).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.realname_name)).setText(name);
        ((EditText) activity.findViewById(R.id.realname_idcard)).setText(idCard);
        activity.findViewById(R.id.realname_submit).performClick();
        // Toasts and finishing are read by the caller only after this idle(), once the submit's
        // reply has been handled.
        idle();
        return activity;
    }

    @Test
    public void realNameCertifiesTheProfile() {
        signedIn();
        start();
        RealnameActivity realname = submitRealname(NAME, ID_CARD);
        assertTrue(realname.isFinishing());

        // The name is read only after pause() and resume(), so the profile is expected to refresh
        // its rows when it returns to the front; the real-name screen passes nothing back.
        controller.pause().resume();
        idle();
        assertEquals(NAME, row(controller.get(), R.id.center_name, R.id.setting_content));
        assertEquals("已实名认证", row(controller.get(), R.id.center_real_name, R.id.setting_content));
    }

    @Test
    public void realNameWithAMalformedIdNumberShowsTheServersRefusal() {
        State.Account account = signedIn();
        // No profile screen is started here; the 10-character number goes to the server, its
        // refusal becomes the toast, and the account stays uncertified.
        RealnameActivity realname = submitRealname(NAME, "1101051949");
        assertEquals("身份证号格式不正确", latestToast());
        assertFalse(realname.isFinishing());
        assertFalse(account.certified());
    }

    /** Taps the avatar and the popup's option; returns the other app asked for. */
    private ShadowActivity.IntentForResult choose(UserCenterActivity activity, int option) {
        tap(activity.findViewById(R.id.center_avator));
        // The popup is its own window added through the window manager, not a child of the
        // activity's views, so every view the shadow window manager holds is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            if (window.findViewById(option) != null) {
                window.findViewById(option).performClick();
            }
        }
        // The request comes back with its request code, which the recreate test needs later.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The camera or the crop app writes a 300x300 picture where it was asked to. */
    private static void picture(Intent asked) throws Exception {
        // The path of EXTRA_OUTPUT is opened as a local file, so this works only when the activity
        // asked with a file Uri.
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The crop app: writes its picture and returns. */
    private static void crop(UserCenterActivity activity, ShadowActivity.IntentForResult crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        picture(crop.intent);
        // The result carries no data, so the activity has to take the cropped picture from the
        // output it named.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void cameraPictureCroppedBecomesTheAvatar() throws Exception {
        State.Account account = signedIn();
        UserCenterActivity activity = start();
        ShadowActivity.IntentForResult camera = choose(activity, R.id.layout_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answers OK without writing a picture; the activity asks for the crop at once,
        // and the crop's input must be the camera's output Uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        crop(activity, crop);

        assertEquals("上传成功", latestToast());
        // The address the server recorded as the account's head image is the one the activity
        // stored under avator_key.
        assertEquals(account.headimg, PreferenceUtil.getString(app, "avator_key", ""));
        // Only the name after the last slash is matched against requests: for a/b/c.png that is
        // c.png, and with no slash lastIndexOf gives -1, so the whole string is kept.
        String file = account.headimg.substring(account.headimg.lastIndexOf('/') + 1);
        // Up to 100 waits of 50 ms, about 5 s, until the server has seen a request for that file.
        for (int i = 0; i < 100 && StubServer.state().last(file) == null; i++) {
            Thread.sleep(50); // the avatar is loaded from the server off the main thread
        }
        assertNotNull(StubServer.state().last(file));
    }

    @Test
    public void galleryPictureRefusedByTheServerIsNotTakenAsTheAvatar() throws Exception {
        logIn(); // a number the server does not know
        UserCenterActivity activity = start();
        ShadowActivity.IntentForResult gallery = choose(activity, R.id.layout_choose);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // This Uri is never written; the activity only passes it on as the crop's input, as the
        // next check shows.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        crop(activity, crop);

        // The smeta part of the upload still carried the cropped picture; the refusal came after
        // it was sent.
        assertTrue(StubServer.state().last("apiupimg").files.get("smeta").length > 0);
        assertEquals("上传失败", latestToast());
        assertEquals("", PreferenceUtil.getString(app, "avator_key", ""));
    }

    @Test
    public void aCancelledCameraOrCropUploadsNothing() throws Exception {
        signedIn();
        UserCenterActivity activity = start();
        ShadowActivity.IntentForResult camera = choose(activity, R.id.layout_photo);
        // A cancelled camera must not lead to a crop request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity = start();
        camera = choose(activity, R.id.layout_photo);
        // This time the camera's file exists, so only the cancelled crop can stop the upload.
        picture(camera.intent);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        idle();
        assertNull(StubServer.state().last("apiupimg"));
    }

    @Test
    public void aCropThatEndsAfterTheScreenWasMadeAnewBecomesTheAvatar() throws Exception {
        State.Account account = signedIn();
        UserCenterActivity activity = start();
        ShadowActivity.IntentForResult gallery = choose(activity, R.id.layout_choose);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // recreate() replaces the activity after the crop was asked for; the crop then writes its
        // output as if it ended while the screen was being rebuilt.
        controller.recreate();
        picture(crop.intent);
        // The result goes straight to the new instance's onActivityResult with the old request
        // code, because that instance never started the crop; it must still know where the crop
        // wrote.
        ReflectionHelpers.callInstanceMethod(controller.get(), "onActivityResult", ClassParameter.from(int.class, crop.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        idle();
        assertEquals("上传成功", latestToast());
        assertEquals(account.headimg, PreferenceUtil.getString(app, "avator_key", ""));
    }
}
