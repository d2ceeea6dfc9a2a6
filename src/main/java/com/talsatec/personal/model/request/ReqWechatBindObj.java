package com.talsatec.personal.model.request;

import com.talsatec.personal.model.DeviceInfo;

/**
 * 手机号登录并绑定微信：pwd 为 SHA-256 后的密码，unionIdKey 为查询时返回的 key。
 */
public class ReqWechatBindObj extends ReqObj {
    private String phone;
    private String pwd;
    private String unionIdKey;
    private String clientName;
    private String clientOS;
    private String clientNet;
    private String macAddress;

    public ReqWechatBindObj() {
    }

    public ReqWechatBindObj(String phone, String pwd, String unionIdKey, DeviceInfo deviceInfo) {
        this.phone = phone;
        this.pwd = pwd;
        this.unionIdKey = unionIdKey;
        this.clientName = deviceInfo.getDeviceName();
        this.clientOS = deviceInfo.getOSVersion();
        this.clientNet = deviceInfo.getNetworkType();
        this.macAddress = deviceInfo.getMAC();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUnionIdKey() {
        return unionIdKey;
    }

    public void setUnionIdKey(String unionIdKey) {
        this.unionIdKey = unionIdKey;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientOS() {
        return clientOS;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public String getClientNet() {
        return clientNet;
    }

    public void setClientNet(String clientNet) {
        this.clientNet = clientNet;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
