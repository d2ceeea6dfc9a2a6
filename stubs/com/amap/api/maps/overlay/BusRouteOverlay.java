// Stand-in for the AMap BusRouteOverlay (AMap sample code, not served by Maven Central): shows a bus route as its start and end markers.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint target) {
        super(context, aMap, start, target);
    }
}
