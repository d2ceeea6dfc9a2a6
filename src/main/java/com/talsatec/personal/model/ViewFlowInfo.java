package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 轮播图：图片地址和点击后的跳转。
 */
public class ViewFlowInfo implements Serializable {
    private String imgUrl;
    private String skipMethod;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkipMethod() {
        return skipMethod;
    }

    public void setSkipMethod(String skipMethod) {
        this.skipMethod = skipMethod;
    }
}
