/*
 * Turns one chosen map marker to follow the phone's heading. start registers for orientation
 * events, each event rotates the current marker, and stop unregisters to end the updates.
 */
package com.valnoria.ugobikeapp.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * 定位标记随手机朝向转动：start 与 stop 之间，选中的标记按方向传感器的方位角旋转
 */
public class MapOverlayManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private Marker selectedMarker;

    public MapOverlayManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // A device without an orientation sensor gets no updates, and the marker keeps its angle.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setSelectedMarker(Marker marker) {
        selectedMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive before a marker is set, or after it is set back to null, are ignored.
        if (selectedMarker != null) {
            // 方位角顺时针，标记的旋转角逆时针
            selectedMarker.setRotateAngle(360 - event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
