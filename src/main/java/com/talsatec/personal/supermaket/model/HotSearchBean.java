/*
 * Carries one search entry; only the keyword comes from JSON, and the other fields are filled only
 * through their setters.
 */
package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchBean extends BaseBean {
    private String keyword;//搜索词
    private long searchTime;//搜索时间
    private int searchTypeId;//搜索类型
    private int searchUser;//搜索用户id
    private int searchWays;//搜索方式


    /**
     * A missing "keyword" key leaves an empty string, not null; searchTime, searchTypeId,
     * searchUser and searchWays stay 0 after init because nothing here reads them.
     */
    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setKeyword(jsonObject.optString("keyword"));
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public int getSearchTypeId() {
        return searchTypeId;
    }

    public void setSearchTypeId(int searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public int getSearchUser() {
        return searchUser;
    }

    public void setSearchUser(int searchUser) {
        this.searchUser = searchUser;
    }

    public int getSearchWays() {
        return searchWays;
    }

    public void setSearchWays(int searchWays) {
        this.searchWays = searchWays;
    }
}
