package com.talsatec.personal.model.request;

/**
 * 上报当前位置。
 */
public class ReqUpdateLocationObj extends ReqObj {
    private String lon;
    private String lat;

    public ReqUpdateLocationObj() {
    }

    public ReqUpdateLocationObj(String lon, String lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
