/*
 * Stand-in for the AMap location SDK (not served by any registry): a position, or the error code
 * and text of a failed fix (code 0 is a fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** No permission to read the position. */
    static final int NO_PERMISSION = 12;
    /** No position known yet. */
    static final int NO_POSITION = 13;

    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }
}
