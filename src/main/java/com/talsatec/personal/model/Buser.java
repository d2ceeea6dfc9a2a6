package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 评论中被回复的用户。
 */
public class Buser implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
