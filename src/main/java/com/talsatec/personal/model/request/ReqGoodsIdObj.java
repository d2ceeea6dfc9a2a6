package com.talsatec.personal.model.request;

/**
 * 按商品 id 查询（多个 id 以逗号分隔）。
 */
public class ReqGoodsIdObj extends ReqObj {
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
