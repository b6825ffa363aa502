/*
 * Stand-in for the AMap location SDK (not served by any registry): reports the device's position
 * from Android's LocationManager, its last known GPS location first and each GPS update after that,
 * on the main thread; without a position or the permission, an error code and text.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, unlike the AMap SDK, which takes its interval, mode and
     * one-off setting from it; here updates always come from GPS every 2000 ms.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            AMapLocation location;
            try {
                Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0, updates,
                        Looper.getMainLooper());
                location = last != null ? new AMapLocation(last) : new AMapLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    location.setError(AMapLocation.NO_POSITION, "GPS暂无定位结果");
                }
            } catch (SecurityException e) {
                location = new AMapLocation(LocationManager.GPS_PROVIDER);
                location.setError(AMapLocation.NO_PERMISSION, "缺少定位权限");
            }
            report(location);
        });
    }

    private void report(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
