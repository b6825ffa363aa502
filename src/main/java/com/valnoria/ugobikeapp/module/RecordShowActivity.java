/*
 * Shows one stored ride on an AMap view: once the map reports loaded, the PathRecord from the
 * "record" intent extra is drawn as a blue polyline with start and end markers, the camera is
 * fitted to the path, and the avatar, masked mobile number, distance, bike number and duration
 * fill the detail panel. onCreate must call the MapView's onCreate before initMap fetches the map,
 * and onDestroy forwards to the MapView before the base class runs. pathPoints is set by
 * showPathRecord and read by buildBounds during drawRoute.
 */
package com.valnoria.ugobikeapp.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.bean.PathRecord;
import com.valnoria.ugobikeapp.util.DensityUtils;
import com.valnoria.ugobikeapp.util.LocationConverter;
import com.valnoria.ugobikeapp.util.PreferenceUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 行程显示
 */
public class RecordShowActivity extends BaseActivity implements AMap.OnMapLoadedListener
        {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.user_avator)
    CircleImageView mUserAvator;
    @BindView(R.id.user_mobile)
    TextView mUserMobile;
    @BindView(R.id.record_distance)
    TextView mRecordDistance;
    @BindView(R.id.record_car_number)
    TextView mRecordCarNumber;
    @BindView(R.id.record_time)
    RadioButton mRecordTime;
    @BindView(R.id.record_leaf)
    RadioButton mRecordLeaf;
    @BindView(R.id.record_kll)
    RadioButton mRecordKll;
    @BindView(R.id.record_show_activity)
    RelativeLayout mRecordShowActivity;

    @BindView(R.id.record_des)
    RelativeLayout mRecordDes;
    /**
     * Set once by initMap and used for all drawing.
     */
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("行程详情");

        // The MapView needs its lifecycle calls before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // A clickable panel consumes the touches on it, so they are not passed to views behind it.
        mRecordDes.setClickable(true);
        initMap();
    }

    @Override
    public int getLayoutId() {
        return R.layout.recorddisplay_activity;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mRecordShowActivity;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check keeps the first controller and listener if initMap is called again.
        if (aMap == null) {// 初始化地图控制器对象
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);// 不显示定位按钮
            settings.setZoomControlsEnabled(false);

            // Drawing and panel filling wait for onMapLoaded.
            aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        }
    }

    @Override
    public void onDestroy() {
        // Before super, which unbinds the views.
        mMapView.onDestroy();
        super.onDestroy();
    }

    private Polyline routeLine;// 路线
    private Marker startMarker;// 轨迹起点
    private Marker endMarker;// 轨迹终点

    /**
     * Filled by showPathRecord before drawRoute, because buildBounds reads this field rather than
     * a parameter.
     */
    private List<LatLng> pathPoints;// 路径点

    /**
     * 计算路线的边界
     *
     * @return 路线的边界值
     */
    private LatLngBounds buildBounds() {
        // Any exception from building the bounds is caught in drawRoute, which then only skips the
        // camera move.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (pathPoints == null) {
            return builder.build();
        }
        for (int i = 0; i < pathPoints.size(); i++) {
            builder.include(pathPoints.get(i));
        }
        return builder.build();
    }

    /**
     * 将路线显示到视图
     */
    private void showPathRecord(PathRecord pathRecord) {
        // Nothing is drawn unless the record, its point list, start and end are all non-null.
        if (pathRecord != null) {
            List<AMapLocation> recordList = pathRecord.getPathLinePoints();
            AMapLocation startPoint = pathRecord.getStartPoint();
            AMapLocation endPoint = pathRecord.getEndPoint();
            if (recordList != null && startPoint != null && endPoint != null) {

                LatLng startLatlng = new LatLng(startPoint.getLatitude(),
                        startPoint.getLongitude());
                LatLng endLatLng = new LatLng(endPoint.getLatitude(),
                        endPoint.getLongitude());
                pathPoints = LocationConverter.toLatLngList(recordList);

                drawRoute(startLatlng, endLatLng, pathPoints);
            }
        }
    }

    /**
     * 绘制路线
     *
     * @param startLatLng 起始点
     * @param endLatLng   终点坐标
     * @param points      路径全部点的集合
     */
    private void drawRoute(LatLng startLatLng, LatLng endLatLng,
                           List<LatLng> points) {

        // The markers use the record's start and end points, while the line uses the converted
        // path list.
        routeLine = this.aMap.addPolyline(new PolylineOptions().color(Color.BLUE)
                .addAll(points));
        startMarker = this.aMap.addMarker(new MarkerOptions().position(startLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        endMarker = this.aMap.addMarker(new MarkerOptions().position(endLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));

        try {
            LatLngBounds bounds = buildBounds();
            int sidePadding = DensityUtils.dp2px(this, 30);
            int topPadding = DensityUtils.dp2px(this, 100);
            // getHeight is zero if the panel has not been laid out yet, and then the bottom
            // padding is zero.
            int bottomPadding = mRecordDes.getHeight();
            // Padding is left/right 30dp, top 100dp, and bottom equal to the detail panel height,
            // so the route stays clear of the panel.
            this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, sidePadding, sidePadding, topPadding, bottomPadding), 500, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLoaded() {
        // The panel is filled here, after the route is drawn.
        Intent intent = getIntent();
        if (intent != null) {
            PathRecord pathRecord = intent.getParcelableExtra("record");
            showPathRecord(pathRecord);

            // The stored avatar key is appended to the server address; the same drawable is shown
            // while loading and on error.
            String avatarKey = PreferenceUtil.getString(this, "avator_key", "");
            String mobile = PreferenceUtil.getString(this, "MOBILE_KEY", "");
            Picasso
                    .with(this)
                    .load("https://www.app-server.example/" + avatarKey)
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .into(mUserAvator);
            // Masks the number: for an 11-digit string such as 12345678901 this keeps 123 and
            // 8901, giving 123****8901.
            String mobilePrefix = mobile.substring(0, 3);
            String mobileSuffix = mobile.substring(7);
            mUserMobile.setText(mobilePrefix + "****" + mobileSuffix);

            // Distance is cut to four characters: "12.3456" becomes "12.3", while "3.5" stays as
            // is.
            String distance = pathRecord.getDistance();
            if (distance.length() > 4) {
                distance = distance.substring(0, 4);
            }
            mRecordDistance.setText(distance);
            mRecordCarNumber.setText("自行车编号：" + pathRecord.getCarNumber());

            mRecordTime.setText(pathRecord.getDuration());

        }
    }

    /**
     * The feedback button opens OpinionActivity and leaves this screen on the back stack.
     */
    @OnClick(R.id.feedback_btn)
    public void onClick() {
        // 意见反馈
        Intent intent = new Intent(this, OpinionActivity.class);
        startActivity(intent);
    }
}
