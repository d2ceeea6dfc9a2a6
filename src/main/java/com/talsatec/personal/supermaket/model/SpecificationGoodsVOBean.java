package com.talsatec.personal.supermaket.model;

import java.io.Serializable;

/**
 * 商品的一个规格（条码）
 */
public class SpecificationGoodsVOBean implements Serializable {
    private String barCode;//条码
    private String picUrl;//图片
    private boolean check;//是否选中
    private int buyNum;//购买数量

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
