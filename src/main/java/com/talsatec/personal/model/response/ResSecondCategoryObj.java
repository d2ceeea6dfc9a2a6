package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 二级分类（v1.0/goods/classify/getSecondClassify）
 */
public class ResSecondCategoryObj implements Serializable {
    private long dmId;
    private String name;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
