package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 行业下的二级服务标签。
 */
public class CatergoryTag implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
