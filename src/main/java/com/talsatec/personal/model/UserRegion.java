package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 用户所在地区和详细地址。
 */
public class UserRegion implements Serializable {
    private String region;
    private String address;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
