/*
 * One fee mode for display: title, price and tip strings, an identifying key and an HTML string.
 * It has only plain accessors. Unlike most models here it implements neither Serializable nor
 * Parcelable, so it cannot be put into a Bundle as it is.
 */
package com.talsatec.personal.model;

/**
 * Description：收费模式
 *
 */
 public class FeeMode {

    private String title;
    private String priceString;
    private String tipString;
    private String key;
    private String htmlString;

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getTipString() {
        return tipString;
    }

    public void setTipString(String tipString) {
        this.tipString = tipString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
