// Stand-in for the AMap route overlay base (AMap sample code, not served by Maven Central): marks a route's start and end on the map and fits the camera to them.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    /** 把两端放进约这么多像素宽的视野 */
    private static final double SPAN_PIXELS = 800;

    protected final AMap aMap;
    private final LatLng start;
    private final LatLng target;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.target = new LatLng(target.getLatitude(), target.getLongitude());
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().position(start).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(target).title("终点")));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 视野中心移到两端中点，缩放到两端都能看到
     */
    public void zoomToSpan() {
        double centerLat = (start.latitude + target.latitude) / 2;
        double centerLng = (start.longitude + target.longitude) / 2;
        double meters = Places.distance(start.latitude, start.longitude, target.latitude, target.longitude);
        double zoom = Math.log(156543.03392 * Math.cos(Math.toRadians(centerLat)) * SPAN_PIXELS / Math.max(meters, 1))
                / Math.log(2);
        zoom = Math.max(3, Math.min(19, zoom));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLng), (float) zoom));
    }
}
