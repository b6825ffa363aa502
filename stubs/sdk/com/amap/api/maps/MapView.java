/*
 * Stand-in for the AMap map SDK (not served by any registry; a map renderer is not rebuilt here): a
 * plain view that holds the map's model (AMap) and draws it on a plain background: lines, circles
 * and markers at their projected points, and the info window of the marker that shows one. A drag
 * moves the camera; a tap clicks the marker under it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the AMap SDK's MapView, this stub draws no map tiles, only a flat background colour. Its
 * only gestures are a one-finger drag, which pans at the same zoom, and a tap; there is no pinch
 * zoom or rotation.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX, downY;
    private CameraPosition downCamera;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This does nothing in the stub, since the map model is already built in the constructor; the
     * SDK's MapView needs onCreate to set up its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Here this only marks the map as paused; the SDK's MapView releases the map's resources, so
     * the map is not meant to be used afterwards.
     */
    public void onDestroy() {
        map.setResumed(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            Rect bounds = markerBounds(infoWindowMarker);
            infoWindow.setX(bounds.centerX() - infoWindow.getWidth() / 2f);
            infoWindow.setY(bounds.top - infoWindow.getHeight());
        }
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            post(map::loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Circle circle : map.circles) {
            Point c = projection.toScreenLocation(circle.getCenter());
            float radius = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circle.getStrokeColor());
            paint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(c.x, c.y, radius, paint);
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        markers.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (marker.isVisible() && icon != null && marker.getPosition() != null) {
                Rect bounds = markerBounds(marker);
                canvas.save();
                canvas.rotate(-marker.getRotateAngle(), bounds.centerX(), bounds.centerY());
                canvas.drawBitmap(icon, null, bounds, null);
                canvas.restore();
            }
        }
    }

    /** Where the marker's icon lies on the screen. */
    Rect markerBounds(Marker marker) {
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        int w = icon == null ? 0 : icon.getWidth(), h = icon == null ? 0 : icon.getHeight();
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int left = Math.round(p.x - marker.anchorU * w), top = Math.round(p.y - marker.anchorV * h);
        return new Rect(left, top, left + w, top + h);
    }

    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindowMarker = marker;
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void overlayRemoved(Object overlay) {
        if (overlay == infoWindowMarker) {
            showInfoWindow(null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCamera = map.getCameraPosition();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                dragging |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    Projection start = new Projection(downCamera, getWidth(), getHeight());
                    LatLng target = start.fromScreenLocation(new Point(Math.round(getWidth() / 2f - dx),
                            Math.round(getHeight() / 2f - dy)));
                    map.moveCamera(new CameraPosition(target, downCamera.zoom));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraMoveFinished();
                } else {
                    performClick();
                    map.tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
