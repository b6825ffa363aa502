/*
 * Stand-in for the AMap map SDK (not served by any registry): the source of the "my location" layer;
 * the map activates it while the layer is on and the map is resumed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
