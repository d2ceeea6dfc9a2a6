/*
 * Request body for a store search, carrying paging, category, coordinate, qs and sort values on
 * top of whatever ReqObj holds. Every value is a String, so a reader has to parse the page index
 * and coordinates itself. The constructors each fill a longer prefix of the same field order, and
 * any field a constructor skips stays null, except sortType.
 */
package com.talsatec.personal.model.request;

public class ReqMainSearchStoreObj extends ReqObj {
    private String pageIndex;
    private String typeId;
    /**
     * lon and lat are stored as text, and a shorter constructor can set one without the other: new
     * ReqMainSearchStoreObj("1", "2", "3") sets lon to "3" and leaves lat null.
     */
    private String lon;
    private String lat;
    private String qs;
    /**
     * sortType starts at "1", so the no-argument constructor and the five shorter constructors all
     * send "1" unless setSortType is called. Only the six- and seven-argument constructors replace
     * it, and passing null there clears it.
     */
    private String sortType = "1";
    private String typeLevel;
    /**
     * Leaves every field null except sortType, so the values have to be filled in through the
     * setters.
     */
    public ReqMainSearchStoreObj(){}

    public ReqMainSearchStoreObj(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ReqMainSearchStoreObj(String pageIndex, String typeId) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
    }

    public ReqMainSearchStoreObj(String pageIndex, String typeId, String lon) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.lon = lon;
    }

    public ReqMainSearchStoreObj(String pageIndex, String typeId, String lon, String lat) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.lon = lon;
        this.lat = lat;
    }

    public ReqMainSearchStoreObj(String pageIndex, String typeId, String lon, String lat, String qs) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.lon = lon;
        this.lat = lat;
        this.qs = qs;
    }

    public ReqMainSearchStoreObj(String pageIndex, String typeId, String lon, String lat, String qs, String sortType) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.lon = lon;
        this.lat = lat;
        this.qs = qs;
        this.sortType = sortType;
    }


    public ReqMainSearchStoreObj(String pageIndex, String typeId, String lon, String lat, String qs, String sortType, String typeLevel) {
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.lon = lon;
        this.lat = lat;
        this.qs = qs;
        this.sortType = sortType;
        this.typeLevel = typeLevel;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(String typeLevel) {
        this.typeLevel = typeLevel;
    }
}
