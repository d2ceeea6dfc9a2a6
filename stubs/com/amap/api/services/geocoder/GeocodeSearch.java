// Stand-in for the AMap search SDK's GeocodeSearch (not served by Maven Central): reverse geocoding answered from the stand-in place list, asynchronously on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    /** 离最近地点超过该距离（米）时不认识所在的区县 */
    private static final double DISTRICT_RANGE = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 查询半径内有地点时答复到街道门牌；只在附近城市内时答复到区县；再远答复空结果
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        Places.Place place = Places.nearest(point.getLatitude(), point.getLongitude());
        double distance = Places.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude);
        final RegeocodeResult result;
        if (distance <= query.getRadius()) {
            result = new RegeocodeResult(query, new RegeocodeAddress(place.province, place.city, place.district,
                    place.name, new StreetNumber(place.street, place.number)));
        } else if (distance <= DISTRICT_RANGE) {
            result = new RegeocodeResult(query, new RegeocodeAddress(place.province, place.city, place.district,
                    "", new StreetNumber("", "")));
        } else {
            result = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
