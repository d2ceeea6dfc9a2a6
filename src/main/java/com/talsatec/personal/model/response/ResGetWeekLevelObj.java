package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 上周某一天的评分。
 */
public class ResGetWeekLevelObj implements Serializable {
    private double orderLevel;

    public double getOrderLevel() {
        return orderLevel;
    }

    public void setOrderLevel(double orderLevel) {
        this.orderLevel = orderLevel;
    }
}
