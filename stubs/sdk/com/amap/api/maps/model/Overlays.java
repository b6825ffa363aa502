/*
 * Stand-in for the AMap map SDK (not served by any registry): what a marker, circle or line asks
 * of the map that holds it (the map, AMap, implements it).
 */
package com.amap.api.maps.model;

public interface Overlays {

    void remove(Object overlay);

    void changed();

    void showInfoWindow(Marker marker);

    LatLng fromScreenLocation(int x, int y);
}
