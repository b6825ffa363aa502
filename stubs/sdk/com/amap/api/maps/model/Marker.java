/*
 * Stand-in for the AMap map SDK (not served by any registry): a marker on the map. A marker set by
 * pixels stays at that point of the screen while the camera moves, until a position is set again.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {

    private final Overlays map;
    private LatLng position;
    private Point pixels;
    private final BitmapDescriptor icon;
    public final float anchorU, anchorV;
    private Object object;
    private String snippet;
    private boolean visible = true;
    private float zIndex;
    private float rotateAngle;
    private TranslateAnimation animation;

    public Marker(MarkerOptions options, Overlays map) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return pixels != null ? map.fromScreenLocation(pixels.x, pixels.y) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixels = null;
        map.changed();
    }

    /** Fixes the marker at the given point without following the screen any longer. */
    public void setPositionNotUpdate(LatLng position) {
        setPosition(position);
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        map.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.changed();
    }

    public void setToTop() {
        setZIndex(Float.MAX_VALUE);
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        map.changed();
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    /** The pin's hop ends where it began, so only the map is redrawn. */
    public boolean startAnimation() {
        map.changed();
        return animation != null;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }

    public void destroy() {
        remove();
    }
}
