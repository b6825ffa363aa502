/*
 * Converts location data between AMap types and text. A list of AMapLocation becomes a list of
 * LatLng, and a "longitude,latitude" string, or several joined by semicolons, becomes AMapLocation
 * objects.
 */
package com.valnoria.ugobikeapp.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationConverter {
    public static List<LatLng> toLatLngList(List<AMapLocation> locations) {
        List<LatLng> latLngs = new ArrayList<>();
        // A null input list gives an empty list rather than null.
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                AMapLocation aMapLocation = locations.get(i);
                double lat = aMapLocation.getLatitude();
                double lon = aMapLocation.getLongitude();
                latLngs.add(new LatLng(lat, lon));
            }
        }

        return latLngs;
    }

    /**
     * 解析经纬度
     *
     * @param gisString 经纬度字符串
     * @return AMapLocation对象
     */
    public static AMapLocation parseLocation(String gisString) {
        if (gisString == null || "".equals(gisString) || "[]".equals(gisString)) {
            return null;
        }

        AMapLocation location = null;
        String[] lngLat = gisString.split(",");
        // The text must split into exactly two parts, longitude first: "120.15,30.28" gives
        // latitude 30.28 and longitude 120.15, while "120.15" or "1,2,3" leave location null.
        if (lngLat.length == 2) {
            try {
                location = new AMapLocation("gps");
                location.setLatitude(Double.parseDouble(lngLat[1]));
                location.setLongitude(Double.parseDouble(lngLat[0]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-numeric part returns null instead of a half-filled location.
                return null;
            }
        }
        return location;
    }

    /**
     * 解析由分号分隔的多个经纬度
     */
    public static ArrayList<AMapLocation> parseLocations(String gisString) {
        // Null or empty input returns null, not an empty list. Otherwise entries that fail to
        // parse are skipped, so "120.1,30.2;bad;121.0,31.0" yields two locations.
        ArrayList<AMapLocation> locations = null;
        if (!TextUtils.isEmpty(gisString)) {
            locations = new ArrayList<AMapLocation>();
            String[] gisStrings = gisString.split(";");
            for (int i = 0; i < gisStrings.length; i++) {
                AMapLocation location = parseLocation(gisStrings[i]);
                if (location != null) {
                    locations.add(location);
                }
            }
        }
        return locations;
    }
}
