/*
 * Stand-in for the AMap search SDK (not served by any registry; a route server is not rebuilt here):
 * a walk between two points along the two legs of the right angle they span, first north or south,
 * then east or west, at walking pace. The answer (code 1000) comes on the listener from the main
 * thread's queue, not on the caller's stack.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final int SUCCESS = 1000;
    private static final double WALK_METERS_PER_SECOND = 1.2;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
        LatLonPoint corner = new LatLonPoint(to.getLatitude(), from.getLongitude());
        List<WalkStep> steps = new ArrayList<>();
        float distance = 0;
        for (LatLonPoint[] leg : new LatLonPoint[][]{{from, corner}, {corner, to}}) {
            steps.add(new WalkStep(Arrays.asList(leg)));
            distance += AMapUtils.calculateLineDistance(new LatLng(leg[0].getLatitude(), leg[0].getLongitude()),
                    new LatLng(leg[1].getLatitude(), leg[1].getLongitude()));
        }
        WalkPath path = new WalkPath(steps, distance, Math.round(distance / WALK_METERS_PER_SECOND));
        final WalkRouteResult result = new WalkRouteResult(from, to, Collections.singletonList(path));
        handler.post(() -> {
            if (listener != null) {
                listener.onWalkRouteSearched(result, SUCCESS);
            }
        });
    }
}
