/*
 * Holds one centre's delivery settings and map position, filled from a JSON object by the init
 * override; the other methods are plain accessors.
 */
package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CczxidBean extends BaseBean {
    private String cczxID;//中心id
    private int distributionRadius;//配送范围
    private double latitude;//纬度
    private double longitude;//经度
    private int minimumMoney;//起送价
    private int servicePromise;//服务承诺
    private int serviceStartTime;//服务开始时间
    private long supermarketId;//所属超市的id


    /**
     * Every field is read with an opt* call, so absent keys never throw: strings become empty, and
     * ints and longs become 0.
     */
    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setCczxID(jsonObject.optString("cczxID"));
        setDistributionRadius(jsonObject.optInt("distributionRadius"));
        // optDouble yields NaN, not 0, when the key is missing or not numeric, so a missing
        // coordinate reads as NaN and any arithmetic on it stays NaN.
        setLatitude(jsonObject.optDouble("latitude"));
        setLongitude(jsonObject.optDouble("longitude"));
        // Kept as an int, so a fractional JSON value such as 19.5 is cut to 19 by optInt.
        setMinimumMoney(jsonObject.optInt("minimumMoney"));
        setServicePromise(jsonObject.optInt("servicePromise"));
        setServiceStartTime(jsonObject.optInt("serviceStartTime"));
        // optLong gives 0 for a missing id, the same as a real id of 0.
        setSupermarketId(jsonObject.optLong("supermarketId"));
    }

    public String getCczxID() {
        return cczxID;
    }

    public void setCczxID(String cczxID) {
        this.cczxID = cczxID;
    }

    public int getDistributionRadius() {
        return distributionRadius;
    }

    public void setDistributionRadius(int distributionRadius) {
        this.distributionRadius = distributionRadius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMinimumMoney() {
        return minimumMoney;
    }

    public void setMinimumMoney(int minimumMoney) {
        this.minimumMoney = minimumMoney;
    }

    public int getServicePromise() {
        return servicePromise;
    }

    public void setServicePromise(int servicePromise) {
        this.servicePromise = servicePromise;
    }

    public int getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(int serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public long getSupermarketId() {
        return supermarketId;
    }

    public void setSupermarketId(long supermarketId) {
        this.supermarketId = supermarketId;
    }
}
