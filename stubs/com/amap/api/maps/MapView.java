// Stand-in for the AMap map SDK's MapView (not served by Maven Central): a plain View that draws nothing; a one-finger drag moves the camera and a tap near a stand-in place reports it as a POI click.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.Places;

public class MapView extends View {

    /** 256像素瓦片在赤道处缩放0时每像素的米数 */
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;
    private static final double METERS_PER_DEGREE = 111320.0;

    private final AMap map = new AMap();
    private final int touchSlop;
    private final float poiTapRadius;
    private float downX;
    private float downY;
    private LatLng downTarget;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        poiTapRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * 恢复保存的视野
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_camera_lat")) {
            map.restoreCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble("amap_camera_lat"),
                    savedInstanceState.getDouble("amap_camera_lng")), savedInstanceState.getFloat("amap_camera_zoom")));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        outState.putDouble("amap_camera_lat", position.target.latitude);
        outState.putDouble("amap_camera_lng", position.target.longitude);
        outState.putFloat("amap_camera_zoom", position.zoom);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** 当前缩放下每像素的纬度、经度跨度 */
    private double degreesPerPixelLat() {
        CameraPosition position = map.getCameraPosition();
        double meters = METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(position.target.latitude))
                / Math.pow(2, position.zoom);
        return meters / METERS_PER_DEGREE;
    }

    private double degreesPerPixelLng() {
        return degreesPerPixelLat() / Math.cos(Math.toRadians(map.getCameraPosition().target.latitude));
    }

    /** 视图内的点对应的坐标 */
    private LatLng pointToLatLng(LatLng center, float x, float y) {
        return new LatLng(center.latitude - (y - getHeight() / 2f) * degreesPerPixelLat(),
                center.longitude + (x - getWidth() / 2f) * degreesPerPixelLng());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().allGesturesEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTarget = map.getCameraPosition().target;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    return true;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // 地图跟手移动，中心点向相反方向偏移
                    map.dragTo(new LatLng(downTarget.latitude + dy * degreesPerPixelLat(),
                            downTarget.longitude - dx * degreesPerPixelLng()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragFinished();
                } else {
                    clickNearestPlace(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void clickNearestPlace(float x, float y) {
        LatLng tapped = pointToLatLng(map.getCameraPosition().target, x, y);
        Places.Place place = Places.nearest(tapped.latitude, tapped.longitude);
        double pixels = Math.hypot((place.latitude - tapped.latitude) / degreesPerPixelLat(),
                (place.longitude - tapped.longitude) / degreesPerPixelLng());
        if (pixels <= poiTapRadius) {
            map.clickPoi(new Poi(place.name, new LatLng(place.latitude, place.longitude), place.id));
        }
    }
}
