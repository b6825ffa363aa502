/*
 * Draws one walking route as a single polyline. addToMap joins the start point, every point of
 * each step of the walk path in order, and the end point, then passes the options to the base
 * class. The base class adds the line to the map and tracks it for clear.
 */
package com.valnoria.ugobikeapp.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {

    private WalkPath walkPath;
    private PolylineOptions polylineOptions;

    /**
     * 通过此构造函数创建步行的路线图层。
     *
     * @param context  当前activity。
     * @param aMap     地图对象。
     * @param walkPath 步行的一条规划路径。
     * @param start    起点。
     * @param end      终点。
     */
    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath,
                            LatLonPoint start, LatLonPoint end) {
        // Stores the points only; nothing appears on the map until addToMap is called.
        super(context);
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = LatLngConverter.toLatLng(start);
        this.endPoint = LatLngConverter.toLatLng(end);
    }

    /**
     * 将步行路线添加到地图上。
     */
    public void addToMap() {

        // Fresh options on each call keep points from an earlier call out of this line, though
        // each call adds another polyline.
        initPolylineOptions();
        // Any failure, such as a null path, a step without points or a null map, is caught and
        // printed; nothing from this call is drawn unless every step succeeds.
        try {
            List<WalkStep> steps = walkPath.getSteps();
            polylineOptions.add(startPoint);

            for(int i=0; i< steps.size(); i++){
                        WalkStep step = steps.get(i);
                        LatLngConverter.toLatLng(step.getPolyline().get(0));

                         appendStep( step);

            }
            polylineOptions.add(endPoint);
            drawRoute();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 将某步的折线点加入polylineOptions。
     */

    private void appendStep(WalkStep step) {
        polylineOptions.addAll(LatLngConverter.toLatLngList( step.getPolyline()));
    }

    private void initPolylineOptions() {
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getLineColor()).width(getLineWidth());
    }

    /**
     * 绘制路线。
     */
    private void drawRoute() {
        addPolyline(polylineOptions);
    }
}
