package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 一级分类或排序选项，selected 为本地选中状态。
 */
public class ResFirstCategoryObj implements Serializable {
    private long dmId;
    private String name;
    private boolean selected;

    public ResFirstCategoryObj() {
    }

    public ResFirstCategoryObj(long dmId, String name) {
        this.dmId = dmId;
        this.name = name;
    }

    public ResFirstCategoryObj(long dmId, boolean selected, String name) {
        this.dmId = dmId;
        this.selected = selected;
        this.name = name;
    }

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
