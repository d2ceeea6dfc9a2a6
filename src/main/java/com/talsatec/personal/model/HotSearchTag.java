package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 热门搜索词。
 */
public class HotSearchTag implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
