/*
 * Shows a fading splash image, deletes any update file left from an earlier run, then asks the
 * server whether an update exists before moving on. With no network it shows a dialog that opens
 * system settings or closes the app, and coming back from settings repeats the check. The first
 * record of the server's answer picks the path: type "0" enters the app, "1" asks the user, "2"
 * downloads at once. A download is saved as update.apk, compared with this app's package name and
 * signatures, then installed or deleted. Every path into the app goes through waitAndEnter, which
 * keeps the splash up for at least two seconds.
 */
package com.valnoria.ugobikeapp.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.components.RxActivity;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.VersionUpdata;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.UpdateApi;
import com.valnoria.ugobikeapp.util.SignUtil;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.valnoria.ugobikeapp.util.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends RxActivity {

    private ImageView welcomeImage;
    /**
     * Set in onCreate just before the update check starts; waitAndEnter measures the splash time
     * from this moment.
     */
    private long startTime;
    private UpdateApi api;
    /**
     * Taken from the first server record before the type switch, so the update dialog's confirm
     * button can later download the same address.
     */
    private String apkUrl;
    /**
     * Looked up again on each network check and cleared in onDestroy.
     */
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        welcomeImage = findViewById(R.id.welcome_img);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1.0f);
        // Two seconds, the same minimum splash time that waitAndEnter keeps.
        fadeIn.setDuration(2000);
        welcomeImage.startAnimation(fadeIn);
        // The same path writeResponseToFile writes to, so a file left by an earlier download or a
        // broken one is removed before a new check.
        File file = new File(getExternalFilesDir(null) + File.separator + "update.apk");
        boolean exists = file.exists();
        Logger.log("apk: " + exists);
        if (exists) {
            boolean deleted = file.delete();
            Logger.log("删除结果：" + deleted);
        }
        startTime = System.currentTimeMillis();
        //准备开始获取服务器上的信息
        api = RetrofitClient.create(UpdateApi.class, "https://www.rideapp.example/api/");
        // Offline, dialog type 2 replaces the request. Online, the loading dialog is shown, and
        // the response or error handlers dismiss it before entering the app or asking the user.
        if (!isNetworkAvailable(this)) {
            showUpdateDialog(2);
        } else {
            requestVersionUpdate();
            LoadingDialog.showProgressDialog(this, getString(R.string.load));
        }
    }

    /**
     * True only when there is an active network and it reports itself available; with no active
     * network the info is null, which gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 得到连接管理器对象
     */
    private NetworkInfo getNetworkInfo(Context context) {
        // Uses the application context, so the stored manager does not hold on to the passed
        // context.
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Example: an answer 700 ms after onCreate posts the entry 1300 ms later, while an answer
     * after 2500 ms enters at once. The delayed entry is posted through the splash image's
     * handler.
     */
    private void waitAndEnter() {
        final long time = System.currentTimeMillis() - startTime;

        if (time > 2000) {
            enterMainOrLogin();
        } else {
            welcomeImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterMainOrLogin();
                }
            }, 2000 - time);
        }
    }

    private void enterMainOrLogin() {
        // The stored is_login flag, false when never set, picks the main screen or the login and
        // register screen. finish then takes the splash out of the back stack, so Back does not
        // return to it.
        if (PreferenceUtil.getBoolean(getApplicationContext(), "is_login", false)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), LoginRegistActivity.class));
        }
        finish();
    }

    private void requestVersionUpdate() {
        // The device id, salted and hashed with MD5, forms the request signature. The request also
        // sends the app key, the device id and the installed version name.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String signature = SignUtil.md5(imei + "YOUR_SIGN_SALT");
        // Runs the request on the io scheduler and delivers on the main thread, where the dialogs
        // can be shown. bindToLifecycle drops the subscription when the activity is destroyed.
        api.checkAppUpdate("YOUR_APP_KEY", "1", imei, signature, getVersionName(), "xiaomi")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VersionUpdata>() {
                    @Override
                    public void call(VersionUpdata response) {
                        handleVersionResponse(response);
                    }

                    public void handleVersionResponse(VersionUpdata response) {
                        // Only a "200" answer is acted on; its first record alone decides the
                        // path.
                        if (response.getCode().equals("200")) {
                            List<VersionUpdata.DataBean.RecordsBean> records = response.getData().getRecords();
                            Logger.log("来了");
                            if (records != null && records.size() > 0) {
                                Logger.log("进来了");
                                VersionUpdata.DataBean.RecordsBean recordsBean = records.get(0);
                                String type = recordsBean.getType();
                                apkUrl = recordsBean.getApk_url();
                                // "0" enters the app, as when there are no records. "1" hides the
                                // loading dialog and shows the update dialog. "2" downloads at
                                // once and leaves the loading dialog up until the download
                                // handlers dismiss it. Any other type does nothing.
                                switch (type) {
                                    case "0":
                                        LoadingDialog.dismissProgressDialog();
                                        waitAndEnter();
                                        break;
                                    case "1":
                                        LoadingDialog.dismissProgressDialog();
                                        showUpdateDialog(1);
                                        break;
                                    case "2":
                                        Logger.log("去下载");
                                        downloadApk(apkUrl);
                                        break;
                                }
                            } else {
                                Logger.log("没进来");
                                LoadingDialog.dismissProgressDialog();
                                waitAndEnter();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Without an answer the app is entered as when there is no update.
                        LoadingDialog.dismissProgressDialog();
                        waitAndEnter();
                    }
                });
    }

    /**
     * Returns the installed app's versionName, or an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Type 1 offers the download of apkUrl; type 2 reports that there is no network. Touching
     * outside does not close it, so one of the two buttons always decides what happens next.
     */
    private void showUpdateDialog(final int dialogType) {
        // 创建一个dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_refund, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        TextView dialogContent = view.findViewById(R.id.dialog_content);
        Button confirm = view.findViewById(R.id.refund);
        Button cancel = view.findViewById(R.id.cancel);
        switch (dialogType) {
            case 1:
                dialogContent.setText("有可用版本更新，是否更新？");
                confirm.setText("确定");
                cancel.setText("取消");
                break;
            case 2:
                dialogContent.setText("网络无法访问，请检查网络连接");
                confirm.setText("确定");
                cancel.setText("取消");
                break;
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm on type 1 shows the loading dialog again and downloads. On type 2 it
                // opens system settings with request code 0, which onActivityResult picks up on
                // return.
                switch (dialogType) {
                    case 1:
                        LoadingDialog.showProgressDialog(WelcomeActivity.this, getString(R.string.load));
                        downloadApk(apkUrl);
                        break;
                    case 2:
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 0);
                        break;
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel on type 1 skips the update and enters the app. On type 2 it closes the
                // app, since nothing can go on without a network.
                switch (dialogType) {
                    case 1:
                        waitAndEnter();
                        break;
                    case 2:
                        finish();
                        break;
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Saves the file and installs it only when its package name and signing certificates match
     * this app. Otherwise the file is deleted and the app is entered, as when the download fails.
     */
    private void downloadApk(String url) {
        // The body is handled on a new thread, so the file is written off the main thread.
        // bindToLifecycle stops delivery after the activity is destroyed.
        api.downloadFile(url)
                .observeOn(Schedulers.newThread())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        handleApkResponse(responseBody);
                    }

                    public void handleApkResponse(ResponseBody responseBody) {
                        // Null means reading, writing or closing threw an IOException.
                        File writtenToDisk = writeResponseToFile(responseBody);
                        // A download that broke off or a file not signed like this app leaves the
                        // update out, and the app is entered as it is.
                        if (writtenToDisk != null) {
                            LoadingDialog.dismissProgressDialog();
                            if (isSignedLikeThisApp(writtenToDisk)) {
                                installApk(writtenToDisk);
                            } else {
                                writtenToDisk.delete();
                                waitAndEnter();
                            }
                        } else {
                            LoadingDialog.dismissProgressDialog();
                            waitAndEnter();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // A failed request or stream enters the app as it is, like a failed write.
                    public void handleError(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        waitAndEnter();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the settings screen opened from dialog type 2. Each return checks again, so
        // the dialog comes back until there is a network or the user cancels.
        if (requestCode == 0) {
            if (!isNetworkAvailable(this)) {
                showUpdateDialog(2);
            } else {
                requestVersionUpdate();
            }
        }
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or has a package name
     * other than this app's, and also when the installed signatures cannot be read. Both signature
     * arrays become sets, so order does not matter, but the archive must carry exactly the
     * installed certificates, no more and no fewer.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the file to the system package installer through a file Uri with the APK MIME type.
     * This activity is not finished, so it stays behind the installer.
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Streams the body into update.apk in the external files directory in 4096-byte chunks, after
     * deleting any earlier file. Returns the file once the stream reaches its end, or null on any
     * IOException. A file left half written is removed by the next onCreate.
     */
    private File writeResponseToFile(ResponseBody body) {
        try {
            File apkFile = new File(getExternalFilesDir(null) + File.separator + "update.apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                int read = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apkFile);
                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }

                outputStream.flush();

                return apkFile;
            } catch (IOException e) {
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is fetched again on every network check, so this only drops the stored
        // reference.
        connectivityManager = null;
    }
}
