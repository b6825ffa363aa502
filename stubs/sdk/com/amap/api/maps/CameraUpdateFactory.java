/*
 * Stand-in for the AMap map SDK (not served by any registry).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 19;

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(target, zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Centres the bounds in the view less the padding, at the largest zoom that shows them whole. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((current, width, height) -> {
            double west = Projection.worldX(bounds.southwest.longitude), east = Projection.worldX(bounds.northeast.longitude);
            double north = Projection.worldY(bounds.northeast.latitude), south = Projection.worldY(bounds.southwest.latitude);
            double fit = Math.min(Math.max(1, width - left - right) / Math.max(east - west, 1e-9),
                    Math.max(1, height - top - bottom) / Math.max(south - north, 1e-9));
            float zoom = (float) Math.min(MAX_ZOOM, Math.log(fit / 256) / Math.log(2));
            // The bounds' centre, moved so that it sits in the middle of the padded area.
            double scale = 256 * Math.pow(2, zoom);
            double x = (west + east) / 2 - (left - right) / 2.0 / scale;
            double y = (north + south) / 2 - (top - bottom) / 2.0 / scale;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
            return new CameraPosition(new LatLng(latitude, x * 360 - 180), zoom);
        });
    }
}
