package com.talsatec.personal.model.haitao;

import java.io.Serializable;

/**
 * 海淘购物车中的一件商品。goodsNum 为购买数量，setNumber 在购物车中改数量时使用。
 */
public class HtOrderGoods implements Serializable {
    private long dmId;
    private long goodsId;
    private String goodsName;
    private String mainPicture;
    private double countMoney;// 单价
    private double supMoney;// 原价
    private int goodsNum;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public double getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(double countMoney) {
        this.countMoney = countMoney;
    }

    public double getSupMoney() {
        return supMoney;
    }

    public void setSupMoney(double supMoney) {
        this.supMoney = supMoney;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setNumber(int number) {
        this.goodsNum = number;
    }
}
