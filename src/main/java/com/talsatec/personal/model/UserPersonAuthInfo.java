package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 实名认证信息。applyStatus 为审核状态，没有认证时为 -1。
 */
public class UserPersonAuthInfo implements Serializable {
    private int applyStatus;
    private String name;
    private String pno;
    private String applyReviewContont;// 审核不通过的原因

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getApplyReviewContont() {
        return applyReviewContont;
    }

    public void setApplyReviewContont(String applyReviewContont) {
        this.applyReviewContont = applyReviewContont;
    }
}
