package com.talsatec.personal.model.request;

import com.talsatec.personal.model.DeviceInfo;

/**
 * 用微信授权码查询绑定的用户，设备信息字段与 HttpUtils.login 相同。
 */
public class ReqWechatLoginObj extends ReqObj {
    private String code;
    private String clientName;
    private String clientOS;
    private String clientNet;
    private String macAddress;

    public ReqWechatLoginObj() {
    }

    public ReqWechatLoginObj(String code, DeviceInfo deviceInfo) {
        this.code = code;
        this.clientName = deviceInfo.getDeviceName();
        this.clientOS = deviceInfo.getOSVersion();
        this.clientNet = deviceInfo.getNetworkType();
        this.macAddress = deviceInfo.getMAC();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
