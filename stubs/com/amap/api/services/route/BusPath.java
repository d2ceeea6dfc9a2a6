// Stand-in for the AMap search SDK's BusPath (not served by Maven Central): one planned route, a straight line between its ends.
package com.amap.api.services.route;

public class BusPath {

    private final float distance;

    BusPath(float distance) {
        this.distance = distance;
    }
}
