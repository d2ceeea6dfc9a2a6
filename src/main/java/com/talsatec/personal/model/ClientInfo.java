/*
 * Serializable client account summary: creation time, dmId, credit, phone number, avatar and
 * nickname. It also holds a userType code and a steps value marking how far profile setup has
 * gone. It only holds data, and every accessor reads or writes its field directly.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class ClientInfo implements Serializable {
    private long ctrime;
    private long dmId;
    private int credit;
    private String mphonenum;
    private String headimg;
    private String nickname;
    private int steps;//步骤   1-服务器分配了一个默认用户名和头像   2-用户添加了一个昵称  3-用户添加了一个真实头像
    private int userType;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * The field and its accessors are spelled ctrime, not the crtime used by Bill, Coin and
     * Comments.
     */
    public long getCtrime() {
        return ctrime;
    }

    public void setCtrime(long ctrime) {
        this.ctrime = ctrime;
    }


    public String getMphonenum() {
        return mphonenum;
    }

    public void setMphonenum(String mphonenum) {
        this.mphonenum = mphonenum;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
