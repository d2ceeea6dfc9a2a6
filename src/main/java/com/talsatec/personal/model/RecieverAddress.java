package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 收货地址。
 */
public class RecieverAddress implements Serializable {
    private long dmId;
    private String name;
    private int sex;
    private String phone;
    private String address;
    private String houseNumber;// 门牌号
    private String pno;// 身份证号
    private LatLon loc;
    private boolean isDefault;// 是否默认地址

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public LatLon getLoc() {
        return loc;
    }

    public void setLoc(LatLon loc) {
        this.loc = loc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
