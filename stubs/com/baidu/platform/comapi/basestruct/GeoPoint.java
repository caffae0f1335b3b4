package com.baidu.platform.comapi.basestruct;

/**
 * Stand-in for the Baidu map SDK's internal point.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
