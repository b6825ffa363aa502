package com.valnoria.ugobikeapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app on a Robolectric device. It starts the stand-in server,
 * grants the app's permissions, gives the device a GPS position, starts the manifest's launcher
 * activity and then plays the system's part for launcher.seconds of device time: it starts each
 * activity the app asks for, returns to the one below when one finishes, and prints each screen
 * (its visible texts), dialog and toast, saving each screen as a PNG under target/screens/. The
 * property launcher.steps gives the user's input, in order, one step a second: "id=text" types,
 * "click:id" taps the view with that id, "touch:x,y" taps that point of the window and
 * "touch:x,y,x2,y2" drags, "tap:text" the view (or list row) showing that text,
 * "menu:id" picks that entry of the drawer's menu, "back" presses Back (on a dialog, if one shows),
 * "show" waits for the network and prints the screen, "id=sms:NUMBER" types the SMS code the server
 * last sent to NUMBER, as the user would read it off the phone, "scan:text" has the other app last
 * asked for (the scanner) answer with the text as its "result", "photo" has it (the camera, gallery
 * or crop app) answer with a plain picture, "push:text" has the push service deliver a pass-through
 * message with that content, and "wait" gives the server a second of real time to answer. A dialog
 * or popup window showing on the screen on top takes the steps. launcher.bluetooth=on turns
 * Bluetooth on and plays the lock of the bike being unlocked; launcher.release publishes a release.
 * Its name does not end in Test: only -Dtest=AppLauncher runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shots;
    private int toasts;
    private Dialog dialog;
    private ActivityController<? extends Activity> dialogOwner;
    private PopupWindow popup;
    private ActivityController<? extends Activity> popupOwner;
    private Intent asked;
    private final boolean bluetooth = "on".equals(System.getProperty("launcher.bluetooth"));
    private BluetoothGatt lock;
    private boolean lockOpened;
    private StubServer.Request heard;

    @Test
    public void run() throws Exception {
        StubServer.start();
        AppTestCase.networkPolicy(app);
        signIn(System.getProperty("launcher.member"));
        publish(System.getProperty("launcher.release"));
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(AppTestCase.DEVICE_ID);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(Double.parseDouble(System.getProperty("launcher.latitude", "39.9087")));
        gps.setLongitude(Double.parseDouble(System.getProperty("launcher.longitude", "116.3975")));
        gps.setAccuracy(25);
        gps.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        if (bluetooth) {
            AppTestCase.bluetoothOn(app);
        }
        screens.mkdirs();

        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        List<String> steps = new ArrayList<>();
        for (String step : System.getProperty("launcher.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                steps.add(step.trim());
            }
        }
        long seconds = Math.max(Long.getLong("launcher.seconds", 6), steps.size() + 3);
        for (int tenth = 1; tenth <= seconds * 10 && !stack.isEmpty(); tenth++) {
            Thread.sleep(100); // device time keeps pace with the clock, so replies from the network arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            playSystem();
            if (tenth % 10 == 0 && tenth / 10 <= steps.size() && !stack.isEmpty()) {
                play(steps.get(tenth / 10 - 1));
            } else if (tenth % 10 == 9 && tenth > 10 && tenth / 10 <= steps.size() && !stack.isEmpty()) {
                show(stack.peek().get().getWindow().getDecorView(), stack.peek().get().getClass().getSimpleName());
            }
        }
        System.out.println("== The run ends" + (stack.isEmpty() ? ": the app closed" : ""));
    }

    /**
     * launcher.member="mobile[,balance[,deposit]]" (records "|type,text,time,amount" may follow, rides
     * "|ride:bike,start time,minutes,kilometres,lng,lat;lng,lat;..." and credit changes
     * "|credit:reason,points,time"): a member the server knows, with that wallet, signed in on this
     * device (password 123456).
     */
    private void signIn(String member) {
        if (member == null) {
            return;
        }
        String[] parts = member.split("\\|");
        String[] wallet = parts[0].split(",");
        State.Account account = StubServer.state().addAccount(wallet[0], AppTestCase.PASSWORD);
        account.balance = wallet.length > 1 ? Double.parseDouble(wallet[1]) : 0;
        account.deposited = wallet.length > 2;
        account.deposit = account.deposited ? wallet[2] : account.deposit;
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].startsWith("ride:")) {
                String[] ride = parts[i].substring(5).split(",", 5);
                String[] path = ride[4].split(";");
                account.rides.add(new State.Ride(ride[0], ride[1], Integer.parseInt(ride[2]),
                        Double.parseDouble(ride[3]), path[0], path[path.length - 1], ride[4]));
            } else if (parts[i].startsWith("credit:")) {
                String[] change = parts[i].substring(7).split(",");
                account.changeCredit(change[0], Integer.parseInt(change[1]), change[2]);
            } else {
                String[] record = parts[i].split(",");
                account.records.add(new State.Record(record[0], record[1], record[2], record[3]));
            }
        }
        PreferenceUtil.putString(app, "MOBILE_KEY", wallet[0]);
        PreferenceUtil.putBoolean(app, "is_login", true);
    }

    /** launcher.release="version[,required version]": the server publishes it, the app's package signed like it. */
    private void publish(String release) throws Exception {
        if (release == null) {
            return;
        }
        String[] versions = release.split(",");
        StubServer.state().latestVersion = versions[0];
        StubServer.state().requiredVersion = versions.length > 1 ? versions[1] : StubServer.state().requiredVersion;
        AppTestCase.publishSignedRelease(app);
    }

    private void start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        show(stack.peek().get().getWindow().getDecorView(), type.getSimpleName());
    }

    /** Starts what the app asked for, returns from what finished, and shows what popped up. */
    private void playSystem() throws Exception {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else {
                System.out.println("-> another app is asked for: " + next + (next.getData() == null ? "" : " " + next.getData()));
                asked = next;
            }
        }
        for (Iterator<ActivityController<? extends Activity>> covered = stack.iterator(); covered.hasNext(); ) {
            ActivityController<? extends Activity> below = covered.next();
            if (below != stack.peek() && below.get().isFinishing()) { // it finished while covered
                covered.remove();
                below.destroy();
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
                show(stack.peek().get().getWindow().getDecorView(), stack.peek().get().getClass().getSimpleName());
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            dialogOwner = stack.peek();
            show(latest.getWindow().getDecorView(), "dialog");
        }
        PopupWindow latestPopup = shadowOf(app).getLatestPopupWindow();
        if (latestPopup != null && latestPopup != popup && latestPopup.isShowing()) {
            popup = latestPopup;
            popupOwner = stack.peek();
            show(popup.getContentView().getRootView(), "popup");
        }
        if (bluetooth) {
            playLock();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * While the app scans, the lock of the bike being unlocked ("UGO" and its number) comes in range;
     * once connected it offers its service 1960 (2bb1 to write, 2bb2 to notify), takes the packet and
     * answers that it opened. What the app then reports to the server is printed.
     */
    private void playLock() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        StubServer.Request unlock = StubServer.state().last("openRemoteDeviceLock");
        if (unlock != null && !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()) {
            BluetoothDevice device = AppTestCase.inRange("00:11:22:33:44:55", "UGO" + unlock.get("carNumber"));
            List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
            if (!gatts.isEmpty() && gatts.get(gatts.size() - 1) != lock) {
                lock = gatts.get(gatts.size() - 1);
                lockOpened = false;
                shadowOf(lock).addDiscoverableService(AppTestCase.lockService());
                shadowOf(lock).notifyConnection(device.getAddress());
            }
        }
        byte[] packet = lock == null ? null : shadowOf(lock).getLatestWrittenBytes();
        if (!lockOpened && packet != null && packet.length == 20) {
            lockOpened = true;
            System.out.println("-- the lock takes the packet and opens");
            AppTestCase.lockOpens(lock);
        }
        StubServer.Request result = StubServer.state().last("getBlueToothResult");
        if (result != null && result != heard) {
            heard = result;
            System.out.println("-- the server hears getBlueToothResult flag=" + result.get("flag"));
        }
    }

    private void play(String step) throws Exception {
        boolean popupShows = popup != null && popup.isShowing() && popupOwner == stack.peek();
        boolean dialogShows = dialog != null && dialog.isShowing() && dialogOwner == stack.peek();
        View root = popupShows ? popup.getContentView() : dialogShows ? dialog.getWindow().getDecorView()
                : stack.peek().get().getWindow().getDecorView();
        System.out.println("-- you: " + step);
        if (step.equals("back")) {
            if (popupShows) {
                popup.dismiss();
            } else if (dialogShows) {
                dialog.onBackPressed();
            } else {
                stack.peek().get().onBackPressed();
            }
        } else if (step.equals("show")) {
            for (int tenth = 0; tenth < 20; tenth++) { // what is on its way over the network (an image) arrives
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show(root, popupShows ? "popup" : dialogShows ? "dialog" : stack.peek().get().getClass().getSimpleName());
        } else if (step.startsWith("menu:")) {
            pick(root, id(step.substring(5)));
        } else if (step.startsWith("tap:")) {
            if (!tap(root, step.substring(4))) {
                System.out.println("-- nothing shows " + step.substring(4));
            }
        } else if (step.startsWith("scan:")) {
            shadowOf(stack.peek().get()).receiveResult(asked, Activity.RESULT_OK,
                    new Intent().putExtra("result", step.substring(5)));
        } else if (step.equals("photo")) { // the camera or crop writes where it is told; the gallery picks one
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File picture = output != null ? new File(output.getPath())
                    : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png");
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3f9f5f);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(stack.peek().get()).receiveResult(asked, Activity.RESULT_OK,
                    output != null ? null : new Intent().setData(Uri.fromFile(picture)));
        } else if (step.startsWith("push:")) { // as the back end pushes when a ride ends
            app.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("message", new MiPushMessage(step.substring(5), null,
                            PreferenceUtil.getString(app, "MOBILE_KEY", ""), false)));
        } else if (step.equals("wait")) {
            Thread.sleep(1000);
        } else if (step.startsWith("touch:")) { // x,y taps; x,y,x2,y2 drags (window pixels)
            String[] p = step.substring(6).split(",");
            float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
            float x2 = p.length > 3 ? Float.parseFloat(p[2]) : x, y2 = p.length > 3 ? Float.parseFloat(p[3]) : y;
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x2, y2, 0));
        } else if (step.startsWith("click:")) {
            root.findViewById(id(step.substring(6))).performClick();
        } else {
            String[] field = step.split("=", 2);
            if (field[1].startsWith("sms:")) {
                // the user waits for the SMS to come
                for (int i = 0; i < 100 && !StubServer.state().smsCodes.containsKey(field[1].substring(4)); i++) {
                    Thread.sleep(100);
                }
                field[1] = StubServer.state().smsCodes.get(field[1].substring(4));
            }
            ((TextView) root.findViewById(id(field[0]))).setText(field[1]);
        }
    }

    /** Picks the entry with the id in the window's navigation (drawer) menu. */
    private static boolean pick(View view, int id) {
        if (view instanceof NavigationView) {
            return ((NavigationView) view).getMenu().performIdentifierAction(id, 0);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pick(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view showing the text: a list's row through its list, else the nearest clickable view. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View target = view; ; target = (View) target.getParent()) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    return true;
                }
                if (target.isClickable() || !(target.getParent() instanceof View)) {
                    target.performClick();
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Prints the visible texts of the window and saves it as a PNG. */
    private void show(View root, String name) throws Exception {
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        int width = root.getWidth() > 0 ? root.getWidth() : display.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : display.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, name.equals("dialog") || name.equals("popup") ? View.MeasureSpec.AT_MOST
                        : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, root.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        System.out.println("== Screen " + shots + ": " + name + " " + texts + " (" + file + ")");
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
