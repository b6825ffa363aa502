/*
 * Stand-in for the AMap map SDK (not served by any registry): a line on the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final Overlays map;
    private final PolylineOptions options;

    public Polyline(PolylineOptions options, Overlays map) {
        this.options = options;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public void remove() {
        map.remove(this);
    }
}
