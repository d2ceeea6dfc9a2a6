// Stand-in for the AMap map SDK's CameraUpdate (not served by Maven Central): a camera move to a centre and zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition toPosition() {
        return new CameraPosition(target, zoom);
    }
}
