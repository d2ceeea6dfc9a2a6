package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户所属行业及其下的服务标签。
 */
public class IndustryCatergory implements Serializable {
    private String name;
    private List<CatergoryTag> categoryList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CatergoryTag> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CatergoryTag> categoryList) {
        this.categoryList = categoryList;
    }
}
