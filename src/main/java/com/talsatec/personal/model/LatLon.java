package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 经纬度。lat、lon 也可以直接读取。
 */
public class LatLon implements Serializable {
    public double lat;
    public double lon;

    public LatLon() {
    }

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
