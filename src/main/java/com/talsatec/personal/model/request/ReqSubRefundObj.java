/*
 * Request body for a refund on an order, carrying the receiving status, a note, a description and
 * evidence images on top of ReqObj's fields. It has no no-argument constructor, so every instance
 * comes from the five-argument constructor. The setters can still change any field after
 * construction.
 */
package com.talsatec.personal.model.request;

public class ReqSubRefundObj extends ReqObj {

    private String orderId;
    private String receivingStatus;
    private String refundNote;
    private String refundDesc;
    /**
     * All evidence images share this one String, so a caller that has several images must join
     * them into a single value.
     */
    private String evidenceImgs;

    public ReqSubRefundObj(String orderId, String receivingStatus, String refundNote, String refundDesc, String evidenceImgs) {
        this.orderId = orderId;
        this.receivingStatus = receivingStatus;
        this.refundNote = refundNote;
        this.refundDesc = refundDesc;
        this.evidenceImgs = evidenceImgs;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }

    public void setReceivingStatus(String receivingStatus) {
        this.receivingStatus = receivingStatus;
    }

    public String getRefundNote() {
        return refundNote;
    }

    public void setRefundNote(String refundNote) {
        this.refundNote = refundNote;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public String getEvidenceImgs() {
        return evidenceImgs;
    }

    public void setEvidenceImgs(String evidenceImgs) {
        this.evidenceImgs = evidenceImgs;
    }
}
