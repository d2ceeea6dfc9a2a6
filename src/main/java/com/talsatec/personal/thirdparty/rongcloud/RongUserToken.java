package com.talsatec.personal.thirdparty.rongcloud;

import java.io.Serializable;

/**
 * 缓存的融云 token 及其所属用户
 */
public class RongUserToken implements Serializable {

    private String userId;
    private String tokenID;

    public RongUserToken(String userId, String tokenID) {
        this.userId = userId;
        this.tokenID = tokenID;
    }

    public String getUserId() {
        return userId;
    }

    public String getTokenID() {
        return tokenID;
    }
}
