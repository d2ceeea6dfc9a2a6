package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 首页促销店铺下展示的商品。
 */
public class MainSpecialStoreGood implements Serializable {
    private String imgs;
    private double price;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
