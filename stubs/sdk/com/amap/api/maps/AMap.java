/*
 * Stand-in for the AMap map SDK (not served by any registry): the map's model. It keeps what the app
 * adds (markers, circles, lines), the camera and the app's listeners, and calls them as a map does:
 * map loaded once the view is laid out, camera change finished after each camera move, marker click
 * on a tap. MapView draws it.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Overlays;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap implements Overlays {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean resumed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /** Moves the camera; the callback and the camera listener hear of it once the move is done. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // The durationMs argument is ignored here: the camera jumps to the new position at once,
        // and the callback's onFinish runs on the next turn of the main looper. The AMap SDK
        // instead animates over the given duration, and it calls onCancel when another move
        // interrupts; this stub never calls onCancel.
        moveCamera(update.move.apply(camera, view.getWidth(), view.getHeight()));
        handler.post(() -> {
            if (callback != null) {
                callback.onFinish();
            }
            cameraMoveFinished();
        });
    }

    void moveCamera(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        changed();
    }

    void cameraMoveFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        changed();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, this);
        circles.add(circle);
        changed();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        activateLocation();
    }

    /** The stand-in draws the location layer only as the app's own markers, in any mode. */
    public void setMyLocationType(int type) {
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        activateLocation();
    }

    private void activateLocation() {
        if (resumed && myLocationEnabled && locationSource != null) {
            // The listener handed to the location source only redraws the view and ignores the
            // location it gets, so no location dot appears. This stub also never calls deactivate
            // on the source, whether location is turned off or the map is paused.
            locationSource.activate(location -> changed());
        }
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** A tap: the topmost visible marker under it hears the click, else nothing. */
    void tap(int x, int y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && view.markerBounds(marker).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                }
                return;
            }
        }
    }

    View infoWindowFor(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        return window;
    }

    @Override
    public void showInfoWindow(Marker marker) {
        view.showInfoWindow(marker, infoWindowFor(marker));
    }

    @Override
    public void remove(Object overlay) {
        markers.remove(overlay);
        circles.remove(overlay);
        polylines.remove(overlay);
        view.overlayRemoved(overlay);
        changed();
    }

    @Override
    public void changed() {
        view.invalidate();
        view.requestLayout();
    }

    @Override
    public LatLng fromScreenLocation(int x, int y) {
        return getProjection().fromScreenLocation(new Point(x, y));
    }
}
