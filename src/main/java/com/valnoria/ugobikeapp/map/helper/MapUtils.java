package com.valnoria.ugobikeapp.map.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.valnoria.ugobikeapp.util.LocationConverter;

/**
 * Parses the bikes' positions, and keeps the walking distance (m) and time (s) of the last route
 * found, which the bike's info window shows.
 */
public class MapUtils {

    private static int distance;
    private static int duration;

    /**
     * 解析"经度,纬度"
     */
    public static LatLng parseLatLng(String location) {
        AMapLocation parsed = LocationConverter.parseLocation(location);
        return parsed == null ? null : new LatLng(parsed.getLatitude(), parsed.getLongitude());
    }

    public static int getDistance() {
        return distance;
    }

    public static void setDistance(int meters) {
        distance = meters;
    }

    public static int getDuration() {
        return duration;
    }

    public static void setDuration(int seconds) {
        duration = seconds;
    }
}
