package com.talsatec.personal.model;

/**
 * “我的”页底部的功能入口。
 */
public class MeBottom {
    private int img;// drawable 资源 id
    private String name;

    public MeBottom(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
