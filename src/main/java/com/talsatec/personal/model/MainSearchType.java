package com.talsatec.personal.model;

/**
 * 搜索页的搜索类型（商品 / 店铺）。
 */
public class MainSearchType {
    private int image;// drawable 资源 id
    private String name;

    public MainSearchType(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
