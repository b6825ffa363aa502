/*
 * Runs the main map screen: it tracks the user's location, keeps a pin fixed at the screen center,
 * loads bikes near that center from the server, draws a walking route to a tapped bike, fills the
 * drawer header with the member profile, and unlocks a scanned bike. Location fixes and finished
 * camera moves feed onMapCenterChanged, which starts a search only after a move of 500 m or more;
 * tapping a bike sets routeMode, which suppresses searches until moveToLocation clears it. A
 * scanned code sets carNumber, and requestUnlock asks the server to unlock either over the network
 * or by Bluetooth. For Bluetooth, a bound BleService scans for the lock, connects, toggles
 * notifications and writes buildUnlockPacket; unlockHandler ends every Bluetooth attempt with
 * either success or a 15-second timeout.
 */
package com.valnoria.ugobikeapp.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.schedulers.Schedulers;

import com.squareup.picasso.Picasso;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.junkchen.blelib.BleService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.map.BikeInfoWindowAdapter;
import com.valnoria.ugobikeapp.map.MapOverlayManager;
import com.valnoria.ugobikeapp.map.helper.MapUtils;
import com.valnoria.ugobikeapp.common.utils.ToastUtils;
import com.valnoria.ugobikeapp.network.RetrofitClient;
import com.valnoria.ugobikeapp.network.api.BikeApi;
import com.valnoria.ugobikeapp.bean.CommonResult;
import com.valnoria.ugobikeapp.bean.LocationAround;
import com.valnoria.ugobikeapp.bean.LoginResult;
import com.valnoria.ugobikeapp.bean.Member;
import com.valnoria.ugobikeapp.route.WalkRouteOverlay;
import com.valnoria.ugobikeapp.util.AppInitializer;
import com.valnoria.ugobikeapp.util.LoadingDialog;
import com.valnoria.ugobikeapp.util.Logger;
import com.valnoria.ugobikeapp.util.NetworkUtils;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 程序主界面，显示地图和附近车辆
 */
public class MainActivity extends RxAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, LocationSource, RouteSearch.OnRouteSearchListener {


    @BindView(R.id.main_root)
    DrawerLayout mMainRoot;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    @BindView(R.id.map)
    MapView mapView;


    // 蓝牙相关
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Read from preferences in onCreate and sent with every member, unlock and report request; it
     * is also registered as the push alias.
     */
    private String mobileKey;

    // 地图相关
    private AMap aMap;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so a non-null value means
     * location updates are running.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged drops every fix while it is
     * null.
     */
    private OnLocationChangedListener locationListener;
    private Marker locationMarker;
    /**
     * Center pin added once the map loads; its position is the search center for refresh and the
     * start point of walk routes.
     */
    private Marker screenMarker;
    /**
     * Center of the last nearby-bike search; onMapCenterChanged measures new centers against it
     * and skips moves under 500 m.
     */
    private LatLng lastSearchLocation;
    // 搜索和路径相关
    private RouteSearch routeSearch;
    private MapOverlayManager markerOverlayManager;
    private WalkRouteResult walkResult;
    private WalkRouteOverlay walkRouteOverlay;
    /**
     * Bike marker whose walk route is being computed; its info window opens once the route
     * arrives.
     */
    private Marker routeMarker;

    // 网络请求
    private BikeApi apiService;
    /**
     * Records from the last non-empty nearby search; each bike marker carries its record as the
     * marker object.
     */
    private List<LocationAround.Data.Records> nearbyRecords;
    /**
     * Markers currently drawn for bikes; clearBikeMarkers removes them from the map but only
     * showBikeMarkers empties the list, so removal has to come first.
     */
    private ArrayList<Marker> bikeMarkers;
    /**
     * True while a walk route to a tapped bike is shown; camera moves then start no searches, and
     * Back leaves the route instead of counting toward exit.
     */
    private boolean routeMode;
    /**
     * Looked up inside the matched GATT service in onServicesDiscovered; the unlock packet is
     * written here.
     */
    public static final UUID writeCharacteristicUuid = UUID.fromString("00002bb1-0000-1000-8000-00805f9b34fb");
    /**
     * Notifications on this characteristic are turned on before the write and off once a 20-byte
     * reply arrives; the two resulting descriptor writes drive the unlock sequence.
     */
    public static final UUID notifyCharacteristicUuid = UUID.fromString("00002bb2-0000-1000-8000-00805f9b34fb");
    // 定位圆圈
    private static final int strokeColor = Color.argb(180, 3, 145, 255);

    /**
     * Alpha 10 of 255 keeps the accuracy fill almost transparent, while the stroke above uses
     * alpha 180.
     */
    private static final int fillColor = Color.argb(10, 0, 0, 180);
    /**
     * Drawn on the first fix after each resume, then moved and resized by later fixes.
     */
    private Circle accuracyCircle;
    private BluetoothGattCharacteristic writeCharacteristic;


    private BluetoothGattCharacteristic notifyCharacteristic;

