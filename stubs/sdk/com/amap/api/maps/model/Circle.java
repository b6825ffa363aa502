/*
 * Stand-in for the AMap map SDK (not served by any registry): a circle on the map, its radius in
 * meters.
 */
package com.amap.api.maps.model;

public final class Circle {

    private final Overlays map;
    private final CircleOptions options;

    public Circle(CircleOptions options, Overlays map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void setCenter(LatLng center) {
        options.center = center;
        map.changed();
    }

    public double getRadius() {
        return options.radius;
    }

    public void setRadius(double radius) {
        options.radius = radius;
        map.changed();
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }
}
