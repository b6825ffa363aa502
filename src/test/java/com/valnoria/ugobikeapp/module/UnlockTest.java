/*
 * Tests unlocking a bike from the map screen: scanning a code, the unlock request the app sends to
 * the stub server, and the Bluetooth exchange with the lock when Bluetooth is on. start places the
 * device at a fixed GPS fix before MainActivity is built. scan taps the scan button and feeds the
 * scanner's answer back as an activity result, and the stub account's deposit and balance set the
 * server's answer. The Bluetooth tests use shadowed GATT connections to check the bytes written
 * and to play the lock's answer, and idleFor advances time to reach the unlock timeout. The last
 * test replays the push broadcasts that announce the end of a ride.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valnoria.ugobikeapp.AppTestCase;
import com.valnoria.ugobikeapp.R;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan to unlock (MainActivity) over the network and Bluetooth, and the ride-end push. */
public class UnlockTest extends AppTestCase {

    /**
     * The text after carnum= is taken as the bike number, so QR + "10001" unlocks bike 10001.
     */
    private static final String QR = "http://www.cycleapp.example/home/index/qrcode.html?carnum=";
    private static final String LOCK = "00:11:22:33:44:55";

    /**
     * Kept so a test can take the map screen through pause, stop and destroy after start returns.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // The GPS provider is enabled with a last-known fix at latitude 39.9 and longitude 116.4
        // before the screen is built; this fix reaches the unlock request as "116.4,39.9",
        // longitude first.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** A member with a deposit and the balance given. */
    private State.Account member(double balance) {
        State.Account account = signedIn();
        account.deposited = true;
        account.balance = balance;
        return account;
    }

