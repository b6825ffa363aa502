/*
 * Holds the server's bike records near a point. Each record keeps its position as one
 * "longitude,latitude" string, the order MapUtils.parseLatLng expects.
 */
package com.valnoria.ugobikeapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bikes the server knows around a point, nearest first.
 */
public class LocationAround {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Records> records;

        public List<Records> getRecords() {
            return records;
        }

        public static class Records {
            /** "longitude,latitude" */
            private String location;
            private String address;
            /**
             * Distance kept as the server's string, unparsed.
             */
            private String distance;
            /**
             * The JSON key is lock_number while the field follows Java naming, so this annotation
             * maps one to the other for Gson.
             */
            @SerializedName("lock_number")
            private String lockNumber;

            public String getLocation() {
                return location;
            }

            public String getAddress() {
                return address;
            }

            public String getDistance() {
                return distance;
            }

            public String getLockNumber() {
                return lockNumber;
            }
        }
    }
}
