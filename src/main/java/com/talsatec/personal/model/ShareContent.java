package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 分享的内容：标题、文字、链接和图片。
 */
public class ShareContent implements Serializable {
    private String title;
    private String context;// 分享文字
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
