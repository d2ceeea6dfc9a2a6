// Stand-in for the AMap search SDK's PoiSearch (not served by Maven Central): keyword and nearby search over the stand-in place list, answered asynchronously on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        /** 页码从0开始 */
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * 名称、类别或街道含关键字（空关键字匹配全部），城市相符，且在范围内的地点，分页答复
     */
    public void searchPOIAsyn() {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (matches(query.keyword, place) && (isEmpty(query.city) || place.city.contains(query.city))
                    && (bound == null || distanceToCenter(place) <= bound.radiusInMeters)) {
                found.add(place);
            }
        }
        if (bound != null && bound.isDistanceSort) {
            Collections.sort(found, new Comparator<Places.Place>() {
                @Override
                public int compare(Places.Place a, Places.Place b) {
                    return Double.compare(distanceToCenter(a), distanceToCenter(b));
                }
            });
        }
        final ArrayList<PoiItem> page = new ArrayList<>();
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i).toPoiItem());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(page), 0);
                }
            }
        });
    }

    private static boolean matches(String keyword, Places.Place place) {
        return isEmpty(keyword) || place.name.contains(keyword) || place.type.contains(keyword)
                || place.street.contains(keyword);
    }

    private double distanceToCenter(Places.Place place) {
        return Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.latitude, place.longitude);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
