package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 登录后的会话：用户、token 和 OSS 配置，以 JSON 缓存在本地。
 * wxFlag 为 "Y" / "N"，表示该微信是否已绑定账号；key 为未绑定时用来绑定的 unionId key。
 */
public class LoginUser implements Serializable {
    private User user;
    private String tokenID;
    private AliOSS aliOos;
    private boolean login;
    private int userType;
    private String wxFlag;
    private String key;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public AliOSS getAliOos() {
        return aliOos;
    }

    public void setAliOos(AliOSS aliOos) {
        this.aliOos = aliOos;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(String wxFlag) {
        this.wxFlag = wxFlag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
