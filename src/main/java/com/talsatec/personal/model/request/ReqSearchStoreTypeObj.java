package com.talsatec.personal.model.request;

/**
 * 按分类获取店铺类型。
 */
public class ReqSearchStoreTypeObj extends ReqObj {
    private String typeId;

    public ReqSearchStoreTypeObj() {
    }

    public ReqSearchStoreTypeObj(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
