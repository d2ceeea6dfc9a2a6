package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 分页信息，随 NetworkResponse2 返回。
 */
public class Page implements Serializable {
    private int pageIndex;
    private int pageSize;
    private int totalCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
