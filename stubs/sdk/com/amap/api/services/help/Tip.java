/*
 * Stand-in for the AMap search SDK (not served by any registry): a place suggested for typed input.
 */
package com.amap.api.services.help;

public class Tip {

    private String name;
    private String address;
    private String district;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }
}
