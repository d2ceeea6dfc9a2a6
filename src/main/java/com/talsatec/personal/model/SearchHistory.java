package com.talsatec.personal.model;

/**
 * 搜索历史，FinalDb 按 id 自增保存。
 */
public class SearchHistory {
    private int id;
    private String searchName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
