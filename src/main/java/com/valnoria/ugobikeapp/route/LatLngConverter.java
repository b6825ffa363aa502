/*
 * Converts AMap search-service points into map-model LatLng values, singly or as a list, copying
 * latitude and longitude unchanged.
 */
package com.valnoria.ugobikeapp.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class LatLngConverter {

    /**
     * 将LatLonPoint转成LatLng
     */
    public static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }


    /**
     * 将LatLonPoint的集合转成LatLng的集合
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPointList) {
        ArrayList<LatLng> result = new ArrayList<>();
        // The output keeps the input order and length; an empty list gives an empty result.
        for (LatLonPoint p : latLonPointList) {
            result.add(toLatLng(p));
        }
        return result;
    }


}
