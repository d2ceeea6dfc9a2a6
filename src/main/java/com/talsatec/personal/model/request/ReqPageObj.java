/*
 * Request body that adds a single page number, held as a String, to ReqObj's fields.
 */
package com.talsatec.personal.model.request;

public class ReqPageObj extends ReqObj {

    private String  nowPage;

    public String getNowPage() {
        return nowPage;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }
}
