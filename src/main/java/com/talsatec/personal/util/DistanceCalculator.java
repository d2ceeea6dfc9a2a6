/*
 * Formats a distance given in metres as whole metres or kilometres, and wraps the map library's
 * straight-line distance between two coordinates.
 */
package com.talsatec.personal.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * 距离计算工具类
 */
public class DistanceCalculator {

    private static DistanceCalculator instance;

    private DistanceCalculator(){}

    public static DistanceCalculator getInstance(){
        if (instance == null){
            synchronized (DistanceCalculator.class){
                instance = new DistanceCalculator();
            }
        }

        return instance;
    }

    /**
     * 格式化距离
     */
    public String getFormatDistance(double distance){
        // Values are truncated, not rounded: 999.9 gives "999m" and 2999 gives "2km"; NaN fails
        // both tests and reaches the fallback text.
        if (distance < 1000){
            return (int)distance + "m";
        } else if (distance >= 1000){
            return (int)(distance/1000) + "km";
        }
        return "千里之外";
    }

    /**
     * 计算给定两点间的距离
     */
    public float calculateLineDistance(LatLng start, LatLng end){
        if (start != null && end != null){
            return AMapUtils.calculateLineDistance(start, end);
        }
        // A null endpoint gives 0.
        return 0;
    }
}
