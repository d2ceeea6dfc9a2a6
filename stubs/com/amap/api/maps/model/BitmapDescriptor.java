// Stand-in for the AMap map SDK's BitmapDescriptor (not served by Maven Central): a marker icon, kept as its resource id or view since the map draws nothing.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private int resourceId;
    private View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        resourceId = 0;
        view = null;
    }
}
