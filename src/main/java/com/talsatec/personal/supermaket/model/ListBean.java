/*
 * Parses a page of results into beans of a caller-given class, together with paging counters. The
 * constructor chosen decides whether the JSON is a wrapper object or the bare list.
 */
package com.talsatec.personal.supermaket.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListBean<T extends BaseBean> extends BaseBean {
    private static final long serialVersionUID = -2244381413323684472L;
    /**
     * The element type comes from clazz, so callers must pass the class that matches T.
     */
    private ArrayList<T> modelList;
    private Class<? extends BaseBean> clazz;//存储modelList中model的class
    private int totalCount;//总条数
    private int pageNow;//当前页
    private int totalPage;//总页数

    public ListBean(String json, Class<? extends BaseBean> clazz) throws JSONException {
        // Must be assigned before init, because init hands clazz to toModelList.
        this.clazz = clazz;
        init(new JSONObject(json));
    }

    public ListBean(String json, Class<? extends BaseBean> clazz, String key) throws JSONException {
        this.clazz = clazz;
        init(json, key);
    }

    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        // Wrapper keys map pageTail to totalCount, nowPage to pageNow and pageCount to totalPage;
        // for example, {"pageTail":45,"nowPage":2,"pageCount":5,"list":[…]} gives 45, 2 and 5, and
        // any missing key gives 0.
        totalCount = jsonObject.optInt("pageTail", 0);
        pageNow = jsonObject.optInt("nowPage", 0);
        totalPage = jsonObject.optInt("pageCount", 0);
        modelList = toModelList(jsonObject.optString("list"), clazz);
    }

    /**
     * Treats the whole json string as the list itself, so the paging counters are always zero.
     */
    protected void init(String json, String key) throws JSONException {
        totalCount = 0;
        pageNow = 0;
        totalPage = 0;
        modelList = toModelList(json, clazz);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<T> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<T> modelList) {
        this.modelList = modelList;
    }

    @Override
    public String toString() {
        return "ListBean{" +
                "totalCount=" + totalCount +
                ", pageNow=" + pageNow +
                ", totalPage=" + totalPage +
                ", modelList=" + modelList +
                '}';
    }
}
