package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 服务器返回的加密数据。
 */
public class ResRSAObj implements Serializable {
    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
