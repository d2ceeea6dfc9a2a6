package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 店铺商品。selectCount 为本地购物车中选的数量，加入购物车时存的是 clone 出来的对象。
 */
public class Goods implements Serializable, Cloneable {
    private long dmId;
    private String goodsName;
    private float price;
    private String imgs;
    private String descImgs;// 详情图片，多个以逗号分隔
    private long goodsCategoryId;
    private int goodsType;// 1 为返利商品
    private double rebateConsumers;// 返利比例
    private int selectCount;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getDescImgs() {
        return descImgs;
    }

    public void setDescImgs(String descImgs) {
        this.descImgs = descImgs;
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getRebateConsumers() {
        return rebateConsumers;
    }

    public void setRebateConsumers(double rebateConsumers) {
        this.rebateConsumers = rebateConsumers;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // 实现了 Cloneable，不会走到这里
            throw new AssertionError(e);
        }
    }
}
