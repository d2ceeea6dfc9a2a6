/*
 * A store's goods category: dmId, owning store id, name, status code and goods count, plus
 * isSelected for dialog selection on the client. Equality depends only on dmId, so a list lookup
 * finds a category by id whatever its name or counts.
 */
package com.talsatec.personal.model;

/**
 * 商品分类相关属性
 */
public class GoodsCategory {
    private long dmId;          ///< 编码
    private long sellerStoreId;     ///< 门店编码
    private String categoryName;      ///<  规格种类
    private int status;              ///< 状态 0 新增 ，1-已生效，2-用户不可见
    private int goodsNum;           ///< 包含商品数量

    private boolean isSelected;     //用于客户端界面Dialog选择显示

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public long getSellerStoreId() {
        return sellerStoreId;
    }

    public void setSellerStoreId(long sellerStoreId) {
        this.sellerStoreId = sellerStoreId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Compares dmId only. Example: two categories with dmId 7 but different names are equal. An
     * argument that is not a GoodsCategory falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof GoodsCategory)) {
            return this.getDmId() == ((GoodsCategory) o).getDmId();
        }
        return super.equals(o);
    }
}
