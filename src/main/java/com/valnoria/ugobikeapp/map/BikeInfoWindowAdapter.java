/*
 * Builds a custom info window for a bike marker. It shows the marker's snippet and, when MapUtils
 * holds a distance above zero, the walking distance and minutes.
 */
package com.valnoria.ugobikeapp.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.map.helper.MapUtils;

/**
 * 车辆气泡：标记的说明，以及找到步行路线后的距离和时间
 */
public class BikeInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private final Context context;

    public BikeInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = View.inflate(context, R.layout.bike_info_window, null);
        ((TextView) view.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
        TextView routeView = view.findViewById(R.id.info_route);
        if (MapUtils.getDistance() > 0) {
            // Minutes round up: adding 59 before dividing by 60 turns 61 s into 2 and 60 s into 1.
            routeView.setText("步行" + MapUtils.getDistance() + "米，约" + (MapUtils.getDuration() + 59) / 60 + "分钟");
        } else {
            routeView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow always supplies the whole window.
        return null;
    }
}
