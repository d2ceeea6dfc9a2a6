package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 首页分类入口。isOpen 为 1 时只提示建设中；否则有 storeId 时进店铺，没有时进分类列表。
 */
public class MainCatergory implements Serializable {
    private String name;
    private String imgUrl;
    private long categoryId;
    private long storeId;
    private int isOpen;
    private int is_center;
    private String skipMethod;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIs_center() {
        return is_center;
    }

    public void setIs_center(int is_center) {
        this.is_center = is_center;
    }

    public String getSkipMethod() {
        return skipMethod;
    }

    public void setSkipMethod(String skipMethod) {
        this.skipMethod = skipMethod;
    }
}
