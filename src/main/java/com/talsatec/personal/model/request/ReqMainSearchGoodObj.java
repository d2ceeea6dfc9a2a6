/*
 * Search request. Its constructors take pageIndex, typeId, qs and sortType in that fixed order,
 * and each one sets only the first n of them. For example, new ReqMainSearchGoodObj("1", "5") sets
 * page "1" and type "5", leaving qs and sortType null. Every value is a String and none is
 * checked.
 */
package com.talsatec.personal.model.request;

public class ReqMainSearchGoodObj extends ReqObj {

    private String pageIndex;

    private String typeId;

    private String qs;

    private String sortType;

    /**
     * Leaves all four fields null.
     */
    public ReqMainSearchGoodObj() {}

    public ReqMainSearchGoodObj(String pageIndex){
        this.pageIndex = pageIndex;
    }

    public ReqMainSearchGoodObj(String pageIndex,String typeId){
        this.pageIndex = pageIndex;
        this.typeId = typeId;
    }

    public ReqMainSearchGoodObj(String pageIndex,String typeId,String qs){
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.qs = qs;
    }

    public ReqMainSearchGoodObj(String pageIndex,String typeId,String qs,String sortType){
        this.pageIndex = pageIndex;
        this.typeId = typeId;
        this.qs = qs;
        this.sortType = sortType;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
