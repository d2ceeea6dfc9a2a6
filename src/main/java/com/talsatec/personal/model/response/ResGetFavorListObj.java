package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 收藏的店铺。
 */
public class ResGetFavorListObj implements Serializable {
    private long dmId;
    private String nickname;
    private String headimg;
    private float rating;
    private long date;// 收藏时间

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