    /** 扫码, and the scanner (another app) answers the app's request with the text. */
    private void scan(Activity activity, String text) {
        activity.findViewById(R.id.btn_scan).performClick();
        idle();
        // The scanner is another app, so its answer is delivered as a result to the request the
        // tap started, with the code under the "result" extra.
        shadowOf(activity).receiveResult(nextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", text));
        idle();
    }

    private static StubServer.Request last(String endpoint) {
        return StubServer.state().last(endpoint);
    }

    @Test
    public void scanAsksForTheScannerWithANetworkAndOffersTheSettingsWithout() {
        signedIn();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_scan).performClick();
        // With a network, the scan button asks for the ZXing scan action for a result.
        idle();
        assertEquals("com.google.zxing.client.android.SCAN",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // A null active network makes the next tap show a dialog instead, and its positive button
        // opens the system settings for a result.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_scan).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void officialCodeUnlocksOverTheNetworkFromWhereYouAre() {
        State.Account account = member(5);
        MainActivity activity = start();
        scan(activity, QR + "10001");
        // With a deposit and a balance, the unlock goes over the network with the member's number,
        // the bike number from the code and the position from start, and it marks the account as
        // riding.
        StubServer.Request unlock = last("openRemoteDeviceLock");
        assertEquals(MOBILE, unlock.get("mobile"));
        assertEquals("10001", unlock.get("carNumber"));
        assertEquals("116.4,39.9", unlock.get("location"));
        assertEquals("net", unlock.get("type"));
        assertEquals(app.getString(R.string.unlock_succeed), latestToast());
        assertTrue(account.riding);
    }

    @Test
    public void otherScannedTextsUnlockByNumberOpenTheBrowserOrAreNotFound() {
        member(5);
        MainActivity activity = start();
        // A "car_number:" text also unlocks by number; an https link opens in a browser, and any
        // other text gets a not-found toast and starts nothing.
        scan(activity, "car_number:10002");
        assertEquals("10002", last("openRemoteDeviceLock").get("carNumber"));

        scan(activity, "https://example.org/page?a=1");
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page?a=1", browser.getDataString());

        scan(activity, "UGO-10001");
        assertEquals("客官，您扫的找不到呀！！", latestToast());
        assertNull(nextStartedActivity());
        // Only the car_number scan reached the server; the link and the unknown text sent no
        // unlock request.
        assertEquals(1, StubServer.state().requests.stream()
                .filter(request -> request.endpoint.equals("openRemoteDeviceLock")).count());
    }

    /** The dialog 8001 or 8002 opens: its text and button; the button opens the wallet. */
    private void refundDialog(MainActivity activity, String message, String button) {
        // Each call scans the same official code; the dialog's refund view opens the wallet, and
        // its cancel view closes the dialog.
        scan(activity, QR + "10001");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        TextView refund = dialog.findViewById(R.id.refund);
        assertEquals(button, refund.getText().toString());
        refund.performClick();
        assertEquals(MoneyActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutADepositOrBalanceTheServersMessageLeadsToTheWallet() {
        State.Account account = signedIn();
        // A balance with no deposit gives the deposit message, and a deposit with a zero balance
        // gives the recharge message; neither starts a ride.
        account.balance = 5;
        MainActivity activity = start();
        refundDialog(activity, "您还未缴纳押金，请先缴纳押金", "充押金");
        account.deposited = true;
        account.balance = 0;
        refundDialog(activity, "您的余额不足，请先充值", "去充值");
        assertFalse(account.riding);
    }

    @Test
    public void anUnknownBikeShowsTheServersMessageAndAFailedRequestSaysUnlockFailed() {
        member(5);
        MainActivity activity = start();
        // An unknown number shows the server's own message, while a failed request shows the
        // generic unlock-failed string.
        scan(activity, QR + "99999");
        assertEquals("车辆不存在，请核对车号", latestToast());

        serverFails("/api/gemar/openRemoteDeviceLock");
        scan(activity, QR + "10001");
        assertEquals(app.getString(R.string.unlock_faild), latestToast());
    }

    /** The lock "UGO"+number in range, connecting: its service 1960 with 2bb1 to write and 2bb2 to notify. */
    private static BluetoothGatt lockFound(String number) {
        // Takes the first GATT connection the app opened to the lock's address; the service is
        // added as discoverable before the connection is reported, so it is there when the app
        // looks for services.
        BluetoothGatt gatt = shadowOf(inRange(LOCK, "UGO" + number)).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(lockService());
        shadowOf(gatt).notifyConnection(LOCK);
        return gatt;
    }

    @Test
    public void bluetoothUnlockWritesTheBikesPacketAndTheLocksAnswerEndsIt() {
        State.Account account = member(5);
        // With Bluetooth on, the request carries type "bluetooth" and the unlock continues over
        // the lock's GATT connection.
        bluetoothOn(app);
        MainActivity activity = start();
        scan(activity, QR + "10001");
        assertEquals("bluetooth", last("openRemoteDeviceLock").get("type"));
        // A lock in range named for another bike gets no connection; the app connects to the one
        // named UGO plus the scanned number.
        assertTrue(shadowOf(inRange("00:11:22:33:44:66", "UGO10002")).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = lockFound("10001");
        // Once connected, the app writes a 20-byte packet for the bike, compared byte for byte; no
        // result is reported to the server before the lock answers.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x01, 0x00, 0x00, 0x00, 0x01, 0x33, (byte) 0xe8, (byte) 0x86,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0x5d, 0x55}, shadowOf(gatt).getLatestWrittenBytes());
        assertNull(last("getBlueToothResult"));

        // After the lock answers, the app writes two zero bytes back and reports success to the
        // server with flag "true" and the bike number, and the account is riding.
        lockOpens(gatt);
        idle();
        assertArrayEquals(new byte[]{0, 0}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(app.getString(R.string.unlock_succeed), latestToast());
        assertEquals("true", last("getBlueToothResult").get("flag"));
        assertEquals("10001", last("getBlueToothResult").get("carNumber"));
        assertTrue(account.riding);
    }

    @Test
    public void bluetoothUnlockWithNoAnswerIn15SecondsFailsAndSaysSo() {
        State.Account account = member(5);
        bluetoothOn(app);
        MainActivity activity = start();
        scan(activity, QR + "10001");
        // The wait ends between 14.9 and 15.1 seconds after the scan: nothing is reported at 14900
        // ms, and 200 ms later the app reports flag "false" and suggests turning Bluetooth off to
        // unlock over the network.
        idleFor(14900);
        assertNull(last("getBlueToothResult"));
        idleFor(200);
        assertEquals("开锁失败，请关闭蓝牙尝试网络开锁", latestToast());
        assertEquals("false", last("getBlueToothResult").get("flag"));
        assertFalse(account.riding);
    }

    @Test
    public void closingTheMapWhileTheLockIsAwaitedEndsTheWait() {
        member(5);
        bluetoothOn(app);
        scan(start(), QR + "10001");
        // Destroying the map screen before the lock answers and then running past the 15-second
        // timeout must not throw; no other outcome is asserted.
        controller.pause().stop().destroy();
        idleFor(15100); // the timeout does not reach the released Bluetooth service
    }

    private void push(String action, boolean notified) {
        // The content JSON carries the ride time, the cost and the member's number; the last
        // argument marks the message as shown in the notification bar or not.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("message",
                new MiPushMessage("{\"time\":\"25分钟\",\"cost\":\"1.00\",\"account\":\"" + MOBILE + "\"}",
                        null, MOBILE, notified)));
        idle();
    }

    @Test
    public void theRideEndPushOpensTheRideEndScreenWhichLeadsToTheRides() {
        signedIn();
        start();
        // Starting the map screen sets the member's number as the push alias, found in the command
        // carried by a broadcast the app sent.
        MiPushCommandMessage alias = (MiPushCommandMessage) shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> sent.hasExtra("command")).findFirst().get().getSerializableExtra("command");
        assertEquals(MiPushClient.COMMAND_SET_ALIAS, alias.getCommand());
        assertEquals(Collections.singletonList(MOBILE), alias.getCommandArguments());

        push(PushMessageReceiver.MESSAGE_ARRIVED, true);
        assertNull(nextStartedActivity()); // shown in the notification bar, opened when clicked
        // A received message opens the ride-end screen, both when it was notified and when it was
        // not.
        push(PushMessageReceiver.RECEIVE_MESSAGE, true);
        assertEquals(RideEndActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        push(PushMessageReceiver.RECEIVE_MESSAGE, false);
        Intent opened = nextStartedActivity();
        assertEquals(RideEndActivity.class.getName(), opened.getComponent().getClassName());
        RideEndActivity rideEnd = Robolectric.buildActivity(RideEndActivity.class, opened).setup().get();
        // The ride-end screen shows the time from the JSON as given, and its button opens the ride
        // history.
        assertEquals("25分钟", ((TextView) rideEnd.findViewById(R.id.ride_time)).getText().toString());
        rideEnd.findViewById(R.id.btn_jump_stroke).performClick();
        assertEquals(StrokeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
