// Stand-in for the AMap search SDK's DrivePath (not served by Maven Central): one planned route, a straight line between its ends.
package com.amap.api.services.route;

public class DrivePath {

    private final float distance;

    DrivePath(float distance) {
        this.distance = distance;
    }
}
