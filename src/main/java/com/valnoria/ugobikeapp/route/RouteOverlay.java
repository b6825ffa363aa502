/*
 * Base overlay for a route on an AMap. It keeps the markers and polylines it draws so clear can
 * remove them, frames the start and end points with zoomToFit and toggles tracked markers with
 * setVisible. It also gives subclasses addPolyline plus a default line width and color.
 */
package com.valnoria.ugobikeapp.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected List<Marker> markers = new ArrayList<Marker>();
    protected AMap aMap;
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected boolean visible = true;
    protected Marker startMarker;
    protected Marker endMarker;
    private Bitmap startIcon;
    private Bitmap endIcon;
    private Bitmap nodeIcon;
    private Bitmap turnIcon;
    private Bitmap highlightIcon;

    /**
     * The context is not kept; subclasses set aMap and the start and end points after this call.
     */
    public RouteOverlay(Context context) {
    }

    /**
     * 移除当前的Polyline和Marker
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    /**
     * Each non-null icon is recycled and then nulled, so a second clear never recycles it again.
     */
    private void recycleBitmaps() {
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }
        if (nodeIcon != null) {
            nodeIcon.recycle();
            nodeIcon = null;
        }
        if (turnIcon != null) {
            turnIcon.recycle();
            turnIcon = null;
        }
        if (highlightIcon != null) {
            highlightIcon.recycle();
            highlightIcon = null;
        }
    }


    /**
     * 根据给定的经纬度构造地图上显示的范围
     */
    public void zoomToFit() {
        // Needs a map and a start point. Any failure, such as a null endPoint, is caught and
        // printed, and the camera stays where it was.
        if (startPoint != null && aMap != null) {
            try {
                LatLngBounds bounds = buildBounds();
                // Uses 100 pixels of padding and a 500 ms animation, with no completion callback.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                        bounds, 100), 500, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The smallest box holding both points: start (30.0, 120.0) and end (30.1, 119.9) give
     * latitude 30.0 to 30.1 and longitude 119.9 to 120.0.
     */
    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    /**
     * 设置Marker的可见性
     */
    public void setVisible(boolean visible) {
        try {
            // Only markers in the list change; startMarker, endMarker and the polylines keep their
            // visibility.
            this.visible = visible;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }

        // aMap must be set first. A null result is not tracked, so clear only removes polylines
        // the map returned.
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Width 18 and the color below are defaults that subclasses read and may override.
     */
    protected float getLineWidth() {
        return 18;
    }

    protected int getLineColor() {
        return Color.parseColor("#079bf1");
    }
}
