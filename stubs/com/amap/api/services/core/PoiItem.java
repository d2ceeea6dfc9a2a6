// Stand-in for the AMap search SDK's PoiItem (not served by Maven Central): one place a search found.
package com.amap.api.services.core;

public class PoiItem {

    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet,
                   String provinceName, String cityName, String adName) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** 街道门牌地址 */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** 区县名 */
    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