    private ImageView avatarView;
    private TextView nicknameView, certificationView;
    private RadioButton recordTimeButton, recordLeafButton, recordKllButton;

    /**
     * Uptime of the last Back press that showed the exit hint; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Mirrors the bindService result so unbindService is only called for a connection that was
     * requested.
     */
    private boolean bleBound;
    /**
     * Reset in onPause so the first fix after a resume recenters the camera and can start a search
     * again.
     */
    private boolean locationReady = false;
    /**
     * Latest successful fix; sent with unlock requests as "longitude,latitude".
     */
    private LatLng currentLocation;
    /**
     * Set when the service connects and cleared on unbind or disconnect; a non-null value lets a
     * later Bluetooth unlock skip binding.
     */
    private BleService bleService;
    private Member member;
    /**
     * Set from the scanned code before startUnlock; the BLE scan matches device names against it,
     * buildUnlockPacket derives its key from it and reportUnlockResult sends it.
     */
    private String carNumber;// 车号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        AppInitializer.forceTransparentStatusBar(this);

        // MapView needs the saved state before initMap calls getMap; initMap also creates
        // apiService, which loadMemberInfo below depends on.
        mapView.onCreate(savedInstanceState);
        initMap();

        mobileKey = PreferenceUtil.getString(this, "MOBILE_KEY", "");
        // Header views have to be looked up before loadMemberInfo, because its callback writes
        // into them.
        initNavigationView();

