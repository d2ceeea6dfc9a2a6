// Stand-in for the AMap search SDK's RideRouteResult (not served by Maven Central): riding routes; the app never asks for them.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RideRouteResult extends RouteResult {

    RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
