// Stand-in for the AMap search SDK's WalkPath (not served by Maven Central): one planned route, a straight line between its ends.
package com.amap.api.services.route;

public class WalkPath {

    private final float distance;

    WalkPath(float distance) {
        this.distance = distance;
    }
}
