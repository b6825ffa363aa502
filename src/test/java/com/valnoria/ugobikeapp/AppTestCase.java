package com.valnoria.ugobikeapp;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ConfigNetworkSecurityPolicy;
import android.security.net.config.ManifestConfigSource;
import android.telephony.TelephonyManager;

import com.junkchen.blelib.BleService;
import com.valnoria.ugobikeapp.module.MainActivity;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.util.PreferenceUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import libcore.net.NetworkSecurityPolicy;

import okhttp3.OkHttpClient;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device for each test: the stand-in server (fresh state), the app's permissions granted, a
 * device id, and the background schedulers run in place so a reply is waiting on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String MOBILE = "13812345678";
    protected static final String DEVICE_ID = "860000000000001";

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        StubServer.start();
        StubServer.reset();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        // PreferenceUtil keeps the first context's preferences; each test has an application of its own.
        Field preferences = PreferenceUtil.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // ButterKnife ignores taps until the main looper runs its re-enabling post, which a test
        // that ended after a tap took with it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The app's one HTTP client caches downloads; a fresh device has nothing cached.
        Field client = RetrofitClient.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).cache().evictAll();
        app = RuntimeEnvironment.getApplication();
        networkPolicy(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /** Plain http refused, as a device does for this manifest (target 34, no cleartext allowed). */
    protected static void networkPolicy(Application app) {
        NetworkSecurityPolicy.setInstance(new ConfigNetworkSecurityPolicy(new ApplicationConfig(new ManifestConfigSource(app))));
    }

    /** Bluetooth on, and the system binds BleService as asked. */
    protected static void bluetoothOn(Application app) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleService.class),
                new ComponentName(app, BleService.class), service.onBind(null));
    }

    /** A device of that name comes within range of the scan. */
    protected static BluetoothDevice inRange(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
        }
        return device;
    }

    /** The lock answers on 2bb2 that it opened. */
    protected static void lockOpens(BluetoothGatt gatt) {
        BluetoothGattCharacteristic notify = gatt.getService(uuid("1960"))
                .getCharacteristic(MainActivity.notifyCharacteristicUuid);
        notify.setValue(new byte[20]);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    protected static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The lock's service as the app looks for it: 1960, with 2bb1 to write and 2bb2 to notify. */
    protected static BluetoothGattService lockService() {
        BluetoothGattService service = new BluetoothGattService(uuid("1960"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(MainActivity.writeCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(MainActivity.notifyCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        return service;
    }

    /**
     * The release the server serves at its apk_url: the build's resources package (this app's
     * manifest) signed with the key in target/app-release.jks, which the installed app carries too,
     * as one built with it would. The device gives the file the app downloads it to the details it
     * reads from the published file (Robolectric's parser collects no JAR signature), with its
     * certificates as the JDK verifies them.
     */
    protected static void publishSignedRelease(Application app) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance(new File("target/app-release.jks"), password);
        File apk = new File("target/release.apk");
        try (ZipFile unsigned = new ZipFile("target/resources.ap_"); FileOutputStream out = new FileOutputStream(apk)) {
            new JarSigner.Builder((KeyStore.PrivateKeyEntry) keys.getEntry("app", new KeyStore.PasswordProtection(password)))
                    .build().sign(unsigned, out);
        }
        StubServer.state().files.put("/uploads/apk/ugobike.apk", Files.readAllBytes(apk.toPath()));
        PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        List<Signature> signatures = new ArrayList<>();
        try (JarFile jar = new JarFile(apk, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes(); // verified as it is read
            }
            for (Certificate certificate : manifest.getCertificates()) {
                signatures.add(new Signature(certificate.getEncoded()));
            }
        }
        archive.signatures = signatures.toArray(new Signature[0]);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(app.getExternalFilesDir(null), "update.apk").getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    protected static final String PASSWORD = "123456";

    /** The app logged in as MOBILE. */
    protected void logIn() {
        PreferenceUtil.putString(app, "MOBILE_KEY", MOBILE);
        PreferenceUtil.putBoolean(app, "is_login", true);
    }

    /** A member the server knows, as whom the app is logged in. */
    protected State.Account signedIn() {
        logIn();
        return StubServer.state().addAccount(MOBILE, PASSWORD);
    }

    /** The request to that path fails: a gateway's error page comes back instead of the server's answer. */
    protected static void serverFails(String path) {
        StubServer.state().files.put(path, "<html>502 Bad Gateway</html>".getBytes());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
