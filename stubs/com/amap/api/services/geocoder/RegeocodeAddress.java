// Stand-in for the AMap search SDK's RegeocodeAddress (not served by Maven Central): the address found for a coordinate.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final String province;
    private final String city;
    private final String district;
    private final String building;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, String building, StreetNumber streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.building = building;
        this.streetNumber = streetNumber;
    }

    /** 省+市+区+街道+门牌 */
    public String getFormatAddress() {
        return province + city + district + streetNumber.getStreet() + streetNumber.getNumber();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getBuilding() {
        return building;
    }

    public String getNeighborhood() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public List<Object> getRoads() {
        return new ArrayList<>();
    }

    public List<Object> getCrossroads() {
        return new ArrayList<>();
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
