// Stand-in for the AMap map SDK's AMapUtils (not served by Maven Central): straight-line distance between two coordinates.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public class AMapUtils {

    /**
     * 球面直线距离，单位米
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) Places.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
