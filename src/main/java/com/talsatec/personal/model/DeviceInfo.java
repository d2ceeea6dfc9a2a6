package com.talsatec.personal.model;

/**
 * 设备信息，登录和注册时随请求上报（clientName、clientOS、clientNet、macAddress）。
 */
public class DeviceInfo {
    private String deviceName;
    private String osVersion;
    private String networkType;
    private String mac;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMAC() {
        return mac;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }
}
