/*
 * Serializable special-store section holding a sign image, a color value string and the list of
 * MainSpecialStoreList entries it shows. It has only accessors, and getStore returns the held list
 * itself, not a copy.
 */
package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

public class MainSpecialStore implements Serializable{
    private String signImg;//	标签栏图片
    private List<MainSpecialStoreList> store;//	门店列表
    private String rgbValue;//	颜色值

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public List<MainSpecialStoreList> getStore() {
        return store;
    }

    public void setStore(List<MainSpecialStoreList> store) {
        this.store = store;
    }

    public String getRgbValue() {
        return rgbValue;
    }

    public void setRgbValue(String rgbValue) {
        this.rgbValue = rgbValue;
    }
}
