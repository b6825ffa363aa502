/*
 * Robolectric tests of the splash screen's update check and of how it then enters the app. With a
 * network, start-up calls the stub server's checkAppUpdate: a newer optional release opens a
 * dialog, and a required one downloads at once. A downloaded file goes to the installer only when
 * it is signed like the app. After about two seconds the screen opens login, or the main screen
 * when a user is logged in. Without a network, a dialog opens the settings instead and the check
 * runs once they return, or the screen finishes.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.SignUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        return activity;
    }

    private static AlertDialog dialog() {
        // Gives the last AlertDialog shown anywhere in the test, so it is read right after the
        // start() that opened it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String dialogText(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void upToDateAppEntersLoginAfterTwoSecondsOfSplash() {
        start();
        StubServer.Request check = StubServer.state().last("checkAppUpdate");
        assertEquals(DEVICE_ID, check.get("did"));
        // The test recomputes encryptDid as the MD5 of the device id followed by the salt string,
        // so the app must send the same digest.
        assertEquals(SignUtil.md5(DEVICE_ID + "YOUR_SIGN_SALT"), check.get("encryptDid"));
        assertEquals("1.0", check.get("appVersion"));

        // 2100 ms is just past the two-second splash delay, so by now the next screen has been
        // started.
        idleFor(2100);
        assertEquals(LoginRegistActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReleaseRecordsEnterMainWhenLoggedIn() {
        logIn();
        // A null latest version leaves the server with no release records; the splash still goes
        // on, here to the main screen because a user is logged in.
        StubServer.state().latestVersion = null;
        start();
        idleFor(2100);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offeredUpdateDeclinedEntersTheApp() {
        StubServer.state().latestVersion = "1.1";
        start();
        AlertDialog dialog = dialog();
        assertEquals("有可用版本更新，是否更新？", dialogText(dialog));

        dialog.findViewById(R.id.cancel).performClick();
        idleFor(2100);
        assertEquals(LoginRegistActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Declining the offer starts no download of the release file.
        assertNull(StubServer.state().last("ugobike.apk"));
    }

    @Test
    public void offeredUpdateAcceptedDownloadsTheRelease() {
        StubServer.state().latestVersion = "1.1";
        // This is the release file the download fetches, and its bytes are not an APK.
        StubServer.state().files.put("/uploads/apk/ugobike.apk", "not an apk".getBytes(StandardCharsets.UTF_8));
        start();
        // Here refund is the dialog's accepting button.
        dialog().findViewById(R.id.refund).performClick();
        idle();
        assertNotNull(StubServer.state().last("ugobike.apk"));
    }

    @Test
    public void requiredUpdateDownloadsAtOnceAndDeletesAFileNotSignedLikeTheApp() {
        StubServer.state().latestVersion = "1.1";
        StubServer.state().requiredVersion = "1.1";
        StubServer.state().files.put("/uploads/apk/ugobike.apk", "not an apk".getBytes(StandardCharsets.UTF_8));
        WelcomeActivity activity = start();

        // The download ran without any dialog being answered, and the file was then deleted
        // because it does not carry the app's signature.
        assertNotNull(StubServer.state().last("ugobike.apk"));
        assertFalse(new File(activity.getExternalFilesDir(null), "update.apk").exists());
        idleFor(2100);
        assertEquals(LoginRegistActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedCheckOrDownloadEntersTheAppAfterTheSplash() {
        serverFails("/api/appupdate/checkAppUpdate");
        start();
        idleFor(2100);
        // With the check failing on the server, no dialog stays open and login follows the splash.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginRegistActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // This half publishes a required release with nothing at its file address, so the download
        // fails.
        StubServer.state().files.clear();
        StubServer.state().latestVersion = "1.1";
        StubServer.state().requiredVersion = "1.1"; // published with no file at its address
        start();
        idleFor(2100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginRegistActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releaseSignedLikeTheAppIsHandedToTheInstallerOnceDownloadedOnItsThreads() throws Exception {
        // After resetSchedulers() the check and the download run off the main thread, so the loop
        // below polls up to 100 times: a 100 ms sleep, idle() and a look for a started activity,
        // about 10 s in all.
        resetSchedulers();
        StubServer.state().latestVersion = "1.1";
        StubServer.state().requiredVersion = "1.1";
        publishSignedRelease(app);
        WelcomeActivity activity = start();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            idle();
            install = nextStartedActivity();
        }
        assertNotNull("the installer is asked for", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the file Uri of update.apk in the app's external files folder, typed
        // as an APK.
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir(null), "update.apk")), install.getData());
    }

    @Test
    public void withoutNetworkTheSettingsOpenAndTheCheckRunsOnReturn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back before the settings return.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity activity = start();
        AlertDialog dialog = dialog();
        assertEquals("网络无法访问，请检查网络连接", dialogText(dialog));
        // No update check is sent without a network.
        assertNull(StubServer.state().last("checkAppUpdate"));

        dialog.findViewById(R.id.refund).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Coming back from the settings with the network restored makes the check run.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertNotNull(StubServer.state().last("checkAppUpdate"));
    }

    @Test
    public void withoutNetworkCancelClosesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity activity = start();
        dialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