        loadMemberInfo();
        // Registers the stored mobile key as this device's push alias.
        MiPushClient.setAlias(this, mobileKey, null);


    }

    /**
     * Fetches the member profile on an IO thread and fills the drawer header on the main thread;
     * bindToLifecycle drops the result if the activity ends first. Runs from onCreate and again on
     * every onResume.
     */
    private void loadMemberInfo() {
        apiService.getMemberInfo("YOUR_APP_KEY", mobileKey)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LoginResult>() {
                       @Override
                       public void call(LoginResult loginResult) {
                           LoginResult.DataBean dataBean = loginResult.getData();
                           if (dataBean != null) {
                               Logger.log("好了");
                               member = dataBean.getMember();
                               String headimg = member.getHeadimg();
                               // The avatar path is saved to preferences first, because loadAvatar
                               // reads it from there rather than from the member object.
                               PreferenceUtil.putString(getApplicationContext(), "avator_key", headimg);
                               loadAvatar();
                               nicknameView.setText(member.getNickName());
                               certificationView.setText(member.getAuthInfo());
                               // An isAuth of "1" disables the certification label, so tapping it
                               // no longer opens RealnameActivity.
                               if (member.getIsAuth().equals("1")) {
                                   certificationView.setEnabled(false);
                               }
                               recordTimeButton.setText(member.getTotalTime());
                               recordLeafButton.setText(member.getTotalTan());
                               recordKllButton.setText(member.getTotalKCal());
                               Logger.log(member.toString());
                           }
                       }
                   }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the header keeps the values it already shows.
                        Logger.log(throwable.getMessage() + "member");
                    }
                });
    }

    /**
     * Header views sit inside the NavigationView header, so they are found through
     * getHeaderView(0) and given this activity as click listener by hand; onClick handles their
     * ids alongside the ButterKnife-bound buttons.
     */
    private void initNavigationView() {
        mNavigationView.setNavigationItemSelectedListener(this);
        View headerView = mNavigationView.getHeaderView(0);
        avatarView = headerView.findViewById(R.id.header_avator);
        nicknameView = headerView.findViewById(R.id.header_username);
        certificationView = headerView.findViewById(R.id.header_is_certification);
        recordTimeButton = headerView.findViewById(R.id.record_time);
        recordLeafButton = headerView.findViewById(R.id.record_leaf);
        recordKllButton = headerView.findViewById(R.id.record_kll);
        TextView headerCreditView = headerView.findViewById(R.id.header_credit);
        headerCreditView.setOnClickListener(this);
        certificationView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        loadAvatar();
    }

    /**
     * Loads the avatar from the server base plus the stored path; the default avatar drawable is
     * shown while loading and whenever the load fails.
     */
    private void loadAvatar() {
        String avatorImage = PreferenceUtil.getString(this, "avator_key", "");
        Picasso.with(this)
                .load("https://www.cycleapp.example/" + avatorImage)
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .into(avatarView);
    }

    /**
     * Always reports the item as handled, and the drawer is left as it is while the chosen screen
     * opens.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_my_route:
                startActivity(new Intent(this, StrokeActivity.class));
                break;
            case R.id.item_my_wallet:
                startActivity(new Intent(this, MoneyActivity.class));
                break;
            case R.id.item_my_message:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
            case R.id.item_use_guide:
                startActivity(new Intent(this, UserGuideActivity.class));
                break;
            case R.id.item_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        return true;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The AMap instance and its settings are created only once, while the marker list and
        // overlay manager are rebuilt on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMapSettings();
        }
        bikeMarkers = new ArrayList<>();
        markerOverlayManager = new MapOverlayManager(this);
        markerOverlayManager.start();
        if (apiService == null) {
            // One API client serves the member, search, unlock and report calls.
            apiService = RetrofitClient.createBikeApi("https://www.cycleapp.example/api/");
        }
        // Finished camera moves drive the nearby search; map-loaded adds the center pin, which
        // needs a ready projection.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    private void setupMapSettings() {
        // With this activity as location source, AMap calls activate and deactivate itself;
        // enabling my-location below is what leads to activate.
        aMap.setLocationSource(this);
        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in location and zoom buttons are hidden; btn_location recenters the map
        // instead.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        aMap.setOnMarkerClickListener(this);

        // Walk route results come back through onWalkRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Restarts the overlay manager that onPause stopped.
        if (markerOverlayManager != null) {
            markerOverlayManager.start();
        }
        // 重新获取用户信息
        loadMemberInfo();
        // Shows the cached avatar right away, before the refreshed profile stores a new path.
        loadAvatar();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the manager and clearing its selection undoes what onResume and the first
        // location fix set up.
        if (markerOverlayManager != null) {
            markerOverlayManager.stop();
            markerOverlayManager.setSelectedMarker(null);
        }
        mapView.onPause();
        // deactivate destroys the location client, so fixes stop until activate builds a new one.
        deactivate();
        locationReady = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state and only sees it if the bundle is forwarded.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Markers and the location client are released before the BLE service is disconnected and
        // unbound.
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if (screenMarker != null) {
            screenMarker.destroy();
        }
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // A pending unlock timeout would reach the service released below.
        unlockHandler.removeCallbacksAndMessages(null);
        releaseBle();
    }

    /**
     * Closes an open GATT link first, then unbinds; unbindBleService does nothing if no bind was
     * made.
     */
    private void releaseBle() {
        if (bleService != null && bleService.isConnected()) {
            bleService.disconnect();
        }
        unbindBleService();
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes arriving after deactivate has cleared the listener are ignored; an error code of 0
        // marks a successful AMap fix.
        if (null != locationListener && null != amapLocation) {
            if (amapLocation.getErrorCode() == 0) {
                currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // First fix since start or resume: draws the circle and GPS marker, selects the
                // marker in the overlay manager, zooms to level 17 and runs onMapCenterChanged,
                // which searches unless the last search center lies within 500 m.
                if (!locationReady) {
                    locationReady = true;
                    drawAccuracyCircle(currentLocation, amapLocation.getAccuracy());
                    addLocationMarker(currentLocation);
                    markerOverlayManager.setSelectedMarker(locationMarker);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));
                    onMapCenterChanged(currentLocation);
                } else {
                    accuracyCircle.setCenter(currentLocation);
                    accuracyCircle.setRadius(amapLocation.getAccuracy());
                    locationMarker.setPosition(currentLocation);
                }
            } else {
                // Failed fixes are only logged with AMap's code and text.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * The client is built only when none exists, so a repeated activate just replaces the
     * listener; it runs in high-accuracy mode with default values for the other options.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();

            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged drop any fix delivered while the
        // client shuts down.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 绘制定位精度圆圈
     *
     * @param center  圆心位置
     * @param accuracy  精度
     */
    private void drawAccuracyCircle(LatLng center, double accuracy) {
        // The radius is the fix accuracy in meters, so the circle shows the uncertainty around the
        // user's position.
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1f);
        circleOptions.fillColor(fillColor);
        circleOptions.strokeColor(strokeColor);
        circleOptions.center(center);
        circleOptions.radius(accuracy);
        accuracyCircle = aMap.addCircle(circleOptions);
    }

    /**
     * 绘制所有车辆
     */
    private void showBikeMarkers() {
        // Expects the old bike markers to be gone from the map already, through clearBikeMarkers,
        // because clear here only drops the references.
        if (nearbyRecords != null) {
            bikeMarkers.clear();
            for (int i = 0; i < nearbyRecords.size(); i++) {
                LocationAround.Data.Records record = nearbyRecords.get(i);
                String locationString = record.getLocation();
                Logger.log("address: " + record.getAddress() + "---distance: " + record.getDistance()
                        + "---location: " + locationString + "lockNumber: " + record.getLockNumber());

                // MapUtils turns the record's location string into the marker position.
                LatLng latLng = MapUtils.parseLatLng(locationString);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.bike_icon)));
                markerOptions.position(latLng);
                // A centered anchor puts the middle of the icon on the bike's coordinate.
                markerOptions.anchor(0.5f, 0.5f);
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(record);
                bikeMarkers.add(marker);

                // 离最近的车子显示气泡
                if (i == 0) {
                    // Only the record at index 0 gets the snippet and an open info window, and the
                    // custom adapter is installed at that point.
                    aMap.setInfoWindowAdapter(new BikeInfoWindowAdapter(this));
                    marker.setSnippet("距离最近");
                    marker.showInfoWindow();
                }
                // The first-login dialog opens at most once: the flag is cleared on the first
                // pass, so later iterations and later searches skip it.
                if (PreferenceUtil.getBoolean(this, "is_first_login", true)) {
                    startActivity(new Intent(this, DialogActivity.class));
                    PreferenceUtil.putBoolean(this, "is_first_login", false);
                }
            }
        }
    }

    /**
     * 绘制当前位置标记
     */
    private void addLocationMarker(LatLng latLng) {
        // The GPS marker is created only once; later fixes move it with setPosition in
        // onLocationChanged.
        if (locationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.navi_map_gps_locked)));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(latLng);
            locationMarker = aMap.addMarker(markerOptions);
        }
    }

    /**
     * GPS and center pins keep AMap's default click handling. For a bike it fixes the pin, enters
     * route mode and asks for a walking route from the pin to the bike; returning false also lets
     * AMap run its default click behavior.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(locationMarker) || marker.equals(screenMarker)) {
            return false;
        }
        // 中心标记仅显示不更新
        screenMarker.setPositionNotUpdate(screenMarker.getPosition());
        // Route mode is set before the async search, so the camera moves from zoomToFit later
        // don't trigger nearby searches.
        routeMode = true;
        routeMarker = marker;

        LatLng latLng = screenMarker.getPosition();
        LatLonPoint fromPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        LatLng markerPosition = marker.getPosition();
        LatLonPoint toPoint = new LatLonPoint(markerPosition.latitude, markerPosition.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        // Dismissed in onWalkRouteSearched, whatever the outcome.
        LoadingDialog.showProgressDialog(this, getString(R.string.dialog_content_search));
        routeSearch.calculateWalkRouteAsyn(query);
        return false;
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * 1000 is the success code of the AMap search callbacks; only the first returned path is
     * drawn.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        LoadingDialog.dismissProgressDialog();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null &&
                    result.getPaths().size() > 0) {
                walkResult = result;
                WalkPath walkPath = walkResult.getPaths()
                        .get(0);
                // Removes the previous route before the new one is drawn.
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.clear();
                }

                walkRouteOverlay = new WalkRouteOverlay(
                        this, aMap, walkPath,
                        walkResult.getStartPos(),
                        walkResult.getTargetPos());
                walkRouteOverlay.setVisible(false);
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToFit();
                // Distance in meters and duration in seconds are cut to whole numbers, e.g. 356.8
                // m becomes 356.
                int dis = (int) walkPath.getDistance();
                int dur = (int) walkPath.getDuration();

                // Both values are stored in MapUtils before the bike's info window is shown.
                MapUtils.setDuration(dur);
                MapUtils.setDistance(dis);
                routeMarker.showInfoWindow();
            } else if (result == null || result.getPaths() == null) {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else {
            // Any non-success code is passed to ToastUtils.showErrorToast.
            ToastUtils.showErrorToast(getApplicationContext(), errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Covers the ButterKnife-bound buttons plus the header views wired in initNavigationView.
     */
    @OnClick({R.id.main_btn_user, R.id.btn_scan, R.id.btn_location, R.id.btn_refresh, R.id.btn_service})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_btn_user:
                if (mMainRoot.isDrawerOpen(GravityCompat.START)) {
                    mMainRoot.closeDrawer(GravityCompat.START);
                } else {
                    mMainRoot.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.btn_refresh:
                // Refresh removes the drawn bikes, recenters on the pin and searches at once,
                // bypassing the 500 m rule in onMapCenterChanged.
                clearBikeMarkers();
                if (screenMarker != null) {
                    LatLng position = screenMarker.getPosition();
                    moveToLocation(position);
                    searchNearbyBikes(position);
                }
                break;
            case R.id.btn_location:
                // Does nothing until the first fix has created the GPS marker.
                if (locationMarker != null) {
                    moveToLocation(locationMarker.getPosition());
                }
                break;
            case R.id.btn_scan:
                openScanner();
                break;
            case R.id.btn_service:
                startActivity(new Intent(this, HelpDialogActivity.class));
                break;
            case R.id.header_avator:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            case R.id.header_is_certification:
                startActivity(new Intent(this, RealnameActivity.class));
                break;
            case R.id.header_credit:
                startActivity(new Intent(this, CreditActivity.class));
                break;
        }
    }

    /**
     * The scanner's result comes back in onActivityResult under request code 998.
     */
    private void openScanner() {
        // 判断网络是否可用，决定是否打开扫码器
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Starts the scanner through an action string, so an app handling that action must be
            // installed.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 998);
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * Cancel only dismisses; OK opens the system settings with request code 0, which
     * onActivityResult only logs when the result is canceled.
     */
    private void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("网络无法访问，请检查网络连接")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 0);
            }
        });
        builder.create().show();
    }

    /**
     * Removes each marker from the map but leaves the list as it is; showBikeMarkers clears the
     * list when it redraws.
     */
    private void clearBikeMarkers() {
        if (bikeMarkers != null && bikeMarkers.size() > 0) {
            for (Marker marker : bikeMarkers) {
                marker.remove();
            }
        }
    }

    /**
     * Sends the Bluetooth outcome for carNumber to the server; unlockHandler calls it with true on
     * success and false on timeout, and the reply message is only logged.
     */
    private void reportUnlockResult(boolean unlocked) {
        apiService.getBluetoothResult("YOUR_APP_KEY", mobileKey, carNumber, unlocked)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        Logger.log(commonResult.getMessage());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Scan results are ignored until a location fix exists. Official codes and "car_number:" codes
     * set carNumber and start unlocking, other http or https links open in a viewer, and anything
     * else shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 998) {
            if (data != null && locationMarker != null) {
                String resultString = data.getStringExtra("result");
                // 官方二维码
                if (resultString.startsWith("http://www.cycleapp.example/home/index/qrcode.html")) {
                    try {
                        // The car number is the text after the first '=' and before any second
                        // one; a code without '=' makes the index throw, which is caught and
                        // logged.
                        String[] strings = resultString.split("=");
                        carNumber = strings[1];
                        startUnlock(strings[1]);
                        Logger.log("二维码" + strings[1]);
                    } catch (Exception e) {
                        Logger.log("开锁出错" + e.getMessage());
                    }
                    //自定义扫码
                } else if (resultString.startsWith("car_number:")) {
                    try {
                        // For example "car_number:0042" splits into "car_number" and "0042", so
                        // unlocking starts for "0042".
                        String[] strings = resultString.split(":");
                        carNumber = strings[1];
                        startUnlock(strings[1]);
                        Logger.log("编号开锁" + strings[1]);
                    } catch (Exception e) {
                        Logger.log("开锁出错" + e.getMessage());
                        e.printStackTrace();
                    }
                    // 扫描网页
                } else if (isHttpUrl(resultString)) {
                    // Reached only after the official prefix has been ruled out, so official codes
                    // never open the viewer.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(resultString);
                    intent.setData(uri);
                    startActivity(intent);
                    Logger.log("网页" + resultString);
                    //非法二维码
                } else {
                    ToastUtils.showToast(this, "客官，您扫的找不到呀！！");
                }
            }
        } else if (requestCode == 222) {
            // Request code 222 reopens the scanner.
            openScanner();
            Logger.log("确定");
        } else if (resultCode == RESULT_CANCELED) {
            // Only reached for request codes other than 998 and 222, such as a return from the
            // settings screen.
            Logger.log("取消");
        }
    }

    private boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed, and bleConnection.onServiceConnected
     * continues the unlock once it is up.
     */
    private void bindBleService() {
        Intent intent = new Intent(this, BleService.class);
        boolean result = bindService(intent, bleConnection, Context.BIND_AUTO_CREATE);
        bleBound = result;
        Logger.log("绑定结果：" + result);
    }

    private void unbindBleService() {
        if (bleBound) {
            unbindService(bleConnection);
            bleService = null;
            bleBound = false;
        }
    }

    /**
     * Turns pairs of hex digits into bytes, e.g. "0100" gives {0x01, 0x00}. Uppercasing lets the
     * lowercase output of Integer.toHexString match the lookup string, and an odd trailing digit
     * is dropped because the length is halved by integer division.
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High digit shifted left four bits, OR low digit: 'C' then '1' gives 12 << 4 | 1 =
            // 0xC1.
            bytes[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    private byte hexCharToByte(char c) {
        // The position of c in the uppercase digit string is its value from 0 to 15.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Writes two lowercase hex digits per byte, e.g. {0x01, 0x00} gives "0100" and 0xAA gives
     * "aa"; masking with 0xFF turns the signed byte -86 into 170 so no sign extension appears.
     */
    public String bytesToHexString(byte[] buf) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            int value = buf[i] & 0xFF;
            // Values below 16 get a leading zero, so every byte takes exactly two characters.
            if (value < 16) {
                stringBuffer.append("0" + Integer.toHexString(value));
            } else {
                stringBuffer.append(Integer.toHexString(value));
            }

        }
        return stringBuffer.toString();
    }

    /**
     * 开锁：使用蓝牙，或者使用网络
     *
     * @param carNumber 车号
     */
    private void startUnlock(String carNumber) {
        // The progress dialog opened here is closed by requestUnlock's callbacks or by
        // unlockHandler.
        LoadingDialog.showProgressDialog(this, getString(R.string.dialog_content_unlock));
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // 网络开锁
        if (!bluetoothAdapter.isEnabled()) {
            // With Bluetooth switched off the server is asked to unlock over the network;
            // otherwise it is asked for a Bluetooth unlock, and the BLE steps follow only after it
            // accepts.
            requestUnlock(carNumber, "net");
        }
        // 蓝牙开锁
        else {
            requestUnlock(carNumber, "bluetooth");
        }
    }

    /**
     * Builds the 20-byte frame from carNumber, which must be decimal integer text: header 0xAA at
     * index 0, 0x01 and 0x00 at 1 and 2, six key bytes at 3 to 8, zeros at 9 to 17, a checksum at
     * 18 and 0x55 at 19.
     */
    private byte[] buildUnlockPacket() {
        int enCarNumber = Integer.parseInt(carNumber);
        // Worked example: carNumber "1" gives key 20170102 = 0x133C576; XOR 0x400 flips one bit to
        // 0x133C176, which is padded to "00000133c176" and becomes bytes 00 00 01 33 C1 76.
        int key = (enCarNumber + 20170101);
        int checkKey = key ^ 0x400;
        String hexEC = Integer.toHexString(checkKey);
        // An int needs at most 8 hex digits, so padding to 12 always yields exactly 6 bytes, which
        // fill indices 3 to 8.
        while (hexEC.length() < 12) {
            hexEC = "0" + hexEC;
        }

        byte[] writeData = new byte[20];
        writeData[0] = (byte) 0xAA;
        writeData[1] = (byte) 0x01;
        writeData[2] = (byte) 0x00;
        Logger.log("加密：" + hexEC);
        byte[] temp = hexStringToBytes(hexEC);
        Logger.log("加密1：" + bytesToHexString(temp) + "  length:" + temp.length);
        for (int i = 0; i < temp.length; i++) {
            writeData[i + 3] = temp[i];
        }
        writeData[9] = 0x00;
        writeData[10] = 0x00;
        writeData[11] = 0x00;
        writeData[12] = 0x00;
        writeData[13] = 0x00;
        writeData[14] = 0x00;
        writeData[15] = 0x00;
        writeData[16] = 0x00;
        writeData[17] = 0x00;
        // XOR of bytes 1 to 17, leaving out header and trailer; since bytes 9 to 17 are zero, it
        // equals the XOR of bytes 1 to 8.
        writeData[18] = (byte) (writeData[1]
                ^ writeData[2]
                ^ writeData[3]
                ^ writeData[4]
                ^ writeData[5]
                ^ writeData[6]
                ^ writeData[7]
                ^ writeData[8]
                ^ writeData[9]
                ^ writeData[10]
                ^ writeData[11]
                ^ writeData[12]
                ^ writeData[13]
                ^ writeData[14]
                ^ writeData[15]
                ^ writeData[16]
                ^ writeData[17]);
        writeData[19] = 0x55;
        // Builds the same hex dump as bytesToHexString, used only for the log.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < writeData.length; i++) {
            int value = writeData[i] & 0xFF;
            if (value < 16) {
                stringBuffer.append("0" + Integer.toHexString(value));
            } else {
                stringBuffer.append(Integer.toHexString(value));
            }

        }
        Logger.log("蓝牙开锁数据: " + stringBuffer.toString());
        return writeData;
    }

    /**
     * Runs when the bind started from requestUnlock completes.
     */
    private ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.LocalBinder) service).getService();
            // If initialize fails, the same carNumber is sent for a network unlock instead.
            if (bleService.initialize()) {
                if (bleService.enableBluetooth(true)) {
                    Logger.log("开始扫描");
                    // 15秒内未完成蓝牙开锁则视为超时
                    unlockHandler.sendEmptyMessageDelayed(999, 15 * 1000);
                    // The timeout is queued before scanning, so an attempt that never finds the
                    // lock still ends after 15000 ms with message 999.
                    bleService.scanLeDevice(true);
                    // Later unlocks that reuse the bound service call scanLeDevice without
                    // registering these callbacks again.
                    setupBleCallbacks(); // 设置回调
                }
            } else {
                Logger.log("不支持蓝牙");
                requestUnlock(carNumber, "net");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields lets the next Bluetooth unlock bind again.
            bleService = null;
            bleBound = false;
        }
    };



    /**
     * The callbacks form a chain: a matching scan result connects; discovered services enable
     * notifications; a descriptor write reading 0100 sends the packet; a 20-byte notification
     * disables notifications; and a descriptor write reading 0000 posts success.
     */
    private void setupBleCallbacks() {
        bleService.setOnLeScanListener(new BleService.OnLeScanListener() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String deviceName = device.getName();
                // Only a device named exactly "UGO" followed by carNumber is used, e.g. "UGO42"
                // for car 42.
                if (!TextUtils.isEmpty(deviceName) && deviceName.equals("UGO" + carNumber)) {
                    bleService.connect(device.getAddress());
                    // Scanning stops right after connecting, so later advertisements from the same
                    // lock don't start more connections.
                    bleService.scanLeDevice(false);
                    Logger.log("开始连接,停止扫描");
                }
            }
        });

        bleService.setOnServicesDiscoveredListener(new BleService.OnServicesDiscoveredListener() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // 获取蓝牙服务，接收服务和写入服务
                for (BluetoothGattService gattService : gatt.getServices()) {
                    // Matched as a lowercase UUID string; the break keeps only the first matching
                    // service.
                    if (gattService.getUuid().toString().equals("00001960-0000-1000-8000-00805f9b34fb")) {
                        Logger.log("蓝牙服务找到了");
                        notifyCharacteristic = gattService.getCharacteristic(notifyCharacteristicUuid);
                        writeCharacteristic = gattService.getCharacteristic(writeCharacteristicUuid);
                        // 通知特征写入描述，启动通知
                        bleService.setCharacteristicNotification(notifyCharacteristic, true);
                        break;
                    }
                }
            }
        });

        bleService.setOnDataAvailableListener(new BleService.OnDataAvailableListener() {
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                // Any 20-byte notification counts as the lock's reply, and its contents are only
                // logged; turning notifications off leads to the descriptor write that signals
                // success. Other lengths are ignored, which leaves the timeout to fire.
                if (value != null && value.length == 20) {
                    Logger.log("通知byte: " + bytesToHexString(value));
                    bleService.setCharacteristicNotification(notifyCharacteristic, false);
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                byte[] value = descriptor.getValue();
                String hex = bytesToHexString(value);
                Logger.log("通知写入byte: " + hex);
                // "0100" and "0000" are BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE and
                // DISABLE_NOTIFICATION_VALUE; confirming the enable triggers the packet write, and
                // confirming the disable ends the attempt as a success.
                if (hex.equals("0100")) {
                    boolean written = bleService.writeCharacteristic(writeCharacteristic, buildUnlockPacket());
                    Logger.log("写入结果： " + written);
                } else if (hex.equals("0000")) {
                    // Removing 999 first stops the timeout from also firing and reporting a
                    // failure after the success.
                    unlockHandler.removeMessages(999);
                    unlockHandler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                Logger.log("写入byte: " + bytesToHexString(value));
            }
        });
    }


    /**
     * Created on the main thread, so its messages run there. Both outcomes report the result and
     * drop the GATT connection, while the service stays bound for the next unlock.
     */
    private Handler unlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message other than 111 is reported as a failed unlock.
            boolean unlockState = false;
            switch (msg.what) {
                case 111: // 蓝牙开锁完成
                    LoadingDialog.dismissProgressDialog();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.unlock_succeed));
                    unlockState = true;
                    break;
                case 999: // 蓝牙开锁超时
                    LoadingDialog.dismissProgressDialog();
                    ToastUtils.showToast(getApplicationContext(), "开锁失败，请关闭蓝牙尝试网络开锁");
                    Logger.log("结束蓝牙");
                    break;
            }
            reportUnlockResult(unlockState);
            if (bleService.isConnected()) {
                bleService.disconnect();
            }
            bleService.close();
        }
    };


    /**
     * Sends the unlock request with the location as "longitude,latitude", e.g. longitude 120.5 and
     * latitude 30.2 give "120.5,30.2", or an empty string before the first fix.
     */
    private void requestUnlock(final String carNumber, final String openMode) {
        String lngString = "";
        if (currentLocation != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(currentLocation.longitude)
                    .append(",")
                    .append(currentLocation.latitude);
            lngString = stringBuilder.toString();
        }
        Logger.log("开锁: " + openMode);
        apiService.openRemoteLock("YOUR_APP_KEY", mobileKey,
                carNumber, lngString, openMode)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CommonResult>() {
                    @Override
                    public void call(CommonResult commonResult) {
                        String code = commonResult.getCode();
                        // Code "200" means the server accepted. In Bluetooth mode an already bound
                        // service starts scanning at once with a fresh 15000 ms timeout; otherwise
                        // binding starts and onServiceConnected does the same. Net mode shows
                        // success right away.
                        if (code.equals("200")) {
                            switch (openMode) {
                                case "bluetooth":
                                    if (bleService != null) {
                                        unlockHandler.sendEmptyMessageDelayed(999, 15 * 1000);
                                        bleService.scanLeDevice(true);
                                    } else {
                                        Logger.log("绑定蓝牙服务");
                                        bindBleService();
                                    }
                                    break;
                                case "net":
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.unlock_succeed));
                                    break;
                            }
                        } else if (code.equals("8001") || code.equals("8002")) {
                            // Codes "8001" and "8002" open the refund dialog with the server's
                            // message, and any other code is shown as a toast.
                            LoadingDialog.dismissProgressDialog();
                            showRefundDialog(commonResult.getMessage(), code);
                        } else {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtils.showToast(getApplication(), commonResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors close the dialog and show the generic failure text.
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.unlock_faild));
                        Logger.log(throwable.getMessage() + "开锁");
                    }
                });


    }

    /**
     * Maps the code to the button label: "8001" becomes "充押金" and "8002" becomes "去充值", while any
     * other code keeps the layout's label. Either label opens MoneyActivity.
     */
    private void showRefundDialog(String message, String code) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        View refundDialogView = View.inflate(this, R.layout.dialog_refund, null);
        // Zero insets let the custom layout fill the dialog.
        alertDialog.setView(refundDialogView, 0, 0, 0, 0);
        alertDialog.show();
        TextView contentView = refundDialogView.findViewById(R.id.dialog_content);
        Button refundBtn = refundDialogView.findViewById(R.id.refund);
        Button cancelBtn = refundDialogView.findViewById(R.id.cancel);
        contentView.setText(message);
        int status = -1;
        switch (code) {
            case "8001":
                status = 0;
                break;
            case "8002":
                status = 1;
                break;
        }
        switch (status) {
            case 0:
                refundBtn.setText("充押金");
                break;
            case 1:
                refundBtn.setText("去充值");
                break;
        }
        refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open behind MoneyActivity; only the cancel button dismisses it.
                startActivity(new Intent(getApplicationContext(), MoneyActivity.class));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Clears any route, leaves route mode, animates the camera to zoom 17 over 200 ms, then puts
     * the center pin on the target's screen point and bounces it. If the pin doesn't exist yet,
     * the camera doesn't move either.
     */
    private void moveToLocation(LatLng location) {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.clear();
            // The shared distance is reset only when a route overlay has been drawn.
            MapUtils.setDistance(0);
        }
        // Left also when the walk search failed and drew nothing.
        routeMode = false;
        if (screenMarker != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 17),
                    200, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // The projection is read after the camera stops, so the pixel point
                            // matches the new view.
                            Projection projection = aMap.getProjection();
                            Point center = projection.toScreenLocation(location);
                            screenMarker.setPositionByPixels(center.x, center.y);
                            animateScreenMarker();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Searches only when the center moves 500 m or more from the last search, measured in meters
     * by calculateLineDistance: a 320 m move returns early, while a 650 m move becomes the new
     * reference and searches. The first call always searches.
     */
    public void onMapCenterChanged(LatLng center) {
        if (lastSearchLocation == null) {
            lastSearchLocation = center;
        } else {
            float distance = AMapUtils.calculateLineDistance(lastSearchLocation, center);
            if (distance < 500) {
                return;
            } else {
                lastSearchLocation = center;
            }
        }
        Logger.log("请求");
        // The pin bounces to mark that a new search has started.
        animateScreenMarker();

        searchNearbyBikes(center);
    }


    private void searchNearbyBikes(LatLng center) {
        // Asks for bikes within "500" of the center, longitude first; the progress dialog closes
        // in both callbacks.
        LoadingDialog.showProgressDialog(this, getString(R.string.dialog_content_search));
        apiService.checkNearbyBikes("YOUR_APP_KEY", Double.toString(center.longitude), Double.toString(center.latitude),
                "500")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LocationAround>() {
                    @Override
                    public void call(LocationAround locationAround) {
                        LoadingDialog.dismissProgressDialog();
                        List<LocationAround.Data.Records> records =
                                locationAround.getData().getRecords();
                        // An empty result leaves the previous bikes, both the list and the
                        // markers, untouched.
                        if (records.size() > 0) {
                            // An existing list is refilled in place and its old markers removed;
                            // the first time, the returned list itself is kept.
                            if (nearbyRecords != null && nearbyRecords.size() > 0) {
                                nearbyRecords.clear();
                                nearbyRecords.addAll(records);
                                clearBikeMarkers();
                            } else {
                                nearbyRecords = records;
                            }

                            showBikeMarkers();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingDialog.dismissProgressDialog();
                        ToastUtils.showToast(getApplicationContext(), "搜索失败");
                        Logger.log(throwable.getMessage());
                    }
                });
    }

    private void addScreenMarker() {
        // Placing by pixels at the camera target's screen point holds the pin at that screen
        // position while the map pans, so it always marks the map center.
        LatLng target = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(target);
        screenMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));

        // setToTop and z-index 2 keep the pin drawn above the other markers.
        screenMarker.setToTop();
        screenMarker.setZIndex(2);
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setToTop();
    }

    /**
     * Moves the pin toward a point 125 dp above it over 600 ms. The interpolator runs 0 to 0.5 at
     * half time and back to 0, e.g. 0.375 at input 0.25 and about 0.067 at 0.75, so the pin rises
     * 62.5 dp and falls back.
     */
    public void animateScreenMarker() {
        if (screenMarker != null) {
            LatLng target = screenMarker.getPosition();
            Point targetPoint = aMap.getProjection().toScreenLocation(target);
            // Screen y grows downward, so subtracting the converted pixels moves the target up.
            targetPoint.y -= dpToPx(this, 125);
            LatLng endLatLng = aMap.getProjection().fromScreenLocation(targetPoint);
            TranslateAnimation animation = new TranslateAnimation(endLatLng);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            // 整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();
        } else {
            // Logged when a search or recenter happens before onMapLoaded has created the pin.
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 125 dp gives
     * 250.5, which becomes 250.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * In route mode, Back returns to the pin and leaves the route. Otherwise a press at uptime
     * 10000 shows the hint; a second press at 11500 is 1500 ms later and exits, while one at 12500
     * shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (routeMode) {
            LatLng position = screenMarker.getPosition();
            moveToLocation(position);
        } else if (SystemClock.uptimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Route mode suppresses searches, so zoomToFit and panning around a shown route don't
        // reload bikes.
        if (!routeMode) {
            onMapCenterChanged(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
        }
    }

    @Override
    public void onMapLoaded() {
        // The pin waits for the loaded map because it needs the camera target and the projection.
        addScreenMarker();
    }
}
